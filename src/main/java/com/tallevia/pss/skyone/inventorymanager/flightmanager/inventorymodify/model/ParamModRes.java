/*
 * Pairs a ParamModification request with its result text and a host command string; it only stores
 * and returns them.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

public class ParamModRes {

	private ParamModification paramReq;
	private String modResult;
	private String hostCmd;
	
	
	public ParamModification getParamReq() {
		return paramReq;
	}
	public void setParamReq(ParamModification paramReq) {
		this.paramReq = paramReq;
	}
	public String getModResult() {
		return modResult;
	}
	public void setModResult(String modResult) {
		this.modResult = modResult;
	}
	public String getHostCmd() {
		return hostCmd;
	}
	public void setHostCmd(String hostCmd) {
		this.hostCmd = hostCmd;
	}


	
}
