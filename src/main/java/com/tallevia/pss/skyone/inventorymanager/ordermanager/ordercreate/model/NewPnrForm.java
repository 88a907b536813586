/*
 * Mutable form for creating a PNR. It holds plain strings for the new PNR number, group data,
 * ticketing fields and contact, plus four lists of passenger, segment, other and service
 * sub-forms. It has only the implicit no-argument constructor and plain getters and setters. No
 * field is checked or defaulted, so every one stays null until its setter runs.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model;

import java.util.List;

public class NewPnrForm {
	private String newPnrNo;
	private String groupName;
	private String groupNbr;
	/**
	 * The group flag is kept as a String, not a boolean, so its accepted values are whatever
	 * callers agree on; nothing here parses it.
	 */
	private String isGroup;
	private String tktStyle;
	private String tktTime;
	private String tktDate;
	private String tktResp;
	/**
	 * The four lists are held by reference: setters store the caller's list and getters return
	 * that same list. Changes made through either side therefore show up in this form, and a list
	 * that was never set reads as null.
	 */
	private List<PassengerForm> paxForms;
	private List<SegForm> segForms;
	private List<OtherForm> otherForms;
	/**
	 * The getter and setter for this list are named getSsrforms and setSsrforms with a lowercase
	 * f, so binding by property name must use ssrforms.
	 */
	private List<ServiceForm> ssrforms;
	private String contact;
	private String ctctInfo;
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupNbr() {
		return groupNbr;
	}
	public void setGroupNbr(String groupNbr) {
		this.groupNbr = groupNbr;
	}
	public String getIsGroup() {
		return isGroup;
	}
	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}
	public List<PassengerForm> getPaxForms() {
		return paxForms;
	}
	public void setPaxForms(List<PassengerForm> paxForms) {
		this.paxForms = paxForms;
	}
	public List<SegForm> getSegForms() {
		return segForms;
	}
	public void setSegForms(List<SegForm> segForms) {
		this.segForms = segForms;
	}
	public List<OtherForm> getOtherForms() {
		return otherForms;
	}
	public void setOtherForms(List<OtherForm> otherForms) {
		this.otherForms = otherForms;
	}
	public String getTktTime() {
		return tktTime;
	}
	public void setTktTime(String tktTime) {
		this.tktTime = tktTime;
	}
	public String getTktDate() {
		return tktDate;
	}
	public void setTktDate(String tktDate) {
		this.tktDate = tktDate;
	}
	public String getTktResp() {
		return tktResp;
	}
	public void setTktResp(String tktResp) {
		this.tktResp = tktResp;
	}
	public String getTktStyle() {
		return tktStyle;
	}
	public void setTktStyle(String tktStyle) {
		this.tktStyle = tktStyle;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getCtctInfo() {
		return ctctInfo;
	}
	public void setCtctInfo(String ctctInfo) {
		this.ctctInfo = ctctInfo;
	}
	public String getNewPnrNo() {
		return newPnrNo;
	}
	public void setNewPnrNo(String newPnrNo) {
		this.newPnrNo = newPnrNo;
	}
	public List<ServiceForm> getSsrforms() {
		return ssrforms;
	}
	public void setSsrforms(List<ServiceForm> ssrforms) {
		this.ssrforms = ssrforms;
	}
	
	
}
