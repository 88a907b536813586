/*
 * A serializable wrapper around the cabin class list returned for an RO query; the list is null
 * until setClasses is called.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;
import java.util.List;

/**
 * RO 指令 航线航班舱位信息
 *
 */

public class ROResponse4M implements Serializable{
	
	public List<Classes4M> getClasses() {
		return classes;
	}
	public void setClasses(List<Classes4M> classes) {
		this.classes = classes;
	}
	private static final long serialVersionUID = 1L;
	
	private List<Classes4M> classes;

}
