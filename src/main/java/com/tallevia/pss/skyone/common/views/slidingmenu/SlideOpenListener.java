/*
 * Callback invoked by SlidingMenu.showMenu each time the menu opens.
 */
package com.tallevia.pss.skyone.common.views.slidingmenu;

/**
 * 侧滑菜单打开监听
 */
public interface SlideOpenListener {

    void onSlideOpened();
}
