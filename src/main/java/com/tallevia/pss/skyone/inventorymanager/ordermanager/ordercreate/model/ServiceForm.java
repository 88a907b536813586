/*
 * Describes one special service request as six strings. It carries the type, passenger name,
 * segment and free text, plus a name and birthday used for an infant entry. All fields start null
 * and no value is checked, so the segment and birthday stay in whatever text form the caller
 * supplies.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model;

public class ServiceForm {
	// SSR类型
	private String ssrType;
	// SSR旅客姓名
	private String ssrPaxName;
	// SSR航段
	private String ssrSeg;
	// SSR信息
	private String ssrText;
	// baby大人名字
	private String babyName;
	// baby生日
	private String babyBirthday;
	public String getSsrType() {
		return ssrType;
	}
	public void setSsrType(String ssrType) {
		this.ssrType = ssrType;
	}
	public String getSsrPaxName() {
		return ssrPaxName;
	}
	public void setSsrPaxName(String ssrPaxName) {
		this.ssrPaxName = ssrPaxName;
	}
	public String getSsrSeg() {
		return ssrSeg;
	}
	public void setSsrSeg(String ssrSeg) {
		this.ssrSeg = ssrSeg;
	}
	public String getSsrText() {
		return ssrText;
	}
	public void setSsrText(String ssrText) {
		this.ssrText = ssrText;
	}
	public String getBabyName() {
		return babyName;
	}
	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}
	/**
	 * The birthday is a plain String, so no date parsing or format check happens here; any empty
	 * or malformed value is passed through unchanged.
	 */
	public String getBabyBirthday() {
		return babyBirthday;
	}
	public void setBabyBirthday(String babyBirthday) {
		this.babyBirthday = babyBirthday;
	}
	
	
}
