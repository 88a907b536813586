package com.tallevia.pss.skyone.eterm.views;

/**
 * @ClassName: OnTabTouchListener
 * @Description: Tab的Touch事件
 */
public interface OnTabTouchListener {
}
