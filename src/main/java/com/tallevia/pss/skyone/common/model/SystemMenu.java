/*
 * A serializable menu node that can nest child SystemMenu items in subMenus, forming a tree. id
 * and pid have setters only, while name and subMenus have getters only. The local SystemMenuInfo
 * is attached afterwards with setInfo.
 */
package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 系统菜单：一级菜单是分组，其子菜单是功能模块。
 */
public class SystemMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private int pid;

	private String name;

	/**
	 * Null until filled in; each nested node serializes along with its parent.
	 */
	private List<SystemMenu> subMenus;

	private SystemMenuInfo info;

	public void setId(int id) {
		this.id = id;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public List<SystemMenu> getSubMenus() {
		return subMenus;
	}

	public SystemMenuInfo getInfo() {
		return info;
	}

	public void setInfo(SystemMenuInfo info) {
		this.info = info;
	}
}
