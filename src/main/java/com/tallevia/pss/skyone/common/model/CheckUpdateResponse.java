package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;

/**
 * This is the update-check payload that CheckUpdateResult carries. The setters are not final, but
 * the constructor assigns fields directly, so an overridden setter does not change construction.
 */
public class CheckUpdateResponse implements Serializable {

	public CheckUpdateResponse(){}
	
	/**
	 * latestVersionCode and publicTime are Strings, not numbers or dates, so any numeric
	 * comparison or date handling needs a conversion first.
	 */
	public CheckUpdateResponse(String appName, int updateType, String noteInfo,
			String publicTime, String appUrl, String latestVersionName,
			String latestVersionCode) {
		super();
		this.appName = appName;
		this.updateType = updateType;
		this.noteInfo = noteInfo;
		this.publicTime = publicTime;
		this.appUrl = appUrl;
		this.latestVersionName = latestVersionName;
		this.latestVersionCode = latestVersionCode;
	}



	/**
	 * Changing this number stops instances serialized earlier from deserializing.
	 */
	private static final long serialVersionUID = -6328126838757517669L;
	private String appName;
	private int updateType;
	private String noteInfo;
	private String publicTime;
	private String appUrl;
	private String latestVersionName;
	private String latestVersionCode;
	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}
	/**
	 * @param appName the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	/**
	 * @return the updateType
	 */
	public int getUpdateType() {
		return updateType;
	}
	/**
	 * @param updateType the updateType to set
	 */
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
	/**
	 * @return the noteInfo
	 */
	public String getNoteInfo() {
		return noteInfo;
	}
	/**
	 * @param noteInfo the noteInfo to set
	 */
	public void setNoteInfo(String noteInfo) {
		this.noteInfo = noteInfo;
	}
	/**
	 * @return the publicTime
	 */
	public String getPublicTime() {
		return publicTime;
	}
	/**
	 * @param publicTime the publicTime to set
	 */
	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}
	/**
	 * @return the appUrl
	 */
	public String getAppUrl() {
		return appUrl;
	}
	/**
	 * @param appUrl the appUrl to set
	 */
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	/**
	 * @return the latestVersionName
	 */
	public String getLatestVersionName() {
		return latestVersionName;
	}
	/**
	 * @param latestVersionName the latestVersionName to set
	 */
	public void setLatestVersionName(String latestVersionName) {
		this.latestVersionName = latestVersionName;
	}
	/**
	 * @return the latestVersionCode
	 */
	public String getLatestVersionCode() {
		return latestVersionCode;
	}
	/**
	 * @param latestVersionCode the latestVersionCode to set
	 */
	public void setLatestVersionCode(String latestVersionCode) {
		this.latestVersionCode = latestVersionCode;
	}
	
	
}
