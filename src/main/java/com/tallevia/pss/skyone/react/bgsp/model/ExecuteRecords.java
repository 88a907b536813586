/*
 * Groups the cabin-move results shown on a page into a success list and a failure list, together
 * with a failure count and a sort selector. It only stores what it is given; no sorting or
 * counting happens in this class.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.util.List;

/**
 * 页面执行移舱数据聚合后的model
 */
public class ExecuteRecords {

	/**
	 * 执行成功数据List
	 */
	private List<ExecuteRecord> successRecordList;
	
	
	/**
	 * 执行失败数据List
	 */
	private List<ExecuteRecord> failureRecordList;
	
	
	/**
	 * 总共的移舱失败数量
	 */
	private int totalFailedMovePsrNum;
	
	
	/**
	 * 排序类型
	 */
	private int sortType;
	
	/**
	 * Leaves both lists null and both ints zero until the setters run.
	 */
	public ExecuteRecords() {
	}
	
	/**
	 * 直接填写的构造函数
	 * @param successRecordList
	 * @param failureRecordList
	 * @param totalFailedMovePsrNum
	 * @param sortType
	 */
	public ExecuteRecords(List<ExecuteRecord> successRecordList,
			List<ExecuteRecord> failureRecordList, int totalFailedMovePsrNum,
			int sortType) {
		super();
		// Keeps the caller's list references rather than copies, so later changes to those lists
		// show through the getters.
		this.successRecordList = successRecordList;
		this.failureRecordList = failureRecordList;
		// Taken as given and not derived from failureRecordList, so it can differ from that list's
		// size.
		this.totalFailedMovePsrNum = totalFailedMovePsrNum;
		this.sortType = sortType;
	}


	public List<ExecuteRecord> getSuccessRecordList() {
		return successRecordList;
	}
	
	public void setSuccessRecordList(List<ExecuteRecord> successRecordList) {
		this.successRecordList = successRecordList;
	}
	
	public List<ExecuteRecord> getFailureRecordList() {
		return failureRecordList;
	}
	
	public void setFailureRecordList(List<ExecuteRecord> failureRecordList) {
		this.failureRecordList = failureRecordList;
	}
	
	public int getTotalFailedMovePsrNum() {
		return totalFailedMovePsrNum;
	}

	public void setTotalFailedMovePsrNum(int totalFailedMovePsrNum) {
		this.totalFailedMovePsrNum = totalFailedMovePsrNum;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	
}
