package com.tallevia.pss.skyone.common.views;

import android.view.View;

/**
 * 标题选中监听器
 */
public interface OnTitleItemClickListener {

	/**
	 * 标题项选中时候的事件
	 * 
	 * @param v
	 *            选中项
	 * @param position
	 *            所在位置
	 */
	void onItemSelected(View v, int position);

}
