/*
 * Session data after login: the user id, password, system and office, plus a session id and a
 * security level. All six fields are plain Strings with simple getters and setters, and none is
 * transient, so each one, the password included, is written whenever the object is serialized.
 */
package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;

/**
 * 用于输入SessionVo对象
 */
public class SessionVo implements Serializable {

    /**
     * serialVersionUID : long
     */
    private static final long serialVersionUID = -3725038262732807754L;

    /**
     * 用户ID
     */
    private String icsId;

    /**
     * 用户密码
     */
    private String icsPwd;

    /**
     * 用户系统
     */
    private String usasSystem;

    /**
     * 用户办事处
     */
    private String office;

    /**
     * sessionId : String
     */
    private String sessionId;

    /**
     * securityLevel : String
     */
    private String securityLevel;

    /**
     * The getters return null for any field that was never set; nothing is checked on set.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getIcsId() {
        return icsId;
    }

    public void setIcsId(String icsId) {
        this.icsId = icsId;
    }

    public String getIcsPwd() {
        return icsPwd;
    }

    public void setIcsPwd(String icsPwd) {
        this.icsPwd = icsPwd;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public String getUsasSystem() {
        return usasSystem;
    }

    public void setUsasSystem(String usasSystem) {
        this.usasSystem = usasSystem;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

}
