/*
 * A ListView adapter for the route popup, showing each row's airline and four metric columns.
 * RoutePopupWindow writes rows and highlightedColumn directly, and getView reads the popup's
 * inflater, dailyRouteMode and teamColumnShown every time it binds a row. The date column is
 * always hidden. In daily-route mode the metric columns are hidden except the highlighted one. The
 * team column's final visibility is decided last, from the popup's team flag and mode.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.List;

/**
 * 航线总体数据列表适配器
 * 
 */
final class RouteGeneralAdapter2 extends BaseAdapter {

	/**
	 * 持有者
	 */
	private final RoutePopupWindow popup;

	/**
	 * 高亮列
	 */
	int highlightedColumn;

	/**
	 * 行
	 */
	List<RouteGeneralRow> rows;

	/**
	 * 构造函数
	 * 
	 * @param popup
	 *            持有PopupWindow
	 */
	RouteGeneralAdapter2(RoutePopupWindow popup) {
		// The popup supplies the inflater and the mode flags that getView reads on every bind.
		this.popup = popup;
	}

	@Override
	public int getCount() {
		// Returns 0 until the popup assigns rows, so getView is not asked for rows before then.
		return rows != null ? rows.size() : 0;
	}

	private RouteGeneralRow getRow(int position) {
		// Returns null only when no rows are set, which getCount already reports as empty.
		return rows != null ? rows.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return this.getRow(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		RouteGeneralViewHolder holder;
		// A recycled row keeps its holder in the view tag, so findViewById runs only for newly
		// inflated rows.
		if (view == null) {
			view = popup.inflater.inflate(R.layout.route_general_fragment_popwin_common_item, viewGroup, false);
			holder = new RouteGeneralViewHolder();

			// 时间
			holder.dateView = (TextView) view.findViewById(R.id.route_general_fragment_popwin_common_item_date);

			// 航线
			holder.airlineView = (TextView) view.findViewById(R.id.route_general_fragment_popwin_common_item_airline);

			// PLF
			holder.plfView = (TextView) view.findViewById(R.id.route_general_fragment_popwin_common_item_plf);

			// RPKM
			holder.rpkmView = (TextView) view.findViewById(R.id.route_general_fragment_popwin_common_item_rpkm);

			// Average
			holder.averageView = (TextView) view.findViewById(R.id.route_general_fragment_popwin_common_item_average);

			// Team
			holder.teamView = (TextView) view.findViewById(R.id.route_general_fragment_popwin_common_item_team);

			view.setTag(holder);
		} else {
			holder = (RouteGeneralViewHolder) view.getTag();
		}

		// 日期不显示
		holder.dateView.setVisibility(View.GONE);

		// 取数据
		RouteGeneralRow row = this.getRow(position);
		// Each cell gets its own SpannableString, so bolding one column never styles another or
		// the row's stored string.
		SpannableString airline = new SpannableString(row.airline);
		SpannableString plf = new SpannableString(row.plf);
		SpannableString rpkm = new SpannableString(row.rpkm);
		SpannableString average = new SpannableString(row.average);
		SpannableString team = new SpannableString(row.teamRate);

		// 根据模式显隐
		if (popup.dailyRouteMode) {
			// The daily-route rows fill only plf and rpkm with real values, so every metric column
			// is hidden first.
			holder.plfView.setVisibility(View.GONE);
			holder.rpkmView.setVisibility(View.GONE);
			holder.averageView.setVisibility(View.GONE);
			holder.teamView.setVisibility(View.GONE);
		} else {
			// All columns are made visible again explicitly, because a recycled view may still
			// carry GONE from an earlier bind.
			holder.plfView.setVisibility(View.VISIBLE);
			holder.rpkmView.setVisibility(View.VISIBLE);
			holder.averageView.setVisibility(View.VISIBLE);
			holder.teamView.setVisibility(View.VISIBLE);
		}

		// 根据点击高亮
		switch (this.highlightedColumn) {
		// Columns 0 to 3 map to plf, rpkm, average and team. The highlighted column is bolded and
		// shown even in daily-route mode. Any other value bolds nothing.
		case 0:
			plf.setSpan(new StyleSpan(Typeface.BOLD), 0, plf.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.plfView.setVisibility(View.VISIBLE);
			break;
		case 1:
			rpkm.setSpan(new StyleSpan(Typeface.BOLD), 0, rpkm.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.rpkmView.setVisibility(View.VISIBLE);
			break;
		case 2:
			average.setSpan(new StyleSpan(Typeface.BOLD), 0, average.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.averageView.setVisibility(View.VISIBLE);
			break;
		case 3:
			team.setSpan(new StyleSpan(Typeface.BOLD), 0, team.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.teamView.setVisibility(View.VISIBLE);
			break;
		}

		// 绑定文本
		holder.airlineView.setText(airline);
		// Row 0 of each date is the header row, so the headings take the same bold styling as the
		// highlighted column.
		holder.plfView.setText(plf);
		holder.rpkmView.setText(rpkm);
		holder.averageView.setText(average);
		holder.teamView.setText(team);

		// team column visibility
		if (popup.teamColumnShown && !popup.dailyRouteMode) {
			// This runs after the switch and overrides it: team shows only when the flag is set
			// and daily-route mode is off, even when column 3 is highlighted.
			holder.teamView.setVisibility(View.VISIBLE);
		} else {
			holder.teamView.setVisibility(View.GONE);
		}

		return view;
	}

}
