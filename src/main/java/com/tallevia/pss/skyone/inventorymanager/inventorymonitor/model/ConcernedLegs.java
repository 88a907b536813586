/*
 * Serializable payload of ConcernedLegResult holding the list of MConcernedFltVo entries; the list
 * is stored and returned as the same instance and is null until set.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.io.Serializable;
import java.util.List;

public class ConcernedLegs implements Serializable {

	private static final long serialVersionUID = 7068897849894362256L;
	
	private List<MConcernedFltVo> concernedFltVos; // 关注航班

	public List<MConcernedFltVo> getConcernedFltVos() {
		return concernedFltVos;
	}

	public void setConcernedFltVos(List<MConcernedFltVo> concernedFltVos) {
		this.concernedFltVos = concernedFltVos;
	}
}
