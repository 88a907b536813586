/*
 * Asks the server to send the SMS code again, off the main thread, and reports failure through a
 * common dialog on the SMS check fragment. requestSms maps the reply to one code: the server's own
 * code, 1 when no object came back, or 3 when the request threw. errorMessage is preset to the
 * generic failure text.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.os.AsyncTask;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;

final class ResendSmsTask extends AsyncTask<ExtendedRequestType, Void, Integer> {

    private final SmsCheckFragment smsFragment;

    ResendSmsTask(SmsCheckFragment fragment) {
        smsFragment = fragment;
    }

    private Integer requestSms() {
        DataStringResult result;
        int returnCode;

        smsFragment.errorMessage = smsFragment.getResources().getString(
                        R.string.common_operate_failed_message);
        try {
            result = RequestClient
                            .fetchObject(ExtendedRequestType.FORWARD_SMS_MOBILE);
            if (null != result) {
                returnCode = result.getCode();
            } else {
                returnCode = 1;
            }
        } catch (ErrorCodeException e) {
            returnCode = 3;
            AppLogger.logException(SmsCheckFragment.TAG, e.getMessage(), e);
        }
        return returnCode;
    }

    /**
     * The request type argument is ignored; the task always sends FORWARD_SMS_MOBILE.
     */
    @Override
    protected final Integer doInBackground(ExtendedRequestType... params) {
        return requestSms();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        // The result is dropped once the fragment is no longer added, since the dialog needs its
        // fragment manager.
        if (!smsFragment.isAdded()) {
            return;
        }
        switch (result) {
            // Only codes 1 and 3 show the dialog, with the generic text; a non-zero server code
            // shows nothing.
            case 1:
            case 3:
                CommonUtils.showCommonDialog(
                                smsFragment.getFragmentManager(),
                                smsFragment.errorMessage);
                break;
            default:
                break;
        }
    }

}
