/*
 * Serializable holder for a default session string and a list of SessionVo entries named
 * tapiSessionVos. Both are plain fields: getters return null when a field is unset, and the list
 * is stored and returned as given, not copied.
 */
package com.tallevia.pss.skyone.eterm.model;

import com.tallevia.pss.skyone.common.model.SessionVo;

import java.io.Serializable;
import java.util.List;

/**
 * OFFICE列表VO
 */
public class BlackScreenOfficeListVo implements Serializable {

    private static final long serialVersionUID = 8080594570677865396L;

    /**
     * 默认session
     */
    private String defaultSession;

    /**
     * Office列表
     */
    private List<SessionVo> tapiSessionVos;

    public String getDefaultSession() {
        return defaultSession;
    }

    public void setDefaultSession(String defaultSession) {
        this.defaultSession = defaultSession;
    }

    public List<SessionVo> getTapiSessionVos() {
        return tapiSessionVos;
    }

    public void setTapiSessionVos(List<SessionVo> tapiSessionVos) {
        this.tapiSessionVos = tapiSessionVos;
    }

}
