/*
 * Runnable that calls e() on the given MainActivity's sliding menu, the same call the left menu's
 * arrow makes.
 */
package com.tallevia.pss.skyone.main.controllers;

/**
 * 切换抽屉执行器.
 */
final class ToggleDrawerRunnable implements Runnable {

    /**
     * 主界面Activity
     */
    final MainActivity activity;

    ToggleDrawerRunnable(final MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	this.activity.getSlidingMenu().e();
    }
}
