package com.tallevia.pss.skyone.common.views;

/**
 * 日期的改变的监听器
 */
public interface OnDateChangeListener {

	/**
	 * 选定日期发生变化时回调
	 * @param year 年
	 * @param month 月(0-11)
	 * @param date 日
	 */
	void onDateSet(int year, int month, int date);

}
