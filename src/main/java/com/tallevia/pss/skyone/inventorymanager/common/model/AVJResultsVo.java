/*
 * Wraps a flat result set, the list of segments, together with a sorted set of airline keys that
 * the page uses to filter by airline.
 */
package com.tallevia.pss.skyone.inventorymanager.common.model;

import java.io.Serializable;
import java.util.List;
import java.util.TreeSet;

/**
 * 航班VO
 *
 * @className AVJResultsVo
 */
public class AVJResultsVo implements Serializable {

	private static final long serialVersionUID = 7925701866997874851L;

	/**
	 * 行程航班Vo的group，用于在页面上进行航空公司的筛选
	 */
	private TreeSet<String> airlineFilter;
	
	/**
	 * Segments are held directly here, while AVResultsVo nests them inside lines.
	 */
	private List<AVSegmentVo> avjList;

	public TreeSet<String> getAirlineFilter() {
		return airlineFilter;
	}

	public void setAirlineFilter(TreeSet<String> airlineFilter) {
		this.airlineFilter = airlineFilter;
	}

	public List<AVSegmentVo> getAvjList() {
		return avjList;
	}

	public void setAvjList(List<AVSegmentVo> avjList) {
		this.avjList = avjList;
	}
}
