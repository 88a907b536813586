/*
 * Shows the segment flags as list rows built from two string arrays and a per-row default state.
 * Each row's check mark and colour reflect how an original flag string differs from a current one.
 * setSegmentFlagValues checks each flag whose abbreviation's first character appears in the
 * current string, assigns it a state (1 gray, 2 white-on-pressed, -1 orange, 0 plain white), and
 * refreshes the adapter. getFlagString joins the checked abbreviations back into a string.
 * Clicking a row toggles it only when its abbreviation is a substring of "LPK": the row is
 * recoloured, its state updated and the FlagChangeListener called. The flags list is shared by
 * reference with SegmentFlagAdapter, which draws each state.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.FltMSegmentFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc FLK类ListView视图
 */
public class FltMSegmentFlagView extends FrameLayout implements
		AdapterView.OnItemClickListener {
	/**
	 * 日志记录器
	 */
	private static final String logTag = FltMSegmentFlagView.class
			.getSimpleName();

	/**
	 * 上下文
	 */
	private transient Context context;

	/**
	 * FLK和航段联程标识字段数据源
	 */
	private transient List<FltMSegmentFlag> flags;

	/**
	 * 初始维护标识
	 */
	private transient String originalValue;

	/**
	 * 当前维护标识
	 */
	private transient String currentValue;

	/**
	 * 航段、联程头部标识字段列表
	 */
	private transient ListView listView;

	/**
	 * FLK和航段联程标识字段适配器声明
	 */
	private transient SegmentFlagAdapter adapter;

	/**
	 * 标识改变监听回调
	 */
	private transient FlagChangeListener flagChangeListener;

	/**
	 * 灰、橙、白三种状态控件背景颜色，字体颜色和钩的显示
	 */
	private static final int[] defaultStates = new int[] { 1, 0, 0, 0, 1, 1, 1, 1,
			1, 1, 1, 1 };

	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public FltMSegmentFlagView(Context context) {
		this(context, null);
	}

	public FltMSegmentFlagView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public FltMSegmentFlagView(Context context, AttributeSet attr, int defStyle) {
		// The layout, list and adapter are created in the constructor, so they exist before any
		// setter runs. buildSegmentFlags needs context, which is set on the line above.
		super(context, attr, 0);
		this.context = context;
		// 创建航段联程头部标识字段视图
		addView(View.inflate(this.context, R.layout.fltm_segment_flag, null));
		this.listView = (ListView) findViewById(R.id.fltm_segment_flag_listview);
		// 构建数据源
		this.flags = buildSegmentFlags();
		this.adapter = new SegmentFlagAdapter(this.context, this.flags);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
	}

	/**
	 * 构建航段和联程标识字段数据源
	 * 
	 * @return 航段联程数据源
	 */
	private List<FltMSegmentFlag> buildSegmentFlags() {
		AppLogger.debug(logTag, "buildUpSegmentFlagData");
		// Row i takes the abbreviation and name at index i and defaultStates[i]. The abbreviation
		// array sets the row count, so the name array and the 12-entry defaultStates must be at
		// least that long.
		List<FltMSegmentFlag> flags = new ArrayList<FltMSegmentFlag>(12);
		String[] flagAbbrs = this.context.getResources().getStringArray(
				R.array.fltm_segment_flag_abbr);
		String[] flagNames = this.context.getResources().getStringArray(
				R.array.fltm_segment_flag_name);
		int length = flagAbbrs.length;
		for (int i = 0; i < length; i++) {
			flags.add(new FltMSegmentFlag(flagAbbrs[i], flagNames[i], defaultStates[i], false));
		}
		return flags;
	}

	/**
	 * 获取当前维护标识
	 * 
	 * @return 当前维护标识
	 */
	public final String getFlagString() {
		// Abbreviations are joined in list order, not input order. If only the L and K rows are
		// checked and L comes first, the result is "LK". No rows checked gives "".
		StringBuffer buffer = new StringBuffer();
		for (FltMSegmentFlag flag : this.flags) {
			if (flag.isFlag()) {
				buffer.append(flag.getAbbr());
			}
		}
		return buffer.toString();
	}

	/**
	 * **根据传入的原始标识字段和当前标识字段来构建ListView
	 * 
	 * @param originalValue
	 *            原始标识
	 * @param currentValue
	 *            当前标识
	 */
	public final void setSegmentFlagValues(String originalValue,
			String currentValue) {
		AppLogger.debug(logTag, "originalSegmentFlagValue == " + originalValue);
		AppLogger.debug(logTag, "currentSegmentFlagValue == " + currentValue);
		this.originalValue = originalValue;
		this.currentValue = currentValue;
		// currentValue is trimmed, so it must be non-null. originalValue is read through indexOf
		// below. Each row is reset to its default state and unchecked before matching, so nothing
		// carries over from an earlier call.
		char[] currents = currentValue.trim().toCharArray();
		int size = this.flags.size();
		for (int i = 0; i < size; i++) {
			FltMSegmentFlag flag = this.flags.get(i);
			int orginalState = flag.getState();
			flag.setState(defaultStates[i]);
			flag.setFlag(false);
			String abbr = flag.getAbbr();
			// Only the first character of each abbreviation is compared with each character of the
			// current string.
			for (char current : currents) {
				if (abbr.charAt(0) == current) {
					flag.setFlag(true);
				}
			}
			// The state from before the reset decides what happens. A row that held state 1 keeps
			// its default. Any other row gets 2 if its abbreviation is in both strings, -1 if it
			// is in exactly one, and its default otherwise. For example, original "LP" and current
			// "PK" give L -1, P 2 and K -1.
			if (orginalState != 1) {
				if (this.originalValue.indexOf(abbr) != -1
						&& this.currentValue.indexOf(abbr) != -1) {
					flag.setState(2);
				} else if (this.originalValue.indexOf(abbr) != -1
						&& this.currentValue.indexOf(abbr) == -1) {
					flag.setState(-1);
				} else if ((this.originalValue.indexOf(abbr) == -1)
						&& this.currentValue.indexOf(abbr) != -1) {
					// 要显示橙色标记
					flag.setState(-1);
				}
			}
		}
		// One notifyDataSetChanged redraws every row from the updated states.
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		AppLogger.e(logTag, "id == " + postion + "  postion == " + id);
		FltMSegmentFlag flag = this.flags.get(postion);
		String flagAbbr = flag.getAbbr();
		// indexOf on "LPK" accepts any substring of it. Rows that fail this test ignore the click
		// entirely: no recolouring, no state change and no listener call.
		boolean isClickOkay = "LPK".indexOf(flagAbbr) != -1;
		if (isClickOkay) {
			boolean oldFlag = flag.isFlag();
			// The clicked row's child views are looked up directly instead of through the
			// adapter's tag. The row is recoloured at once, and the flag's state is set to match,
			// so a later getView draws the same look.
			SegmentFlagViewHolder holder = new SegmentFlagViewHolder();
			holder.abbrView = (TextView) view
					.findViewById(R.id.fltm_segment_flag_item_abbr_textview);
			holder.nameView = (TextView) view
					.findViewById(R.id.fltm_segment_flag_item_name_textview);
			holder.hookView = (ImageView) view
					.findViewById(R.id.fltm_segment_flag_item_hook_imageview);
			// setSegmentFlagValues must have run first, since originalValue is read here. Rows
			// that now differ from the original value get state -1, the others their usual state.
			if (this.originalValue.indexOf(flagAbbr) == -1) {
				// Abbreviation absent from the original. Unchecking returns the row to white with
				// normal text, a hidden hook and its default state. Checking turns it orange with
				// a visible hook and sets state -1.
				if (oldFlag) {
					view.setBackgroundColor(this.context.getResources()
							.getColor(android.R.color.white));
					holder.hookView.setVisibility(View.GONE);
					holder.hookView
							.setImageResource(R.drawable.fltm_segment_flag_gray_hook);
					holder.nameView
							.setTextColor(this.context.getResources().getColor(
									R.color.fltm_leg_control_normal_text_color));
					holder.abbrView
							.setTextColor(this.context.getResources().getColor(
									R.color.fltm_leg_control_normal_text_color));
				} else {
					view.setBackgroundColor(this.context.getResources()
							.getColor(
									R.color.fltm_segment_flag_item_orange_bg_color));
					holder.hookView.setVisibility(View.VISIBLE);
					holder.hookView
							.setImageResource(R.drawable.fltm_segment_flag_orange_hook);
					holder.nameView
							.setTextColor(this.context
									.getResources()
									.getColor(
											R.color.fltm_segment_flag_item_orange_text_color));
					holder.abbrView
							.setTextColor(this.context
									.getResources()
									.getColor(
											R.color.fltm_segment_flag_item_orange_text_color));
				}
				flag.setState(oldFlag ? defaultStates[postion] : -1);
			} else {
				// Abbreviation present in the original. Unchecking shows it orange with the hook
				// hidden and sets state -1. Checking restores the pressed background with white
				// text and hook, and sets state 2.
				if (oldFlag) {
					view.setBackgroundColor(this.context
							.getResources()
							.getColor(
									R.color.fltm_segment_flag_item_orange_bg_color));
					holder.hookView.setVisibility(View.GONE);
					holder.hookView
							.setImageResource(R.drawable.fltm_segment_flag_gray_hook);
					holder.nameView
							.setTextColor(this.context
									.getResources()
									.getColor(
											R.color.fltm_segment_flag_item_orange_text_color));
					holder.abbrView
							.setTextColor(this.context
									.getResources()
									.getColor(
											R.color.fltm_segment_flag_item_orange_text_color));
				} else {
					view.setBackgroundColor(this.context
							.getResources()
							.getColor(
									R.color.bgsp_home_airline_textview_bg_pressed));
					holder.hookView.setVisibility(View.VISIBLE);
					holder.hookView
							.setImageResource(R.drawable.fltm_segment_flag_white_hook);
					holder.nameView
							.setTextColor(this.context.getResources().getColor(
									android.R.color.white));
					holder.abbrView
							.setTextColor(this.context.getResources().getColor(
									android.R.color.white));
				}
				flag.setState(oldFlag ? -1 : 2);
			}
			// The flag flips after the colours and state are set, so the listener and
			// getFlagString both see the new choice.
			flag.setFlag(!oldFlag);
			if (this.flagChangeListener != null) {
				this.flagChangeListener.onFlagChanged();
			}
		}
	}

	/**
	 * 设置标识变化监听器
	 * 
	 * @param flagChangeListener
	 *            标识变化监听器
	 */
	public final void setFlagChangeListener(FlagChangeListener flagChangeListener) {
		// Only one listener is kept, so a later call replaces it. Passing null turns the callback
		// off.
		this.flagChangeListener = flagChangeListener;
	}

}
