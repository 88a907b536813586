/*
 * Plain holder for three string values, each exposed through a getter and setter, with no logic or
 * checks of its own.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.model;

/**
 * DetrTnEntity
 *
 *
 */
public class DetrTnEntity {
	// 订解详情返回实体
    private String text;
    private String rl;
    private String tkno;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRl() {
        return rl;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public String getTkno() {
        return tkno;
    }

    public void setTkno(String tkno) {
        this.tkno = tkno;
    }
}
