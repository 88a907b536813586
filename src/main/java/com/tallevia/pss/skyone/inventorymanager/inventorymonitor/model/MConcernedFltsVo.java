/*
 * Wraps a list of MConcernedFltVo entries; the no-arg constructor leaves it null, while the list
 * constructor and the setter store the given instance without copying.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 
 * 关注航线 模型
 */
public class MConcernedFltsVo {
	private List<MConcernedFltVo> concernedFltVos;

	public MConcernedFltsVo() {
		super();
	}

	public MConcernedFltsVo(List<MConcernedFltVo> concernedFltVos) {
		this.concernedFltVos = concernedFltVos;
	}

	public List<MConcernedFltVo> getConcernedFltVos() {
		return concernedFltVos;
	}

	public void setConcernedFltVos(List<MConcernedFltVo> concernedFltVos) {
		this.concernedFltVos = concernedFltVos;
	}
}
