/*
 * Provides a single-choice dropdown. An EditText shows the current value, and a click on it or on
 * the arrow image opens a CustomPopWin listing the strings from R.array.inventory_monitior_times
 * through HomepageSwitchListAdapter. Picking a row writes its text to the field, marks that
 * position selected in the adapter and closes the popup. setText does the reverse: it writes the
 * field and looks up the matching position in items, so that opening the list scrolls to the
 * current value. The field starts with the first array entry.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提供时间选择的自定义View.
 */
public class TimeSelectView extends FrameLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final int popwinWidth = CommonUtils.getDimensionPx(R.dimen.inventory_monitior_time_select_view_popwin_width);
	private static final int popwinHeight = CommonUtils.getDimensionPx(R.dimen.inventory_monitior_time_select_view_popwin_height);
	private static final int popwinGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
	
	private CustomPopWin popWin;
	private ImageView arrowImageView;
	private EditText editText;
	private HomepageSwitchListAdapter adapter;
	private ListView listView;
	/**
	 * This holds the resource strings in array order; setText uses it to map a text back to a list
	 * position.
	 */
	private List<String> items = new ArrayList<String>();

	public TimeSelectView(Context context) {
		this(context, null);
	}

	public TimeSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 初始化PopupWindow
		popWin = new CustomPopWin(context);

		// 加载View布局
		View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.time_select_view_layout, null, false);

		// 取出ImageView
		arrowImageView = (ImageView) rootView.findViewById(R.id.time_select_view_imageview);

		// 取出EditText
		editText = (EditText) rootView.findViewById(R.id.time_select_view_edittext);
		// Clicks on the field and on the arrow both go to onClick, so either one opens the list.
		editText.setOnClickListener(this);

		// 加载PopupWindow布局
		View popupView = ((LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.bgsp_home_flight_type_listview, null);

		// The resource array must have at least one entry, or _items[0] throws an
		// ArrayIndexOutOfBoundsException. No selected position is set on the adapter here for that
		// first entry.
		String[] _items = getResources().getStringArray(R.array.inventory_monitior_times);
		editText.setText(_items[0]);

		// 取出ListView
		items.addAll(Arrays.asList(_items));
		adapter = new HomepageSwitchListAdapter(context, items);
		listView = (ListView) popupView.findViewById(R.id.bgsp_home_flight_type_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// 初始化popWin
		popWin.setTouchable();
		popWin.setModal(true);
		popWin.setOutsideTouchable();
		popWin.setDismissOnOutsideTouch();
		popWin.setBackgroundRes(R.drawable.popup_full_background);
		popWin.setPosition(100);
		popWin.setContentView2(popupView);
		popWin.setArrowResources(R.drawable.arrow_left,
				R.drawable.arrow_up, R.drawable.arrow_right,
				R.drawable.arrow_down);
		popWin.setPopupWidth(popwinWidth);
		popWin.setPopupHeight(popwinHeight);
		popWin.setHorizontalOffset(popwinGap);
		
		arrowImageView.setOnClickListener(this);

		addView(rootView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The text comes from the adapter rather than from items, and the selected position is
		// updated before the redraw so the highlight moves to the tapped row.
		String text = adapter.getItemText(position);
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		editText.setText(text);
		// The popup closes after each pick, so one tap makes one selection.
		popWin.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_select_view_imageview:
		case R.id.time_select_view_edittext:
			// 显示下拉列表
			popWin.show(arrowImageView);
			listView.setSelection(adapter.getSelectedPosition());
			break;
		}
	}
	
	/**
	 * 获取时间选择控件当前的时间.
	 * @return 时间选择控件当前的时间
	 */
	public final String getText() {
		return editText.getText().toString();
	}
	
	/**
	 * 设置时间选择控件的时间.
	 * @param text
	 * <p>时间的字符串表示</p>	
	 */
	public final void setText(String text){
		editText.setText(text);
		// indexOf gives -1 for a text not in the list. In that case the field still shows the
		// text, and -1 is passed to the adapter as the selected position.
		int index = items.indexOf(text);
		
		adapter.setSelectedPosition(index);
		adapter.notifyDataSetChanged();
	}
}
