/*
 * Column names of the exception-report table, kept as string constants. The device and app columns
 * line up with the fields of BaseAppInfo, and the exception description and report time line up
 * with ExceptionReport. Some constant names differ from the column text they hold:
 * DEVICE_SYS_VERSION holds "device_system_version" and APP_PACK_NAME holds "app_package_name", so
 * queries must use the constants rather than names built from the Java identifiers.
 */
package com.tallevia.pss.skyone.common.db.model;

import com.tallevia.mr.db.model.BaseColumns;

/**
 * <b>
 * 应用异常报告
 * </b>
 */
public class ExceptionReportColumn implements BaseColumns {

    /**
     * The private constructor stops instantiation; only the static constants are meant to be used.
     */
    private ExceptionReportColumn() {
    }

    /**
     * 设备编号
     */
    public static final String DEVICE_ID = "device_id";

    /**
     * 设备类型（手机，平板）
     */
    public static final String DEVICE_TYPE = "device_type";

    /**
     * 设备厂商
     */
    public static final String DEVICE_CORP = "device_corp";

    /**
     * 设备系统版本号
     */
    public static final String DEVICE_SYS_VERSION = "device_system_version";

    /**
     * 设备描述（设备型号等等）
     */
    public static final String DEVICE_DESC = "device_desc";

    /**
     * 应用名称
     */
    public static final String APP_NAME = "app_name";

    /**
     * 应用显示版本号
     */
    public static final String APP_VERSION = "app_version";

    /**
     * 应用唯一标识（内部版本号）
     */
    public static final String APP_BRANCH_VERSION = "app_branch_version";

    /**
     * 应用包名
     */
    public static final String APP_PACK_NAME = "app_package_name";

    /**
     * 异常类型（奔溃，警告等等）
     */
    public static final String EXCEPTION_TYPE = "exception_type";

    /**
     * 异常描述
     */
    public static final String EXCEPTION_DESC = "exception_desc";

    /**
     * 上报时间
     */
    public static final String REPORT_TIME = "report_time";
}
