/*
 * Pairs one flight segment, held as a SegmentVo4M, with the PNRs booked on it, each a PnrInSeg4M
 * carrying its passengers. Both fields are null until set, and the getters return the stored
 * references.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 游离旅客信息查询实体
 */
public class SegPassVo4M  implements Serializable{
	
	private static final long serialVersionUID = -2174203124793165320L;
	
	//航班信息
	private SegmentVo4M segVo;	

	
	public SegmentVo4M getSegVo() {
		return segVo;
	}

	public void setSegVo(SegmentVo4M segVo) {
		this.segVo = segVo;
	}

	public List<PnrInSeg4M> getPnrSegInfo() {
		return pnrSegInfo;
	}
	public void setPnrSegInfo(List<PnrInSeg4M> pnrSegInfo) {
		this.pnrSegInfo = pnrSegInfo;
	}
	//PNR下指定航班下的旅客信息
	private List<PnrInSeg4M> pnrSegInfo;

}
