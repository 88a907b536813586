package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * 列表项持有器
 *
 */
final class ItemViewHolder {

	/**
	 * 背景;
	 */
	LinearLayout container;

	/**
	 * 选择框;
	 */
	ImageView checkbox;

	/**
	 * 序号;
	 */
	TextView serialNumberView;

	/**
	 * 乘机人姓名;
	 */
	TextView nameView;

	/**
	 * 订单号;
	 */
	TextView orderNumberView;

	/**
	 * 座位等级;
	 */
	TextView seatView;

	/**
	 * 订座系统;
	 */
	TextView systemView;

	/**
	 * 乘客状态;
	 */
	TextView stateView;

	/**
	 * 办公号;
	 */
	TextView officeView;

	/**
	 * 订座日期;
	 */
	TextView dateView;

}
