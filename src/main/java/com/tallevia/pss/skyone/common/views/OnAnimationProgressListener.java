package com.tallevia.pss.skyone.common.views;

/**
 * 动画监听器
 */
public interface OnAnimationProgressListener {

	/**
	 * 动画进度发生变化时执行
	 * 
	 * @param progress
	 *            进度百分比(1 for 100%)
	 */
	void onAnimationProgress(float progress);

}
