/*
 * Wraps a list of ExecuteResult4M items in the shared BaseResult envelope and adds only a settable
 * data list, which starts null.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

import java.util.List;

/**
 * 4M接口返回的 执行结果
 */
public class BGSPExecuteResult4MResult extends BaseResult {

	private static final long serialVersionUID = -8437077187011882173L;
	
	private List<ExecuteResult4M> data;

	public List<ExecuteResult4M> getData() {
		return data;
	}

	public void setData(List<ExecuteResult4M> data) {
		this.data = data;
	}

}
