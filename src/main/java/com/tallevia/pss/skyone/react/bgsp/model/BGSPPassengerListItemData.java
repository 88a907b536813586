/*
 * Pairs one passenger record with the PNR segment it belongs to, plus a position and an expanded
 * flag for the passenger list view; equality and hashing use only the two referenced objects.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

/**
 * 乘机人页面的具体乘机人对象
 */
public class BGSPPassengerListItemData {

	private PnrInSeg4M pnrInSeg4M;
	private PassInfo4M passInfo4M;
	/**
	 * Position supplied by the caller, stored unchanged and ignored by equals and hashCode.
	 */
	private int passInfoPosition;
	private boolean isExpanded;
	
	public BGSPPassengerListItemData (PnrInSeg4M pnrInSeg4M, PassInfo4M passInfo4M, int passInfoPosition) {
		this.pnrInSeg4M = pnrInSeg4M;
		this.passInfo4M = passInfo4M;
		this.passInfoPosition = passInfoPosition;
		// Every new item starts collapsed; only setExpanded changes the flag afterwards.
		this.isExpanded = false;
	}

	public PnrInSeg4M getPnrInSeg4M() {
		return pnrInSeg4M;
	}

	public void setPnrInSeg4M(PnrInSeg4M pnrInSeg4M) {
		this.pnrInSeg4M = pnrInSeg4M;
	}

	public PassInfo4M getPassInfo4M() {
		return passInfo4M;
	}

	public void setPassInfo4M(PassInfo4M passInfo4M) {
		this.passInfo4M = passInfo4M;
	}

	public int getPassInfoPosition() {
		return passInfoPosition;
	}

	public void setPassInfoPosition(int passInfoPosition) {
		this.passInfoPosition = passInfoPosition;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((passInfo4M == null) ? 0 : passInfo4M.hashCode());
		result = prime * result
				+ ((pnrInSeg4M == null) ? 0 : pnrInSeg4M.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BGSPPassengerListItemData other = (BGSPPassengerListItemData) obj;
		// Compared by reference, so two items match only when they hold the very same PassInfo4M
		// and PnrInSeg4M instances; position and expanded state never affect the result.
		if (other.passInfo4M != passInfo4M)
			return false;
		if (other.pnrInSeg4M != pnrInSeg4M)
			return false;
		return true;
	}
	
	
}
