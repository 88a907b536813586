/*
 * Builds the text of an exception report from the thread name and the throwable's stack trace.
 */
package com.tallevia.pss.skyone.common.exceptionreport;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * 默认的异常报告描述器：线程名称加异常的堆栈。
 */
public class DefaultExceptionDescriber implements ExceptionDescriber {

	public DefaultExceptionDescriber(Context context, List<ExceptionMarker> markers) {
	}

	@Override
	public String describe(String threadName, Throwable throwable) {
		// For example, thread "main" gives "Thread: main" on the first line, followed by the stack
		// trace.
		return "Thread: " + threadName + "\n" + Log.getStackTraceString(throwable);
	}
}
