/*
 * Serializable record of the logged-in user's profile, with a list of SessionVo entries and
 * optional update information. It has getters only, so its fields are set through deserialization
 * or reflection.
 */
package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户信息。
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String employeeName;

	private String airline;

	private String airport;

	private String email;

	private String telephone;

	private String mobile;

	private String operatorId;

	/**
	 * When these fields are non-null, SessionVo, CheckUpdateResponse and the list's class must all
	 * be Serializable; otherwise ObjectOutputStream throws NotSerializableException, which
	 * FileUtils.writeObject only logs.
	 */
	private List<SessionVo> tapiSessionVos;

	private CheckUpdateResponse updateInfo;

	public String getUserName() {
		return userName;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public String getAirline() {
		return airline;
	}

	public String getAirport() {
		return airport;
	}

	public String getEmail() {
		return email;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public List<SessionVo> getTapiSessionVos() {
		return tapiSessionVos;
	}

	public CheckUpdateResponse getUpdateInfo() {
		return updateInfo;
	}
}
