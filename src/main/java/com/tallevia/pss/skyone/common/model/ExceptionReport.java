/*
 * Extends BaseAppInfo with an exception description and a report time, both kept as plain Strings.
 * The twelve-argument constructor calls the no-argument parent constructor and then fills the ten
 * inherited fields through the parent's public setters, because those fields are private to
 * BaseAppInfo.
 */
package com.tallevia.pss.skyone.common.model;

public class ExceptionReport extends BaseAppInfo {

    public ExceptionReport() {
    }

    public ExceptionReport(String deviceId, String deviceType,
            String deviceCorp, String deviceSysVersion, String deviceDesc,
            String appName, String appVersion,
            String appBranchVersion, String appPackName, String appDesc,
            String exceptionDesc, String reportTime) {
        // The inherited setters are final, so calling them from this constructor cannot run
        // subclass code on an object that is not fully built.
        super();
        this.setDeviceId(deviceId);
        this.setDeviceType(deviceType);
        this.setDeviceCorp(deviceCorp);
        this.setDeviceSysVersion(deviceSysVersion);
        this.setDeviceDesc(deviceDesc);
        this.setAppName(appName);
        this.setAppVersion(appVersion);
        this.setAppBranchVersion(appBranchVersion);
        this.setAppPackName(appPackName);
        this.setAppDesc(appDesc);
        // The two own fields are assigned directly; the parent's appDesc has no column in
        // ExceptionReportColumn, and the exception_type column has no field here.
        this.exceptionDesc = exceptionDesc;
        this.reportTime = reportTime;
    }

    /**
     * This id is separate from BaseAppInfo's id; each class in the hierarchy checks its own id
     * when a stream is read.
     */
    private static final long serialVersionUID = 3399020990198531083L;

    /**
     * 异常描述
     */
    private String exceptionDesc;

    /**
     * 上报时间
     */
    private String reportTime;

    /**
     * @return the exceptionDesc
     */
    public String getExceptionDesc() {
        return exceptionDesc;
    }

    /**
     * @param exceptionDesc
     *            the exceptionDesc to set
     */
    public final void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    /**
     * @return the reportTime
     */
    public String getReportTime() {
        return reportTime;
    }

    /**
     * @param reportTime
     *            the reportTime to set
     */
    public final void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }
}
