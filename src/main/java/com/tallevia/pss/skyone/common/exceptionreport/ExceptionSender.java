/*
 * Stores one exception report as a row of the exception_report table, where
 * ExceptionReporter.sendPendingReports later picks it up.
 */
package com.tallevia.pss.skyone.common.exceptionreport;

import android.content.ContentValues;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DatabaseUtils;
import com.tallevia.pss.skyone.common.SkyOneApplication;

/**
 * 异常发送器。
 * <ul>
 * 将异常信息保存到本地数据库，待之后发送。
 * </ul>
 * 
 */
public class ExceptionSender {
	/**
	 * Log标签。
	 */
	private static final String logTag = ExceptionSender.class.getSimpleName();

	/**
	 * 保存异常报告。
	 * 
	 * @param values 异常报告内容
	 */
	public static void send(ContentValues values) {
		AppLogger.log(logTag, "sendException");
		// Sets exception_type to true before inserting; the caller's ContentValues is changed in
		// place.
		values.put("exception_type", true);
		DatabaseUtils.insert(SkyOneApplication.getWritableDatabase(), "exception_report", values);
	}
}
