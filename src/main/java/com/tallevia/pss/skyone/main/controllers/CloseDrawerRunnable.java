/*
 * Runnable that calls d() on the slidingMenu field of the MainActivity it was given, so the call
 * can be posted and run later.
 */
package com.tallevia.pss.skyone.main.controllers;

/**
 * 关闭抽屉执行器.
 */
final class CloseDrawerRunnable implements Runnable {
    /**
     * 主Activity引用
     */
    final MainActivity activity;

    /**
     * 构造器
     * 
     * @param activity
     */
    CloseDrawerRunnable(final MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	this.activity.slidingMenu.d();
    }
}
