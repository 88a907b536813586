package com.tallevia.pss.skyone.common.views;

/** 关闭回调 */
public interface DismissCallback
{

	/**
	 * 关闭
	 */
	void onDismissed();
}
