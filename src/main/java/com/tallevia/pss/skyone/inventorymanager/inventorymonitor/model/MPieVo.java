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
    public void setName(String name) {
        this.name = name;
    }
    public String getColor() {
        return color;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public Double getY() {
        return y;
    }
    public void setY(Double y) {
        this.y = y;
    }
}
