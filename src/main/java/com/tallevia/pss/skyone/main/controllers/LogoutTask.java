/*
 * Runs the logout request off the main thread and returns the code from its DataStringResult, or 1
 * when no result comes back or the request throws ErrorCodeException.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.os.AsyncTask;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;

/**
 * 注销任务.
 */
public class LogoutTask extends AsyncTask<Object, Integer, Integer> {

    /**
     * 日志TAG
     */
    private static final String logTag = LogoutTask.class.getSimpleName();

    /**
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Integer doInBackground(final Object... params) {
	return LogoutTask.doLogout();
    }

    /**
     * 注销准备.
     * 
     * @return 注销结果码，请求失败或无结果时为 1
     */
    private static Integer doLogout() {
	// Starts at 1 so a missing result and a caught error both report 1.
	int flag = 1;
	DataStringResult extra = null;
	try {
	    extra = (DataStringResult) RequestClient.fetchObject(ExtendedRequestType.LOGOUT);
	    if (extra != null) {
		flag = extra.getCode();
	    }
	} catch (ErrorCodeException e) {
	    // The error is logged with its code and swallowed, and the default flag is returned.
	    AppLogger.error(logTag,
		    e.getMessage() + " statusCode:" + e.getErrorCode(), e);
	}
	return flag;
    }
}
