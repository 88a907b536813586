/*
 * Holds one ExceptionSender, created when the class loads, and a lazily created singleton of
 * itself. getSender is static and returns that sender without needing getInstance.
 */
package com.tallevia.pss.skyone.common.exceptionreport;

/**
 * 异常发送器工厂。
 */
public final class ExceptionSenderFactory {

	private static ExceptionSenderFactory instance;

	private static final ExceptionSender SENDER = new ExceptionSender();

	private ExceptionSenderFactory() {
	}

	public static synchronized ExceptionSenderFactory getInstance() {
		if (instance == null) {
			instance = new ExceptionSenderFactory();
		}
		return instance;
	}

	public static ExceptionSender getSender() {
		return SENDER;
	}
}
