package com.tallevia.pss.skyone.common.views;

/**
 * 更新监听器
 */
public interface OnUpdateListener {

	/**
	 * 数据变化时需要重新绘制
	 */
	void onUpdate();

}
