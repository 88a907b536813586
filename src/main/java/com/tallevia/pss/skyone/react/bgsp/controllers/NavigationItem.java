package com.tallevia.pss.skyone.react.bgsp.controllers;

/**
 * @description 导航项目数据类
 */

public final class NavigationItem {
    
    /**
     * 显示文本
     */
    private String text;
    
    /**
     * 可操作性
     */
    private boolean enabled;
    
    /**
     * 构造函数
     * @param text 显示文本
     * @param enabled 是否可操作
     */
    public NavigationItem(final String text, final boolean enabled) {
        super();
        // There are no setters, so changing a row means building new items and passing them to
        // setItems.
        this.text = text;
        this.enabled = enabled;
    }

    /**
     * getter
     */
    public final String getText() {
        return text;
    }

    /**
     * getter
     */
    public final boolean isEnabled() {
        return enabled;
    }
}
