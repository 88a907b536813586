package com.tallevia.pss.skyone.common.model;

/**
 * A reply whose data is one string.
 */
public class DataStringResult extends BaseResult {

	private static final long serialVersionUID = -1290318545305964717L;

	private String data;

	public String getData() {
		return data;
	}

}
