/*
 * Extends the shared base result with a string-to-string map as its payload. getData hands back
 * the held map itself, not a copy.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.Map;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * 开舱/关舱执行结果
 */
public class CabinExecuteResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private Map<String, String> data;

	public Map<String, String> getData() {
		return data;
	}
}
