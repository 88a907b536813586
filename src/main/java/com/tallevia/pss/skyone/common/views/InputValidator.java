package com.tallevia.pss.skyone.common.views;

/**
 * 输入校验器
 * 
 */
public interface InputValidator
{
	/**
	 * 校验
	 * 
	 * @param input
	 *            输入字符串
	 * @return 错误提示信息，如果为空则校验通过
	 */
	String validate(String input);

	/** 清除错误 */
	void clearError();
}
