/*
 * A serializable reply to client push registration that carries no fields.
 */
package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;

/**
 * 客户端推送注册的返回信息。
 */
public class ClientRegisterReport implements Serializable {

	private static final long serialVersionUID = 1L;

}
