/*
 * A list adapter that draws each flag from the list it shares with FltMSegmentFlagView, so changes
 * made there appear after notifyDataSetChanged. Item ids are simply the positions. getView reuses
 * rows through a SegmentFlagViewHolder stored in the row's tag, and maps each flag state to a
 * background, text colour and hook image. The hook is shown only for checked flags.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.FltMSegmentFlag;

import java.util.List;

/**
 * FLK和航段联程标识字段适配器
 * 
 */
final class SegmentFlagAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private transient Context context;

	/**
	 * 航段联程标识字段数据源
	 */
	private transient List<FltMSegmentFlag> flags;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param flags
	 *            标识字段集合
	 */
	public SegmentFlagAdapter(Context context, List<FltMSegmentFlag> flags) {
		this.context = context;
		// The list is kept by reference, so the view's edits to its flags reach this adapter
		// directly.
		this.flags = flags;
	}

	@Override
	public final int getCount() {
		return this.flags.size();
	}

	@Override
	public final Object getItem(int position) {
		return getFlag(position);
	}

	/**
	 * 获取指定位置的标识字段
	 * 
	 * @param position
	 *            位置
	 * @return 标识字段
	 */
	private FltMSegmentFlag getFlag(int position) {
		return this.flags.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SegmentFlagViewHolder holder = null;
		// A row is inflated and its child views cached in the tag only when no recycled view is
		// given. Recycled rows reuse the cached holder.
		if (convertView == null) {
			holder = new SegmentFlagViewHolder();
			convertView = View.inflate(this.context, R.layout.fltm_segment_flag_item, null);
			holder.abbrView = (TextView) convertView
					.findViewById(R.id.fltm_segment_flag_item_abbr_textview);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.fltm_segment_flag_item_name_textview);
			holder.hookView = (ImageView) convertView
					.findViewById(R.id.fltm_segment_flag_item_hook_imageview);
			convertView.setTag(holder);
		} else {
			holder = (SegmentFlagViewHolder) convertView.getTag();
		}
		FltMSegmentFlag flag = getFlag(position);
		holder.abbrView.setText(flag.getAbbr());
		holder.nameView.setText(flag.getName());
		holder.hookView.setVisibility(flag.isFlag() ? View.VISIBLE : View.GONE);
		// These defaults (white background, normal text, gray hook) apply to state 0 and to any
		// state other than 1, 2 or -1. Every attribute is set on each call, because a recycled row
		// may still carry another row's colours.
		int bgColor = android.R.color.white;
		int textColor = R.color.fltm_leg_control_normal_text_color;
		int resImageId = R.drawable.fltm_segment_flag_gray_hook;
		// State 1 gives a gray background with its own text colour and keeps the gray hook. State
		// 2 gives the pressed background with white text and hook. State -1 turns the background,
		// text and hook orange.
		if (flag.getState() == 1) {
			bgColor = R.color.fltm_segment_flag_item_gray_bg_color;
			textColor = R.color.fltm_leg_control_viewpager_third_view_plf_text_color;
		} else {
			if (flag.getState() == 2) {
				bgColor = R.color.bgsp_home_airline_textview_bg_pressed;
				textColor = android.R.color.white;
				resImageId = R.drawable.fltm_segment_flag_white_hook;
			} else {
				if (flag.getState() == -1) {
					bgColor = R.color.fltm_segment_flag_item_orange_bg_color;
					textColor = R.color.fltm_segment_flag_item_orange_text_color;
					resImageId = R.drawable.fltm_segment_flag_orange_hook;
				}
			}
		}
		convertView.setBackgroundColor(this.context.getResources().getColor(
				bgColor));
		holder.nameView.setTextColor(this.context.getResources().getColor(textColor));
		holder.abbrView.setTextColor(this.context.getResources().getColor(textColor));
		holder.hookView.setImageResource(resImageId);
		return convertView;
	}
}
