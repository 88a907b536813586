/*
 * Provides one lazily created, shared instance; getInstance is synchronized, so concurrent first
 * calls still create only one.
 */
package com.tallevia.pss.skyone.common.exceptionreport;

/**
 * 异常处理器安装器。
 */
public final class ExceptionHandlerInstaller {

	private static ExceptionHandlerInstaller instance;

	private ExceptionHandlerInstaller() {
	}

	public static synchronized ExceptionHandlerInstaller getInstance() {
		if (instance == null) {
			instance = new ExceptionHandlerInstaller();
		}
		return instance;
	}
}
