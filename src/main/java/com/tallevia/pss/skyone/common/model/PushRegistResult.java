package com.tallevia.pss.skyone.common.model;

public class PushRegistResult extends BaseResult {

	private static final long serialVersionUID = 2592881171815345882L;

	/**
	 * This is null until setData is called, because no constructor fills it.
	 */
	private ClientRegisterReport data;

	/**
	 * @return the data
	 */
	public ClientRegisterReport getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(ClientRegisterReport data) {
		this.data = data;
	}

}
