/*
 * Serializable record of one segment's departure, arrival and list of flight numbers. The fixed
 * serialVersionUID keeps serialized forms readable as long as the fields stay compatible.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 关注航段: 出发、到达与航班号
 */
public class MConcernedFltVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dept;
	private String arr;
	private List<String> fltNumList;

	public String getDept() {
		return dept;
	}

	public String getArr() {
		return arr;
	}

	public List<String> getFltNumList() {
		return fltNumList;
	}
}
