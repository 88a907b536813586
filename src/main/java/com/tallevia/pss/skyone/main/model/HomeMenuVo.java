/*
 * Immutable home menu entry that holds a menu name, set once in the constructor and read back
 * through getMenuName.
 */
package com.tallevia.pss.skyone.main.model;

/**
 * 首页菜单项：菜单名和对应页面的类名.
 */
public class HomeMenuVo {

    /**
     * 菜单名.
     */
    private final String menuName;

    public HomeMenuVo(final String menuName, final String className) {
        this.menuName = menuName;
    }

    public String getMenuName() {
        return menuName;
    }
}
