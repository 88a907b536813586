/*
 * Pairs a flight frequency result with a list of PNR query rows, as carried by QueryPnrListResult.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model;

import java.util.ArrayList;
import java.util.List;

public class MLResultsVo implements Cloneable{

	private FFResultVo ffResultVo;
	private List<PnrQueryVo> pnrQueryVoList;
	
	/**
	 * Returns a new object with a fresh ArrayList holding the same PnrQueryVo references;
	 * ffResultVo is not carried over, and the PNR list must be set first, or addAll throws
	 * NullPointerException.
	 */
	public Object cloneMe(){
		MLResultsVo vo = new MLResultsVo();
		List<PnrQueryVo> newList = new ArrayList<PnrQueryVo>();
		newList.addAll(pnrQueryVoList);
		vo.setPnrList(newList);
		return vo;
	}
	
	public FFResultVo getFfResultVo()
	{
		return ffResultVo;
	}
	
	public void setFfResultVo(FFResultVo ffResultVo) {
		this.ffResultVo = ffResultVo;
	}

	public List<PnrQueryVo> getPnrList() {
		return pnrQueryVoList;
	}

	public void setPnrList(List<PnrQueryVo> list) {
		this.pnrQueryVoList = list;
	}	
}
