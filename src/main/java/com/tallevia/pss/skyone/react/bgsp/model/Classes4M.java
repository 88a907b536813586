/*
 * Serializable pair of a cabin code and its available seat count, readable only through two
 * getters; no setters are declared.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;

/**
 * RO 指令 舱位信息: 舱位代码及可利用座位数
 */
public class Classes4M implements Serializable {

	private static final long serialVersionUID = 1L;
	//舱位代码
	private String name;
	//可利用座位数
	private int opn;

	public String getName() {
		return name;
	}
	public int getOpn() {
		return opn;
	}
}
