package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;

/**
 * Common part of every server reply: a result code and a message.
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = 3105906441826215570L;

	private int code;

	private String msg;

	public BaseResult() {
	}

	public BaseResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}
