/*
 * Backs the order list. allPnrs keeps the current segment's full result, and pnrs holds the
 * filtered and sorted view that getView draws. checkedStates runs parallel to pnrs and must be
 * rebuilt with resetChecked after every change to pnrs. setResults loads a segment;
 * applyFilterAndSort rebuilds pnrs from allPnrs. Per-row listeners write back into the adapter's
 * selection fields or show the shared state popup.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.MLResultsVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.PnrQueryVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 订单列表适配器;
 *
 */
public final class PnrListAdapter extends BaseAdapter {

	/**
	 * 上下文;
	 */
	private transient Context context;

	/**
	 * 航段搜索过滤后的订单;
	 */
	transient List<PnrQueryVo> pnrs;

	/**
	 * 航段所有数据;
	 */
	private transient List<PnrQueryVo> allPnrs;

	/**
	 * 弹出内容;
	 */
	transient TextView popupText;

	/**
	 * 状态弹窗;
	 */
	transient CustomPopWin statePopup;

	/**
	 * 布局管理器;
	 */
	private transient LayoutInflater inflater;

	/**
	 * 选择状态;
	 */
	transient List<Boolean> checkedStates;

	/**
	 * 对应的列表视图;
	 */
	transient OrderInquiryListFragment listFragment;

	/**
	 * 选中订单的乘客序号;
	 */
	transient String selectedPassenger;

	/**
	 * 排序内容;
	 */
	private PnrComparator comparator;

	/**
	 * @param context
	 *            上下文;
	 * @param fragment
	 *            对应的列表视图;
	 */
	public PnrListAdapter(final Context context,
			final OrderInquiryListFragment fragment) {
		this.context = context;
		this.listFragment = fragment;
		this.pnrs = new ArrayList<PnrQueryVo>();
		this.comparator = new PnrComparator(this);
		// The popup content is inflated once and reused for every row, with popupText updated
		// before each show.
		final View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.order_inquiry_listadapter_popwin_content, null);
		popupText = (TextView) contentView
				.findViewById(R.id.order_inquiry_listadapter_popwin_content_textview);
		final CustomPopWin statePopup = new CustomPopWin(this.context);
		statePopup.setPopupWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		statePopup.setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		statePopup.setTouchable();
		statePopup.setModal(true);
		statePopup.setOutsideTouchable();
		statePopup.setDismissOnOutsideTouch();
		statePopup.setBackgroundRes(R.drawable.black_popup_window_bg);
		statePopup.setPosition(100);
		// The context must be an Activity, because its window is taken for the popup.
		statePopup.setWindow(((Activity) this.context).getWindow());
		statePopup.setContentView2(contentView);
		statePopup
				.setArrowResources(R.drawable.black_popup_window_arrow_left,
						R.drawable.black_popup_window_arrow_up,
						R.drawable.black_popup_window_arrow_right,
						R.drawable.black_popup_window_arrow_down);
		statePopup.setPopupHeight(50);
		statePopup.setHorizontalOffset(-2);
		statePopup.setContentPadding(6, 6, 6, 6);
		this.statePopup = statePopup;
		this.inflater = LayoutInflater.from(this.context);
		checkedStates = new ArrayList<Boolean>();
		resetChecked();
	}

	/**
	 * PNR是否为空集合;
	 *
	 * @return 如果有数据返回true;
	 */
	public final boolean hasItems() {
		return !pnrs.isEmpty();
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return pnrs.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(final int position) {
		return pnrs.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, View,
	 *      ViewGroup)
	 */
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		ItemViewHolder holder;
		View result;
		if (convertView == null) {
			holder = new ItemViewHolder();
			// The row layout is inflated and its child views are cached in a holder stored as the
			// tag. Recycled rows reuse them without further lookups.
			result = inflater.inflate(R.layout.order_inquiry_order_list_listview_item, null);
			holder.container = (LinearLayout) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_total_relativelayout);
			holder.checkbox = (ImageView) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_checkbox);
			holder.serialNumberView = (TextView) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_serial_number);
			holder.nameView = (TextView) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_name);
			holder.orderNumberView = (TextView) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_order_number);
			holder.seatView = (TextView) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_seat);
			holder.stateView = (TextView) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_state);
			holder.officeView = (TextView) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_office);
			holder.dateView = (TextView) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_date);
			holder.systemView = (TextView) result
					.findViewById(R.id.order_inquiry_order_list_listview_item_system);
			result.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView
					.getTag();
			result = convertView;
		}
		holder.container
				.setBackgroundColor((position % 2 != 0) ? 0xfff4f6f9 : 0xffffffff);
		// Listeners are replaced on every bind because a recycled view can show a different
		// position.
		holder.container.setOnClickListener(new CheckboxClickListener(this, position));
		// Requires checkedStates to be as long as pnrs, which resetChecked guarantees.
		holder.checkbox.setBackgroundResource(checkedStates.get(position) ?
				R.drawable.order_inquiry_order_list_listview_item_checkbox_true
				: R.drawable.order_inquiry_order_list_listview_item_checkbox_false);
		holder.serialNumberView.setText(pnrs.get(position).getPassengerNbr());
		holder.nameView.setText(pnrs.get(position).getPassengerName());
		holder.orderNumberView.setText(pnrs.get(position)
				.getPnrNbr());
		holder.seatView.setText(pnrs.get(position).getSubClass());
		holder.systemView.setText(pnrs.get(position).getBookSource());
		holder.officeView.setText(pnrs.get(position)
				.getOffice());
		holder.dateView.setText(pnrs.get(position).getBookDate());
		String state = pnrs.get(position).getPassengerState();
		// A state containing "(" is shortened to its leading letters plus ".." and made tappable
		// to show the full text. Other rows have their listener cleared so a recycled view does
		// not keep one.
		if (state.contains("(")) {
			state = new StringBuilder(String.valueOf(CommonUtils
					.leadingLetters(state))).append("..").toString();
			holder.stateView.setOnClickListener(new StateClickListener(this,
					position));
		} else {
			holder.stateView.setOnClickListener(null);
		}
		holder.stateView.setText(state);
		return result;
	}

	/**
	 * 获取选中的订单;
	 *
	 * @return 选中的订单记录;
	 */
	public final PnrQueryVo getCheckedPnr() {
		// Returns the first checked row, or null if none. CheckboxClickListener keeps at most one
		// row checked.
		int size = checkedStates.size();
		for (int index = 0; index < size; index++) {
			if (checkedStates.get(index)) {
				return pnrs.get(index);
			}
		}
		return null;
	}

	/**
	 * 重置选中状态;
	 */
	final void resetChecked() {
		// Rebuilds the flags as one false per row in pnrs, which clears any selection.
		final int size = (pnrs != null) ? pnrs.size() : 0;
		if (checkedStates != null) {
			checkedStates.clear();
		} else {
			checkedStates = new ArrayList<Boolean>();
		}
		for (int index = 0; index < size; index++) {
			checkedStates.add(false);
		}
	}

	/**
	 * 设置查询结果;
	 *
	 * @param result
	 *            航段下的查询结果;
	 */
	public final void setResults(final MLResultsVo result) {
		// Both lists are cleared and refilled from the same source, so the view starts unfiltered.
		// The result's pnr list must not be null.
		if (this.pnrs == null) {
			this.pnrs = new ArrayList<PnrQueryVo>();
		} else {
			this.pnrs.clear();
		}
		if (this.allPnrs == null) {
			this.allPnrs = new ArrayList<PnrQueryVo>();
		} else {
			this.allPnrs.clear();
		}
		allPnrs.addAll(result.getPnrList());
		this.pnrs.addAll(result.getPnrList());
		resetChecked();
		notifyDataSetChanged();
	}

	/**
	 * 字符串是否不以数字结尾(如以字母结尾);
	 *
	 * @param str
	 *            待核对的字符串;
	 * @return 最后一个字符不是数字返回true;
	 *         <ul>
	 *         <li>如果不以数字结尾返回true;</li>
	 *         <li>否则返回false;</li>
	 *         </ul>
	 */
	private static boolean endsWithLetter(final String str) {
		// Only the last character is examined: "12A" ends in "A", which does not parse, giving
		// true; "12" ends in "2", giving false. The string must not be empty; applyFilterAndSort
		// removes empty passenger numbers before calling this.
		boolean result = true;
		final int last = str.length() - 1;
		final String end = str.substring(last);
		try {
			Integer.parseInt(end);
			result = false;
		} catch (NumberFormatException e) {
			result = true;
		}
		return result;
	}

	/**
	 * 应用以下筛选条件和排序顺序;
	 *
	 * @param sortType
	 *            排序类型;
	 * @param ascending
	 *            是否升序;
	 * @param passengerTypeCounts
	 *            乘客类型;
	 * @param seatTypeCounts
	 *            座位等级;
	 * @param searchText
	 *            搜索关键字;
	 */
	public final void applyFilterAndSort(final SortType sortType,
			final boolean ascending,
			final Map<String, Integer> passengerTypeCounts,
			final Map<String, Integer> seatTypeCounts, final String searchText) {
		// Each call starts again from allPnrs, so filters do not build on earlier calls.
		pnrs.clear();
		pnrs.addAll(allPnrs);
		List<String> seatType = new ArrayList<String>();
		// When there is no type map, no seat map and the search text is empty, the loop and the
		// sort are skipped. pnrs then keeps allPnrs order.
		if (passengerTypeCounts != null || seatTypeCounts != null || !"".equals(searchText)) {
			final Iterator<PnrQueryVo> iterator = pnrs
					.iterator();
			// 收集需要排除的座位等级;
			if (seatTypeCounts != null) {
				// Seat entries with value 1 are the classes to exclude. Their letters are
				// collected once, before the loop.
				for (Map.Entry<String, Integer> entry : seatTypeCounts.entrySet()) {
					if (entry.getValue() == 1) {
						seatType.add(CommonUtils.extractLetters(entry.getKey()));
					}
				}
			}
			while (iterator.hasNext()) {
				// 按乘客类型筛选;
				PnrQueryVo record = iterator.next();
				if (passengerTypeCounts != null) {
					// Both keys must be present because the values are unboxed to int. A value of
					// 2 means that type is selected.
					int group = passengerTypeCounts.get("团队");
					int single = passengerTypeCounts.get("散客");
					boolean groupOption = (group == 2);
					boolean singleOption = (single == 2);
					// With neither type selected, the whole list is emptied and the loop stops,
					// but the sort below still runs.
					if (!groupOption && !singleOption) {
						pnrs.clear();
						break;
					}
					final String passenger = record.getPassengerNbr();
					// Records without a passenger number are always dropped. When both types are
					// selected, the two branches below remove nothing.
					if ("".equals(passenger) || passenger == null) {
						iterator.remove();
						continue;
					} else if (groupOption && !singleOption
							&& !endsWithLetter(passenger)) {
						// 只选团队时，去掉不以字母结尾的乘客序号;
						iterator.remove();
						continue;
					} else if (!groupOption && endsWithLetter(passenger)) {
						// 只选散客时，去掉以字母结尾的乘客序号;
						iterator.remove();
						continue;
					}
				}
				// 按座位等级筛选;
				if (seatTypeCounts != null) {
					// Compared against the record's sub-class as it is, not reduced to its
					// letters.
					if (seatType.contains(record.getSubClass())) {
						iterator.remove();
						continue;
					}
				}
				// 按关键字筛选
				if(!"".equals(searchText)) {
					if (!containsNameFragment(searchText, record.getPaxNameDuplicate())) {
						iterator.remove();
						continue;
					}
				}
			}
			// Sorting runs after filtering, so only the surviving records are ordered.
			comparator.setSort(sortType, ascending);
			Collections.sort(pnrs, comparator);
		}
		// The selection is always cleared after refiltering, because positions may now point to
		// other records.
		resetChecked();
		notifyDataSetChanged();
	}

	/**
	 * 名字是否包含搜索内容;
	 *
	 * @param searchText
	 *            搜索内容;
	 * @param name
	 *            名字;
	 * @return 如果包含搜索内容返回true;
	 *         <ul>
	 *         <li>如果包含搜索内容返回true;</li>
	 *         <li>否则返回false；</li>
	 *         </ul>
	 */
	private static boolean containsNameFragment(final String searchText,
			final String name) {
		// Tests every substring of the name with the search text's length for an exact match. For
		// example, "AN" in "ZHANG" checks "ZH", "HA", then "AN", which matches. Matching is
		// case-sensitive.
		boolean result = true;
		String toMatch = name;
		while (toMatch.length() >= searchText.length()) {
			final String prefix = toMatch.substring(0, searchText.length());
			if (prefix.startsWith(searchText)) {
				result = true;
				break;
			}
			toMatch = toMatch.substring(1);
		}
		// The loop ends with a shorter remainder only when no window matched, so that case returns
		// false.
		if (toMatch.length() < searchText.length()) {
			result = false;
		}
		return result;
	}
}
