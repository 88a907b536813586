package com.tallevia.pss.skyone.common.exceptionreport;

/**
 * 异常报告描述器。
 * <ul>
 * 将Java异常对象转换成相应的文本描述，用于日志或报告记录。
 * </ul>
 *
 */
public interface ExceptionDescriber {

	/**
	 * 将Java异常对象转换成相应的文本描述，用于日志或报告记录。
	 *
	 * @param threadName 引发异常的线程名称
	 * @param throwable 异常对象
	 * @return 相应的文本描述
	 */
	String describe(String threadName, Throwable throwable);
}
