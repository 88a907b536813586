/*
 * Serializable local details for a menu item, set once by the constructor and read through getters
 * only.
 */
package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;

/**
 * 菜单项的本地信息：图标、打开的Fragment类名和标签。
 */
public class SystemMenuInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int picId;

	private String className;

	private String tag;

	public SystemMenuInfo(int picId, String className, String tag) {
		this.picId = picId;
		this.className = className;
		this.tag = tag;
	}

	public int getPicId() {
		return picId;
	}

	public String getClassName() {
		return className;
	}

	public String getTag() {
		return tag;
	}
}
