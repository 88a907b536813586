package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 航段联程标识字段列表项的控件持有者
 */
final class SegmentFlagViewHolder {

	/**
	 * 字段缩写控件
	 */
	TextView abbrView;

	/**
	 * 字段名字控件
	 */
	TextView nameView;

	/**
	 * 字段标识控件
	 */
	ImageView hookView;

}
