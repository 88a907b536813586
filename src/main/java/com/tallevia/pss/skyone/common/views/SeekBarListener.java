package com.tallevia.pss.skyone.common.views;

/**
 * Callbacks from CustomSeekBar. SeekBarRunnable passes thumbPixelX as value and half the view
 * height as index to onPositionChanged, so index is not always a slot number.
 */
public interface SeekBarListener {

	/**
	 * 数值调整时触发
	 * 
	 * @param src 来源的CustomSeekBar对象, 下同.
	 * @param value 调整的值, 下同.
	 * @param index 当前所在滑格的序号, 下同.
	 */
	void onValueChanged(CustomSeekBar src, int value, int index);

	/**
	 * 位置调整时触发
	 * 
	 * @param src 来源的CustomSeekBar对象
	 * @param value 调整的值
	 * @param index 当前所在滑格的序号
	 */
	void onPositionChanged(CustomSeekBar src, int value, int index);

	/**
	 * 位置完成
	 * 
	 * @param src 来自CustomSeekBar的对象 
	 * @param value 确定的值
	 * @param index 确定的位置
	 */
	void onPositionSettled(CustomSeekBar src, int value, int index);

	/**
	 * 进度改变时触发的动作
	 * 
	 * @param src 来源的CustomSeekBar对象
	 * @param progress 进度值
	 * @param offset 移动的偏差的精度
	 */
	void onProgressChanged(CustomSeekBar src, int progress, int offset);

	/**
	 * 滑动开始时触发的动作
	 * 
	 * @param src 来源的CustomSeekBar对象
	 */
	void onStartTracking(CustomSeekBar src);

	/**
	 * 滑动停止时触发的动作
	 * 
	 * @param src 来源的CustomSeekBar对象
	 * @param leftPixel 左侧刻度的位置
	 * @param rightPixel 右侧刻度的位置
	 * @param offset 最小偏差的精度
	 */
	void onStopTracking(CustomSeekBar src, int leftPixel, int rightPixel,
			int offset);
}
