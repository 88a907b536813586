/*
 * Acts as the default uncaught-exception handler: it turns the failing thread and throwable into a
 * text description, adds device and app details, stores the result through ExceptionSender and
 * then hands the exception to the handler installed before it. The row is only written locally
 * here; uploading happens elsewhere from the exception_report table.
 */
package com.tallevia.pss.skyone.common.exceptionreport;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * 开启异常收集后使用的异常处理体。
 *
 */
public class ReportingExceptionHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Log标签。
	 */
	private static final String logTag = ReportingExceptionHandler.class.getSimpleName();

	/**
	 * 异常收集上下文。
	 */
	private final transient Context context;

	/**
	 * 原始异常处理器。
	 */
	private Thread.UncaughtExceptionHandler originalHandler;

	/**
	 * 异常发送器。
	 */
	private final ExceptionSender sender;

	/**
	 * 异常报告描述器。
	 */
	private ExceptionDescriber describer;

	public ReportingExceptionHandler(ExceptionSender sender, Thread.UncaughtExceptionHandler originalHandler,
			Context context) {
		this.context = context;
		this.originalHandler = originalHandler;
		this.sender = sender;
		// Each handler gets its own DefaultExceptionDescriber with an empty marker list.
		this.describer = new DefaultExceptionDescriber(this.context, new ArrayList<ExceptionMarker>());
		AppLogger.e(logTag, "ExceptionReporter created, original handler is "
				+ (originalHandler == null ? "null" : originalHandler.getClass().getName()));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java .lang.Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Fallback text used when no describer is set; a null thread passes a null name to the
		// describer.
		String errorDescription = "UncaughtException";
		if (describer != null) {
			String threadName = null;
			if (thread != null) {
				threadName = thread.getName();
			}
			errorDescription = describer.describe(threadName, throwable);
		}
		AppLogger.e(logTag, "Tracking Exception: " + errorDescription);
		// Capacity 11 matches the eleven columns put below.
		ContentValues values = new ContentValues(11);
		values.put("device_id", Settings.Secure.getString(context.getContentResolver(), "android_id"));
		values.put("device_type", context.getString(R.string.device_type));
		values.put("device_corp", Build.BRAND);
		values.put("device_system_version", Build.VERSION.RELEASE);
		values.put("device_desc", Build.DISPLAY);
		values.put("app_name", context.getString(R.string.app_name));
		values.put("app_version", getAppVersion(context));
		values.put("app_branch_version", context.getString(R.string.app_branch_version));
		values.put("app_package_name", context.getPackageName());
		values.put("exception_desc", errorDescription);
		values.put("report_time", DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		// Storing happens before forwarding, so the row is written even if the original handler
		// does not return.
		sender.send(values);
		// With no earlier handler the exception stops here after being recorded.
		if (originalHandler != null) {
			AppLogger.e(logTag, "Passing exception to original handler.");
			originalHandler.uncaughtException(thread, throwable);
		}
	}

	/**
	 * 获取当前APP版本号。
	 *
	 * @param context 异常捕捉器上下文
	 * @return 当前APP版本号
	 */
	private static String getAppVersion(Context context) {
		// Returned unchanged when the package lookup fails, so app_version is then an empty
		// string.
		String version = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.logException(logTag, e);
		}
		return version;
	}
}
