/*
 * Groups the segments of one itinerary line with the line's number, a segment count, an airline
 * group string and a share-line flag. The flag is held as text.
 */
package com.tallevia.pss.skyone.inventorymanager.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AVLineVo implements Serializable {

	private static final long serialVersionUID = 8576335491040424996L;

	
	/**
	 * Starts as an empty list so callers can add segments without a null check. setAvsegmentlist
	 * replaces the whole list.
	 */
	private List<AVSegmentVo> avsegmentlist = new ArrayList<AVSegmentVo>();
	
	private String lineno;
	

	
	/**
	 * Set on its own and never computed from avsegmentlist, so it matches the list size only if
	 * callers keep the two in step.
	 */
	private int segcount;
	

	private String airlinegroup="";
	
	/**
	 * The share flag is the text "FALSE" by default, not a boolean, so readers must compare
	 * strings.
	 */
	private String shareline ="FALSE";

	public int getSegcount() {
		return segcount;
	}

	public void setSegcount(int segcount) {
		this.segcount = segcount;
	}

	public List<AVSegmentVo> getAvsegmentlist() {
		return avsegmentlist;
	}

	public void setAvsegmentlist(List<AVSegmentVo> avsegmentlist) {
		this.avsegmentlist = avsegmentlist;
	}

	public String getLineno() {
		return lineno;
	}

	public void setLineno(String lineno) {
		this.lineno = lineno;
	}


	public String getAirlinegroup() {
		return airlinegroup;
	}

	public void setAirlinegroup(String airlinegroup) {
		this.airlinegroup = airlinegroup;
	}

	public String getShareline() {
		return shareline;
	}

	public void setShareline(String shareline) {
		this.shareline = shareline;
	}
	
}
