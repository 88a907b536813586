package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * <p>
 * 客票列表查询结果
 * </p>
 * 
 */
public class QueryTicketListTaskResult extends BaseResult {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = -3093198439037272628L;

	/**
	 * Payload of the ticket list query; null until setData is called.
	 */
	private TicketResultVo data;

	/**
	 * @return the data
	 */
	public TicketResultVo getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(TicketResultVo data) {
		this.data = data;
	}
}
