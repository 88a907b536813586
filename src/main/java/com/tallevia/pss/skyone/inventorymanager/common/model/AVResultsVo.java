/*
 * Wraps line-based results: a list of AVLineVo together with a sorted set of airline keys that the
 * page uses to filter by airline.
 */
package com.tallevia.pss.skyone.inventorymanager.common.model;

import java.io.Serializable;
import java.util.List;
import java.util.TreeSet;

/**
 * 航班VO
 *
 * @className AVResultsVo
 *
 */
public class AVResultsVo implements Serializable {

	private static final long serialVersionUID = 8797030114596700678L;

	/**
	 * 行程航班Vo的group，用于在页面上进行航空公司的筛选
	 */
	private TreeSet<String> airlineFilter;
	
	/**
	 * Each line holds its own segments, and each segment holds its cabins, so the data nests as
	 * lines, then segments, then cabins.
	 */
	private List<AVLineVo> avlinelist;

	public TreeSet<String> getAirlineFilter() {
		return airlineFilter;
	}

	public void setAirlineFilter(TreeSet<String> airlineFilter) {
		this.airlineFilter = airlineFilter;
	}

	public List<AVLineVo> getAvlinelist() {
		return avlinelist;
	}

	public void setAvlinelist(List<AVLineVo> avlinelist) {
		this.avlinelist = avlinelist;
	}
	
}
