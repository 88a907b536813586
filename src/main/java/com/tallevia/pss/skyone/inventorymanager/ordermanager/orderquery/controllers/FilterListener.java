package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.FFResultVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.PnrQueryVo;

import java.util.List;

/**
 *
 * 结果筛选监听器;
 *
 */
public interface FilterListener {

	/**
	 * 筛选结果或排序类型发生变化时执行;
	 *
	 * @param pnrs
	 *            当前订单列表;
	 * @param ffResultVo
	 *            当前城市对下所有乘客类型的人数;
	 * @param segment
	 *            城市对;
	 * @param ff
	 *            人数信息;
	 *
	 */
	void updateSummary(List<PnrQueryVo> pnrs, FFResultVo ffResultVo,
			String segment, String ff);
}
