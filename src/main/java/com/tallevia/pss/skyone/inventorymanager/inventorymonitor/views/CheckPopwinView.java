/*
 * Builds a multi-select control from a TextView and a CustomPopWin holding a ListView of strings
 * drawn through CheckPopupAdapter. The checked state of each row lives in the adapter's
 * SparseBooleanArray, keyed by position, while selectedItems mirrors the same choices as strings.
 * updateItems fills the list and sets both from the caller's selection. Row taps arrive through
 * onItemClick, and adapter-side checks arrive through onItemChecked. Each path rewrites the
 * TextView with adapter.getCheckedItems() and adds or removes the string in selectedItems, so the
 * two stay in step. Clicks on the TextView go to a CheckPopwinClickListener that is given this
 * view.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter.CheckPopupAdapter;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter.OnItemCheckedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义多选框控件类, 由一个文本框和一个PopupWindow配合组成.
 */
public class CheckPopwinView extends FrameLayout implements AdapterView.OnItemClickListener,
		OnItemCheckedCallback {

	/**
	 * These sizes are read once, when the class loads, and are then shared by every instance.
	 */
	private static final int popwinWidth = CommonUtils.getDimensionPx(R.dimen.inventory_monitior_check_popwin_view_width);
	private static final int popwinHeight = CommonUtils.getDimensionPx(R.dimen.inventory_monitior_check_popwin_view_height);
	private static final int popwinGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
	
	CustomPopWin popWin;
	TextView textView;
	private CheckPopupAdapter adapter;
	/**
	 * The same list object is handed to the adapter in the constructor, and updateItems refills it
	 * in place instead of assigning a new list.
	 */
	private List<String> items;
	private List<String> selectedItems;

	public CheckPopwinView(Context context) {
		this(context, null);
	}

	public CheckPopwinView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckPopwinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		popWin = new CustomPopWin(context);
		
		// 初始化数据集合
		items = new ArrayList<String>();
		selectedItems = new ArrayList<String>();
		// 初始化列表适配器
		adapter = new CheckPopupAdapter(context, items);
		// This registers onItemChecked below as the adapter's callback, so check changes made
		// inside the adapter also reach selectedItems and the text.
		adapter.setOnItemCheckedCallback(this);

		// 加载View布局
		View rootView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.check_popwin_view_layout, null, false);

		// 取出TextView
		textView = (TextView) rootView.findViewById(R.id.check_popwin_textview);
		textView.setOnClickListener(new CheckPopwinClickListener(this));

		// 加载PopupWindow布局
		View popupView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bgsp_home_flight_type_listview, null);

		// 取出ListView
		ListView listView = (ListView) popupView.findViewById(R.id.bgsp_home_flight_type_listview);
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

		addView(rootView);
	}

	/**
	 * 更新数据源方法.
	 * 
	 * @param items
	 *            将要显示的数据源的集合.
	 * @param selected
	 *            将要默认选择的值的集合.
	 */
	public final void updateItems(List<String> items, List<String> selected) {
		// A null selected list leaves nothing selected. A null items list makes addAll below throw
		// a NullPointerException.
		selectedItems.clear();
		if (selected != null) {
			selectedItems.addAll(selected);
		}

		this.items.clear();
		this.items.addAll(items);
		// Each position is set to match membership in selectedItems. For example, items [A, B, C]
		// with selected [B] gives the states {0: false, 1: true, 2: false} and the text from
		// getCheckedItems. A selected value that is absent from items stays in selectedItems but
		// checks no row.
		SparseBooleanArray stateMap = adapter.getCheckedStates();
		for (int i = 0; i < this.items.size(); i++) {
			if (selectedItems.contains(this.items.get(i))) {
				stateMap.put(i, true);
			} else {
				stateMap.put(i, false);
			}
		}
		adapter.notifyDataSetChanged();
		textView.setText(adapter.getCheckedItems());
	}

	/**
	 * 以集合的形式返回选择的数据源.
	 * 
	 * @return 返回已选择的数据源
	 */
	public final List<String> getSelectedItems() {
		// This returns the live internal list, not a copy, so later taps change what a caller
		// holds.
		return selectedItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Checking is capped at four. While getCheckedCount() is 4 or more, a tap on an unchecked
		// row is ignored, but a tap on a checked row still unchecks it (4 becomes 3).
		boolean isChecked = adapter.getCheckedStates().get(position);
		if (adapter.getCheckedCount() < 4 || isChecked) {
			adapter.getCheckedStates().put(position, !isChecked);
			adapter.notifyDataSetChanged();
			textView.setText(adapter.getCheckedItems());

			if (isChecked) {
				selectedItems.remove(items.get(position));
			} else {
				// The contains guard keeps a string from being added twice when it is already in
				// selectedItems.
				if (!selectedItems.contains(items.get(position)))
					selectedItems.add(items.get(position));
			}
		}

	}

	@Override
	public final void onItemChecked(int position, boolean isChecked) {
		// The text is refreshed first from the adapter's own checked set; selectedItems is then
		// brought in line with the new state of this position.
		textView.setText(adapter.getCheckedItems());

		if (isChecked) {
			if (!selectedItems.contains(items.get(position))) {
				selectedItems.add(items.get(position));
			}
		} else {
			selectedItems.remove(items.get(position));
		}
	}

	/**
	 * This returns the summary last written from getCheckedItems(), not a join of selectedItems.
	 */
	public final String getText() {
		return textView.getText().toString();
	}
}
