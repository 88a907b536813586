/*
 * Login response made of BaseResult's code and message plus a LoginRS payload; CheckSmsCodeTask
 * reads getData().getUserInfo() from it when the code is 0.
 */
package com.tallevia.pss.skyone.login.model;

import com.tallevia.pss.skyone.common.model.BaseResult;
import com.tallevia.pss.skyone.common.model.LoginRS;

/**
 * login result
 */
public class LoginResult extends BaseResult {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** login rs */
    private LoginRS data;

    public LoginRS getData() {

        return data;
    }

    public void setData(LoginRS data) {

        this.data = data;
    }

}
