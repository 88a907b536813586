/*
 * Describes one pie slice with a name, a colour string and a boxed Double value y. The value stays
 * null when unset, so unboxing it without a check throws NullPointerException.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 饼图扇区: 名称、颜色、占比
 */
public class MPieVo {

    private String name;
    private String color;
    private Double y;

    public String getName() {
        return name;
    }
    public String getColor() {
        return color;
    }
    public Double getY() {
        return y;
    }
}
