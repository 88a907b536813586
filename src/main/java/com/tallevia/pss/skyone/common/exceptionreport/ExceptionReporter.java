/*
 * Installs a reporting handler for uncaught exceptions and later uploads the reports it left in
 * the exception_report table. init must run first; it keeps the application context and puts a
 * ReportingExceptionHandler in front of the previous default handler, so each crash is stored as a
 * row before normal crash handling continues. sendPendingReports is static and reads the table
 * directly, merging every stored description into one request and clearing the table only when the
 * server answers with code 0.
 */
package com.tallevia.pss.skyone.common.exceptionreport;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.tallevia.mr.db.model.Table;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DatabaseUtils;
import com.tallevia.mr.util.JsonUtils;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.db.PassengerDbMapper;
import com.tallevia.pss.skyone.common.db.model.ExceptionReportColumn;
import com.tallevia.pss.skyone.common.model.ExceptionReportResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常收集工具。
 *
 */
public final class ExceptionReporter {
	/**
	 * Log标签。
	 */
	private static final String logTag = ExceptionReporter.class.getSimpleName();

	/**
	 * 单例对象。
	 */
	private static ExceptionReporter instance;

	/** 应用Context。 */
	private transient Context appContext;

	/**
	 * 私有构造函数。
	 */
	private ExceptionReporter() {
	}

	/**
	 * 获取异常报告工具类内部实例。
	 *
	 * @return 工具类内部实例
	 */
	public static ExceptionReporter getInstance() {
		// Created on the first call; the same object is returned afterwards.
		if (instance == null) {
			instance = new ExceptionReporter();
		}
		return instance;
	}

	/**
	 * 初始化异常收集，安装默认的未捕获异常处理器。
	 *
	 * @param context 上下文
	 */
	public final void init(Context context) {
		appContext = context.getApplicationContext();
		ExceptionSenderFactory.getInstance();
		ExceptionSender sender = ExceptionSenderFactory.getSender();
		ExceptionHandlerInstaller.getInstance();
		// Read before replacing it so the new handler can forward each exception to it; otherwise
		// the earlier crash behaviour would be lost.
		Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new ReportingExceptionHandler(sender, originalHandler, appContext));
	}

	/**
	 * 发送以前未发送成功的异常报告。
	 */
	public static void sendPendingReports() {
		List<ContentValues> cvs = DatabaseUtils.query(SkyOneApplication.getWritableDatabase(),
				new Table("exception_report"), ExceptionReportColumn.class);
		if (cvs != null) {
			int sz = cvs.size();
			if (sz > 0) {
				List<String> pendingReports = new ArrayList<String>(sz);
				for (ContentValues cv : cvs) {
					String exceptionDescription = cv.getAsString("exception_desc");
					if (!TextUtils.isEmpty(exceptionDescription)) {
						pendingReports.add(exceptionDescription);
					}
				}
				// The first row's device and app fields stand for the whole batch; only its
				// exception_desc is replaced by a JSON array of all non-empty descriptions, e.g.
				// three rows with one empty description give an array of two strings.
				ContentValues pendingReportContentValues = cvs.get(0);
				pendingReportContentValues.put("exception_desc", JsonUtils.toJson(pendingReports));

				// Starts non-zero so a thrown ErrorCodeException leaves the rows in place; a null
				// result gives 1, which also keeps them.
				int code = 3;
				try {
					String json = JsonUtils.toJson(PassengerDbMapper.getInstance()
							.toExceptionReport(pendingReportContentValues));
					AppLogger.e(logTag, json);
					ExceptionReportResult result = (ExceptionReportResult) RequestClient.fetchByKey(
							ExtendedRequestType.EXCEPTION_REPORT, json);
					code = (result != null) ? result.getCode() : 1;
				} catch (ErrorCodeException e) {
					// 发送失败时保留本地报告，下次再发送
				}
				if (code == 0) {
					DatabaseUtils.clearTable(SkyOneApplication.getWritableDatabase(), "exception_report");
				}
			}
		}
	}
}
