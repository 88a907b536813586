/*
 * The login response: the user's info plus the lists of menus and widgets, held together in one
 * serializable object.
 */
package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登陆返回实体类
 */
public class LoginRS implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserInfo userInfo;

	/**
	 * setMenus and setWidgets keep the caller's list reference without copying, so later changes
	 * to that list show through the getters.
	 */
	private List<SystemMenu> menus;

	private List<SystemWidget> widgets;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<SystemMenu> getMenus() {
		return menus;
	}

	public void setMenus(List<SystemMenu> menus) {
		this.menus = menus;
	}

	public List<SystemWidget> getWidgets() {
		return widgets;
	}

	public void setWidgets(List<SystemWidget> widgets) {
		this.widgets = widgets;
	}

}
