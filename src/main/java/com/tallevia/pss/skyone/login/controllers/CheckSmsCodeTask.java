/*
 * Verifies an SMS code off the main thread and then finishes the login on the main thread.
 * doInBackground passes the code in params[0] to verifyCode. When the check returns a result,
 * verifyCode also fetches the office list and the settings, and the concerned legs when the login
 * code is 0. When all codes are zero it hands these results to loginActivity.onLoginSuccess. The
 * outcome reaches onPostExecute as an int, while the text to show travels through
 * fragment.errorMessage, so verifyCode sets that text before any failure is returned.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.os.AsyncTask;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.eterm.model.BlackScreenMobileSetResult;
import com.tallevia.pss.skyone.eterm.model.BlackScreenOfficeListResult;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegResult;
import com.tallevia.pss.skyone.login.model.LoginResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 校验短信验证码任务
 */
final class CheckSmsCodeTask extends AsyncTask<String, Void, Integer> {

    /** Sms check fragment */
    final SmsCheckFragment fragment;

    /**
     * Ctor
     * @param fragment SmsCheckFragment
     */
    CheckSmsCodeTask(final SmsCheckFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(final String... params) {

        return verifyCode(params);
    }

    @Override
    protected void onPostExecute(final Integer result) {

        // Dismiss before the switch so the progress dialog closes on every outcome.
        fragment.progressDialog.dismissAllowingStateLoss();

        // 0 is success, 3 is a request exception, and any other code, such as a server code
        // passed through from verifyCode, is a failure that shows fragment.errorMessage.
        switch (result) {
            case 0:
                if (fragment.loginActivity.checkUpdate()) {
                    fragment.loginActivity.showUpdateDialog();
                } else {
                    fragment.loginActivity.enterMainScreen();
                }
                break;

            case 1:
            case 3:
            default:
                CommonUtils.showCommonDialog(fragment.getFragmentManager(), fragment.errorMessage);
                break;
        }
    }

    /**
     * 校验验证码
     * @param params 参数
     * @return 返回码
     */
    private Integer verifyCode(final String... params) {

        // Stays 1 when the SMS check returns null or when the office list or settings come back
        // null; the generic message set below is then shown.
        int retCode = 1;

        // Set first so that every failure which stores no server message, including the exception
        // path, shows this generic text.
        fragment.errorMessage = fragment.getResources().getString(R.string.common_operate_failed_message);

        final NameValuePair pair = new BasicNameValuePair("checkCode", params[0]);

        try {
            final LoginResult loginResult = (LoginResult) RequestClient.fetchObject(
                    ExtendedRequestType.CHECK_SMS_CODE_MOBILE, pair);

            if (loginResult != null) {
                // The office list and the settings are requested whatever the login code is; they
                // are requested only after the SMS check returns a non-null result.
                final BlackScreenOfficeListResult officeListResult = (BlackScreenOfficeListResult) RequestClient
                        .fetchObject(ExtendedRequestType.ETERM_GET_OFFICELIST);

                final BlackScreenMobileSetResult setResult = (BlackScreenMobileSetResult) RequestClient
                        .fetchObject(ExtendedRequestType.ETERM_GET_SET);

                ConcernedLegResult interestedRes = null;
                if (loginResult.getCode() == 0) {
                    // Assumes that a login code of 0 comes with data and user info. The operator
                    // id keys the concerned-leg request, and its result, which may be null, is
                    // passed on as is.
                    final String operatorId = loginResult.getData().getUserInfo().getOperatorId();
                    final NameValuePair pair1 = new BasicNameValuePair("operatorId", operatorId);
                    interestedRes = (ConcernedLegResult) RequestClient.fetchObject(
                            ExtendedRequestType.DECISION_GET_CONCERNED_LEG_FLT, pair1);
                }

                if (loginResult != null && officeListResult != null && setResult != null) {

                    final int loginCode = loginResult.getCode();
                    final int officeCode = officeListResult.getCode();
                    final int setCode = setResult.getCode();
                    AppLogger.logDetail(SmsCheckFragment.TAG,
                            String.format("%s == %s == %s", loginCode, officeCode, setCode));
                    // Sums the three codes. For example, codes 0, 5 and 0 give 5, which is not 0,
                    // so the chain below skips the login code and picks the office list: it stores
                    // the office list's message and returns 5. The login code is checked first,
                    // then the office code, then the settings code.
                    retCode = loginCode + officeCode + setCode;

                    if (retCode == 0) {
                        fragment.loginActivity.onLoginSuccess(loginResult, officeListResult, setResult,
                                interestedRes, fragment.phoneNumber);
                    } else if (loginCode != 0) {
                        fragment.errorMessage = loginResult.getMsg();
                        retCode = loginCode;
                    } else if (officeCode != 0) {
                        fragment.errorMessage = officeListResult.getMsg();
                        retCode = officeCode;
                    } else if (setCode != 0) {
                        fragment.errorMessage = setResult.getMsg();
                        retCode = setCode;
                    } else {
                        retCode = 1;
                    }

                }
            }
        } catch (final ErrorCodeException e) {
            AppLogger.logError(SmsCheckFragment.TAG, e.getMessage(), e);
            // A request exception leaves errorMessage at the generic text and maps to 3.
            retCode = 3;
        }
        return retCode;
    }
}
