/*
 * Request parameters for a remote black-screen query: an input string, a function key type and a
 * full-screen flag. Each is a plain String with no null handling, so getters return null when a
 * field is unset.
 */
package com.tallevia.pss.skyone.eterm.model;

/**
 * 远端黑屏查询请求参数
 */
public class BlackScreenHostCmdReq {
    /** 输入指令 */
    String inputString;
    /** 功能键类型 */
    String functionKey;
    /** 全屏显示 */
    String fullScreen;

    public String getInputString() {
        return inputString;
    }
    public void setInputString(String inputString) {
        this.inputString = inputString;
    }
    public String getFunctionKey() {
        return functionKey;
    }
    public void setFunctionKey(String functionKey) {
        this.functionKey = functionKey;
    }
	public String getFullScreen() {
		return fullScreen;
	}
	public void setFullScreen(String fullScreen) {
		this.fullScreen = fullScreen;
	}
    

}
