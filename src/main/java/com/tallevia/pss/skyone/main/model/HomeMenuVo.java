package com.tallevia.pss.skyone.main.model;

/**
 * 首页菜单项：菜单名和对应页面的类名.
 */
public class HomeMenuVo {

    /**
     * 菜单名.
     */
    private final String menuName;

    /**
     * 页面类名.
     */
    private final String className;

    public HomeMenuVo(final String menuName, final String className) {
        this.menuName = menuName;
        this.className = className;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getClassName() {
        return className;
    }
}
