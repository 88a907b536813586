/*
 * Holds the passenger section of a PNR: group name and flag, several head counts, a pagination
 * flag and a list of per-passenger entries. The class has no logic. Each field is set and read on
 * its own, so the counts are neither derived from nor checked against the passengers list, and
 * whoever fills the object must keep them consistent. Per-passenger entries are inner (non-static)
 * instances, so they are created through an existing container, as container.new PnrPassengerVo().
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model;

import java.util.List;

public class PnrPassengersVo {
	
	//团队PNR团队名称
	private String groupName;
	//是否团队
	private boolean group;
	//乘机人纯团队数
	private int groupTotalNbr;
	//乘机人总人数
	private int totalPaxNbr;
	//没有证件号乘机人数
	private int noIdPaxNbr;
	//可用常客卡数
	private int ffpNbr;
	//翻页标志
	private boolean paginationFlag;
	//乘机人列表
	private List<PnrPassengerVo> passengers;
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * The boolean getter uses the is-prefix, so bean tools see the property as group, not isGroup.
	 */
	public boolean isGroup() {
		return group;
	}
	public void setGroup(boolean group) {
		this.group = group;
	}
	
	public int getGroupTotalNbr() {
		return groupTotalNbr;
	}
	public void setGroupTotalNbr(int groupTotalNbr) {
		this.groupTotalNbr = groupTotalNbr;
	}
	public int getTotalPaxNbr() {
		return totalPaxNbr;
	}
	public void setTotalPaxNbr(int totalPaxNbr) {
		this.totalPaxNbr = totalPaxNbr;
	}
	public int getNoIdPaxNbr() {
		return noIdPaxNbr;
	}
	public void setNoIdPaxNbr(int noIdPaxNbr) {
		this.noIdPaxNbr = noIdPaxNbr;
	}
	public int getFfpNbr() {
		return ffpNbr;
	}
	public void setFfpNbr(int ffpNbr) {
		this.ffpNbr = ffpNbr;
	}
	public boolean isPaginationFlag() {
		return paginationFlag;
	}
	public void setPaginationFlag(boolean paginationFlag) {
		this.paginationFlag = paginationFlag;
	}
	/**
	 * Returns the stored list itself, not a copy. It is null until setPassengers is called,
	 * because the field has no initializer.
	 */
	public List<PnrPassengerVo> getPassengers() {
		return passengers;
	}
	public void setPassengers(List<PnrPassengerVo> passengers) {
		this.passengers = passengers;
	}
	
	/**
	 * Being non-static, each instance holds a reference to its enclosing PnrPassengersVo and
	 * cannot be created without one. This matters to any tool that builds classes reflectively
	 * through a no-argument constructor.
	 */
	public class PnrPassengerVo {
		
		//人事编号
		private String no;
		//乘机人
		private String name;
		//证件类型
		private String idType;
		//证件号码
		private String idCard;
		//常客卡号
		private String ffpNo;
		//联系信息
		private String contact;
		//证件号码序号，-1没有证件号码
		private int idNo;
		//常客卡序号
		private int ffpEtermNo;
		//旅客类型
		private String paxType;
		//年龄
		private String umAge;
		//旅客类型描述
		private String paxTypeText; 
		//乘机人姓名
		private String onlyName;
		
		
		
		public String getNo() {
			return no;
		}
		public void setNo(String no) {
			this.no = no;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getIdType() {
			return idType;
		}
		public void setIdType(String idType) {
			this.idType = idType;
		}
		public String getIdCard() {
			return idCard;
		}
		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}
		public String getFfpNo() {
			return ffpNo;
		}
		public void setFfpNo(String ffpNo) {
			this.ffpNo = ffpNo;
		}
		public String getContact() {
			return contact;
		}
		public void setContact(String contact) {
			this.contact = contact;
		}
		public int getIdNo() {
			return idNo;
		}
		/**
		 * The value follows the convention that -1 marks a passenger with no identity document.
		 * The container's noIdPaxNbr is a separate count and is not updated here.
		 */
		public void setIdNo(int idNo) {
			this.idNo = idNo;
		}
		public int getFfpEtermNo() {
			return ffpEtermNo;
		}
		public void setFfpEtermNo(int ffpEtermNo) {
			this.ffpEtermNo = ffpEtermNo;
		}
		public String getPaxType() {
			return paxType;
		}
		public void setPaxType(String paxType) {
			this.paxType = paxType;
		}
		public String getUmAge() {
			return umAge;
		}
		public void setUmAge(String umAge) {
			this.umAge = umAge;
		}
		public String getPaxTypeText() {
			return paxTypeText;
		}
		public void setPaxTypeText(String paxTypeText) {
			this.paxTypeText = paxTypeText;
		}
		public String getOnlyName() {
			return onlyName;
		}
		public void setOnlyName(String onlyName) {
			this.onlyName = onlyName;
		}
		
	}
}
