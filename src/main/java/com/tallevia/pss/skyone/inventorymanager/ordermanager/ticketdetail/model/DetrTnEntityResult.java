/*
 * Wraps a DetrTnEntity as the data payload of a BaseResult and adds only its getter, setter and
 * serialVersionUID.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * DetrTnEntityResult
 *
 *
 */
public class DetrTnEntityResult extends BaseResult{

	private static final long serialVersionUID = 124124L;
	// 订解详情返回实体
	private DetrTnEntity data;

	public DetrTnEntity getData() {
		return data;
	}

	public void setData(DetrTnEntity data) {
		this.data = data;
	}
}
