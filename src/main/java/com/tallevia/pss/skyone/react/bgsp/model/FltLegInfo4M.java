/*
 * Serializable holder of one leg's airports, times and aircraft type; it declares only private
 * fields and no accessors.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;

/**
 * 航变航班航节信息
 */
public class FltLegInfo4M implements Serializable {

	private static final long serialVersionUID = 1L;
	//航节起飞机场
	private String legDeptAirport;
	//航节到达机场
	private String legArrvAirport;
	//起飞时刻
	private String deptTime;
	//到达时刻
	private String arrvTime;
	//机型
	private String eqt;
}
