/*
 * Describes a change to an existing PNR. It holds a modify-type string and a PNR number, plus two
 * detail forms: one for a status change and one for splitting passengers off. Both detail forms
 * share remark, SSR-other and response-code fields. The status form adds a line index, action code
 * and group number, while the split form adds a list of passenger entries. Nothing here links
 * modifyType to which detail form is filled, so callers set and read whichever one they need.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model;

import java.util.List;

public class PnrModifyForm {
	private String modifyType;
	private String pnrNo;
	private SplitPaxForm splitPaxForm;
	private StatusModifyForm statusModifyForm;
	public String getModifyType() {
		return modifyType;
	}
	public void setModifyType(String modifyType) {
		this.modifyType = modifyType;
	}
	public String getPnrNo() {
		return pnrNo;
	}
	public void setPnrNo(String pnrNo) {
		this.pnrNo = pnrNo;
	}
	public StatusModifyForm getStatusModifyForm() {
		return statusModifyForm;
	}
	public void setStatusModifyForm(StatusModifyForm statusModifyForm) {
		this.statusModifyForm = statusModifyForm;
	}
	public SplitPaxForm getSplitPaxForm() {
		return splitPaxForm;
	}
	public void setSplitPaxForm(SplitPaxForm splitPaxForm) {
		this.splitPaxForm = splitPaxForm;
	}
	/**
	 * Inner, non-static class: each instance is bound to an enclosing PnrModifyForm and is created
	 * as outer.new StatusModifyForm(), so it cannot be constructed without one. The annotation
	 * only silences unused-member warnings for its body.
	 */
	@SuppressWarnings("unused")
	public class StatusModifyForm {
		public StatusModifyForm(){
		}
		/**
		 * The line index and group number are Strings, so any numeric meaning or range is left to
		 * the caller.
		 */
		private String lineIndex;
		private String actionCode;
		private String ssrOthers;
		private String rmkInfo;
		private String respCode;
		private String groupNum;
		public String getLineIndex() {
			return lineIndex;
		}
		public void setLineIndex(String lineIndex) {
			this.lineIndex = lineIndex;
		}
		public String getActionCode() {
			return actionCode;
		}
		public void setActionCode(String actionCode) {
			this.actionCode = actionCode;
		}
		public String getSsrOthers() {
			return ssrOthers;
		}
		public void setSsrOthers(String ssrOthers) {
			this.ssrOthers = ssrOthers;
		}
		public String getRmkInfo() {
			return rmkInfo;
		}
		public void setRmkInfo(String rmkInfo) {
			this.rmkInfo = rmkInfo;
		}
		public String getRespCode() {
			return respCode;
		}
		public void setRespCode(String respCode) {
			this.respCode = respCode;
		}
		public String getGroupNum() {
			return groupNum;
		}
		public void setGroupNum(String groupNum) {
			this.groupNum = groupNum;
		}
		
	}
	
	/**
	 * Also non-static, so it is created as outer.new SplitPaxForm() and keeps a reference to its
	 * PnrModifyForm.
	 */
	@SuppressWarnings("unused")
	public class SplitPaxForm{
		public SplitPaxForm() {
		}
		
		/**
		 * The list is stored and returned as the same reference. An unset list reads as null, and
		 * an empty list is kept as given.
		 */
		private List<String> splitPaxList;
		private String rmkInfo;
		private String ssrOthers;
		private String respCode;
		public String getRespCode() {
			return respCode;
		}
		public void setRespCode(String respCode) {
			this.respCode = respCode;
		}
		public String getSsrOthers() {
			return ssrOthers;
		}
		public void setSsrOthers(String ssrOthers) {
			this.ssrOthers = ssrOthers;
		}
		public String getRmkInfo() {
			return rmkInfo;
		}
		public void setRmkInfo(String rmkInfo) {
			this.rmkInfo = rmkInfo;
		}
		public List<String> getSplitPaxList() {
			return splitPaxList;
		}
		public void setSplitPaxList(List<String> splitPaxList) {
			this.splitPaxList = splitPaxList;
		}
		
	}
}
