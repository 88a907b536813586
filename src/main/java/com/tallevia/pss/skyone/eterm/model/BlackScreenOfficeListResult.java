/*
 * BaseResult subclass that carries a BlackScreenOfficeListVo as data; the two-argument constructor
 * hands errorCode and errorMessage to BaseResult and leaves data null.
 */
package com.tallevia.pss.skyone.eterm.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * OFFICE列表Result
 */
public class BlackScreenOfficeListResult extends BaseResult {

    private static final long serialVersionUID = -4908812917159535083L;

    private BlackScreenOfficeListVo data;

    public BlackScreenOfficeListResult() {

    }

    public BlackScreenOfficeListResult(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public BlackScreenOfficeListVo getData() {
        return data;
    }

    public void setData(BlackScreenOfficeListVo data) {
        this.data = data;
    }

}
