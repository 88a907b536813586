/*
 * Extends the shared base result with a list of strings as its payload. The list is null until
 * something assigns it.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * 开舱/关舱确认结果: 每行一条待确认信息
 */
public class CabinConfirmResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
