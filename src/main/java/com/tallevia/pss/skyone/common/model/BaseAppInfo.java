package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;

/**
 * This holds device and app details and is extended by ExceptionReport. The setters are final, so
 * a subclass constructor that calls them always runs the code in this class.
 */
public class BaseAppInfo implements Serializable {

    /**
     * ExceptionReport's constructor calls this one through super() and then fills the fields with
     * setters.
     */
    public BaseAppInfo() {
    }

    /**
     * The ten String parameters come in a fixed order. Passing two in swapped positions compiles
     * without error, so callers must match this order exactly.
     */
    public BaseAppInfo(String deviceId, String deviceType, String deviceCorp,
    		String deviceSysVersion, String deviceDesc, String appName,
    		String appVersion, String appBranchVersion, String appPackName,
    		String appDesc) {
        super();
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.deviceCorp = deviceCorp;
        this.deviceSysVersion = deviceSysVersion;
        this.deviceDesc = deviceDesc;
        this.appName = appName;
        this.appVersion = appVersion;
        this.appBranchVersion = appBranchVersion;
        this.appPackName = appPackName;
        this.appDesc = appDesc;
    }

    /**
     * Changing this number breaks deserialization of instances serialized earlier, including those
     * of ExceptionReport, whose serialized form also records this class.
     */
    private static final long serialVersionUID = -5798250983669309592L;

    private String deviceId;
    private String deviceType;
    private String deviceCorp;
    private String deviceSysVersion;
    private String deviceDesc;
    private String appName;
    private String appVersion;
    private String appBranchVersion;
    private String appPackName;
    private String appDesc;

    /**
     * @return the deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId
     *            the deviceId to set
     */
    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the deviceType
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * @param deviceType
     *            the deviceType to set
     */
    public final void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @return the deviceCorp
     */
    public String getDeviceCorp() {
        return deviceCorp;
    }

    /**
     * @param deviceCorp
     *            the deviceCorp to set
     */
    public final void setDeviceCorp(String deviceCorp) {
        this.deviceCorp = deviceCorp;
    }

    /**
     * @return the deviceSysVersion
     */
    public String getDeviceSysVersion() {
        return deviceSysVersion;
    }

    /**
     * @param deviceSysVersion
     *            the deviceSysVersion to set
     */
    public final void setDeviceSysVersion(String deviceSysVersion) {
        this.deviceSysVersion = deviceSysVersion;
    }

    /**
     * @return the deviceDesc
     */
    public String getDeviceDesc() {
        return deviceDesc;
    }

    /**
     * @param deviceDesc
     *            the deviceDesc to set
     */
    public final void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    /**
     * @return the appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @param appName
     *            the appName to set
     */
    public final void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion
     *            the appVersion to set
     */
    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return the appPackName
     */
    public String getAppPackName() {
        return appPackName;
    }

    /**
     * @param appPackName
     *            the appPackName to set
     */
    public final void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    /**
     * @return the appBranchVersion
     */
    public String getAppBranchVersion() {
        return appBranchVersion;
    }

    /**
     * @param appBranchVersion
     *            the appBranchVersion to set
     */
    public final void setAppBranchVersion(String appBranchVersion) {
        this.appBranchVersion = appBranchVersion;
    }

    /**
     * @return the appDesc
     */
    public String getAppDesc() {
        return appDesc;
    }

    /**
     * @param appDesc
     *            the appDesc to set
     */
    public final void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

}
