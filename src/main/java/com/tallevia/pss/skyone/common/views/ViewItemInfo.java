package com.tallevia.pss.skyone.common.views;

import android.view.View;

/**
 * 列表项信息
 */
final class ViewItemInfo {
	/**
	 * 画面
	 */
	View view;
	/**
	 * 位置
	 */
	int position;
	/**
	 * ID值
	 */
	long id;

}
