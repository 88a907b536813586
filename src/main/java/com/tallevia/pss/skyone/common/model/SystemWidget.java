/*
 * A serializable type with no fields, used as the element type of LoginRS's widget list.
 */
package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;

/**
 * 系统界面模块
 */
public class SystemWidget implements Serializable {

	private static final long serialVersionUID = 1L;
}
