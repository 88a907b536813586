/*
 * Holds one cabin class entry of an availability result: the cabin code, the cabin count and the
 * net seats are kept as strings, and an open flag is derived from a status string.
 */
package com.tallevia.pss.skyone.inventorymanager.common.model;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AVCabinVo implements Serializable {
	private static final long serialVersionUID = 1277034585359673544L;

	/**
	 *⑴		舱位（Cabin）
	 */
	private String cls;

	
	/**
	 * ⑵		舱位数量（number of cabin nacn）
	 */
	private String cabinno;
	
	/**
	 * ⑶		净可用座位（net seat avail），页面并不修改 
	 */
	private String seatedno;
	
	/**
	 * ⑷		舱位状态（status）
	 */
	private boolean status;

	public String getCls() {
		return cls;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public String getCabinno() {
		return cabinno;
	}

	public void setCabinno(String cabinno) {
		this.cabinno = cabinno;
	}

	public String getSeatedno() {
		return seatedno;
	}

	public void setSeatedno(String seatedno) {
		this.seatedno = seatedno;
	}

	public boolean isStatus() {
		return status;
	}

	/**
	 * Only the result of isOpen is stored. The raw status text is dropped, so isStatus can never
	 * give it back.
	 */
	public void setStatus(String status) {
		this.status = isOpen(status);
	}
	
	/**
	 * A status counts as open when its trimmed text starts with a digit 1 to 9 or the letter A.
	 * For example " A" and "5" give true, and "0" and "C" give false. The status must not be null,
	 * because trim is called on it.
	 */
	public static boolean isOpen(String status){
		Matcher m = Pattern.compile("^[1-9A]").matcher(status.trim());
		return m.find();
	}
	
}
