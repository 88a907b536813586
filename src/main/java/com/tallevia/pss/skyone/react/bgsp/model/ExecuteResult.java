/*
 * Wraps a single ExecuteResult4M, rather than a list, in the shared BaseResult envelope; data is
 * null until set.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * 执行移舱操作的结果
 */
public class ExecuteResult extends BaseResult {
	
	private static final long serialVersionUID = 1L;
	
	private ExecuteResult4M data;

	public ExecuteResult4M getData() {
		return data;
	}

	public void setData(ExecuteResult4M data) {
		this.data = data;
	}

}
