/*
 * Carries the sales lines of a PNR as two lists of display strings: plain entries, and T entries
 * that carry a ticketed flag. It also holds a count and an office value, and both lists start
 * empty rather than null.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model;

import java.util.ArrayList;
import java.util.List;

public class PnrSalesVo {
	
	/**
	 * 文件信息
	 */
	private List<PnrSaleVo> salesList = new ArrayList<PnrSaleVo>();
	/**
	 * T，
	 */
	private List<PnrTVo> tList = new ArrayList<PnrTVo>();
	/**
	 * 文件长度
	 */
	private int count;
	private String office;
	
	
	public List<PnrSaleVo> getSalesList() {
		return salesList;
	}
	public void setSalesList(List<PnrSaleVo> salesList) {
		this.salesList = salesList;
	}
	
	/**
	 * count is stored separately and is not recomputed from salesList when either one changes.
	 */
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<PnrTVo> gettList() {
		return tList;
	}
	public void settList(List<PnrTVo> tList) {
		this.tList = tList;
	}
	public String getOffice() {
		return office;
	}
	public void setOffice(String office) {
		this.office = office;
	}

	public class PnrSaleVo {
		
		/**
		 * Defaults to the HTML non-breaking-space entity, so an entry left unset renders as a
		 * blank cell instead of collapsing.
		 */
		private String srcString = "&nbsp;";
		
		public String getSrcString() {
			return srcString;
		}

		public void setSrcString(String srcString) {
			this.srcString = srcString;
		}

		
		
	}
	
	public class PnrTVo {
		
		private String srcT = "&nbsp;";
		/**
		 * The ticketed flag is kept as the text true or false rather than as a boolean, and it
		 * starts as false.
		 */
		private String isTkt = "false";
		
		public String getSrcT() {
			return srcT;
		}
		public void setSrcT(String srcT) {
			this.srcT = srcT;
		}
		
		public String getIsTkt() {
			return isTkt;
		}
		public void setIsTkt(String isTkt) {
			this.isTkt = isTkt;
		}
		
	}

	

}
