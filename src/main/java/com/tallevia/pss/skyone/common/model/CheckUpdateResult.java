/*
 * Wraps a CheckUpdateResponse as the data payload of a BaseResult, so an update check returns the
 * common result fields plus the version details.
 */
package com.tallevia.pss.skyone.common.model;

public class CheckUpdateResult extends BaseResult {

	public CheckUpdateResult() {
	}

	public CheckUpdateResult(CheckUpdateResponse data) {
		super();
		this.data = data;
	}

	private static final long serialVersionUID = -6484497410596257337L;

	/**
	 * This payload is null after the no-argument constructor until setData is called.
	 */
	private CheckUpdateResponse data;

	/**
	 * @return the data
	 */
	public CheckUpdateResponse getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(CheckUpdateResponse data) {
		this.data = data;
	}

}
