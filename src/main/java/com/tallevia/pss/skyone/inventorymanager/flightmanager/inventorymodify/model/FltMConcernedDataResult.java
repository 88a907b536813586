/*
 * Result wrapper that adds a list of ConcernedTypeVo entries to the shared BaseResult fields.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

import java.util.List;

public class FltMConcernedDataResult extends BaseResult{
	private static final long serialVersionUID = 1L;
    private List<ConcernedTypeVo> data;
	public List<ConcernedTypeVo> getData() {
		return data;
	}
	public void setData(List<ConcernedTypeVo> data) {
		this.data = data;
	}
}
