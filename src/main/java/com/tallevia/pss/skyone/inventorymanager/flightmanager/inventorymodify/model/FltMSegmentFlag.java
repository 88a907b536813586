package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

/**
 * One segment flag of the flag picker: its letter, its name, its state and whether it is set.
 */
public class FltMSegmentFlag {

	private String abbr;
	private String name;
	private int state;
	private boolean flag;

	public FltMSegmentFlag(String abbr, String name, int state, boolean flag) {
		this.abbr = abbr;
		this.name = name;
		this.state = state;
		this.flag = flag;
	}

	public String getAbbr() {
		return abbr;
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
