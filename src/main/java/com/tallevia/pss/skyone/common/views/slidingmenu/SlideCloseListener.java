/*
 * Callback invoked by SlidingMenu.showContent each time the menu closes.
 */
package com.tallevia.pss.skyone.common.views.slidingmenu;

/**
 * 侧滑菜单关闭监听
 */
public interface SlideCloseListener {

    void onSlideClosed();
}
