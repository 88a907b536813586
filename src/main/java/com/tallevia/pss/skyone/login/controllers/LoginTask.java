/*
 * Runs a login off the main thread and routes the outcome back to the login fragment. The
 * background step posts the credentials, then fetches the office list and ETERM settings. After a
 * successful login it also fetches the concerned-leg list. It reduces everything to one Integer
 * code and leaves errorMessage, spareEdit and needsRefresh on the fragment for onPostExecute. Code
 * 0 enters the main screen or opens SMS verification; any other code shows the error.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.JsonUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.eterm.model.BlackScreenMobileSetResult;
import com.tallevia.pss.skyone.eterm.model.BlackScreenOfficeListResult;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegResult;
import com.tallevia.pss.skyone.login.model.LoginResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class LoginTask extends AsyncTask<String, Void, Integer> {
    private final LoginFragment fragment;

    LoginTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    private Integer performLogin(String... params) {
        String operatorId;
        NameValuePair userName, passwd, captcha, version, client, account;

        LoginResult loginResult;
        BlackScreenMobileSetResult etermSetResult;
        BlackScreenOfficeListResult etermOfficeListResult;
        DataStringResult smsForwardResult;
        ConcernedLegResult concernedLegResult;

        Integer result;

        // Exactly three params are required, in the order user name, password and captcha code;
        // any other count fails with 1 before any request is sent.
        if (null == params || 3 != params.length) {
            result = 1;
        } else {
            // The generic failure text is set first, so failing paths that never assign a server
            // message keep this text.
            fragment.errorMessage = fragment.getResources().getString(
                            R.string.common_operate_failed_message);
            concernedLegResult = null;
            userName = new BasicNameValuePair("uname", params[0]);
            passwd = new BasicNameValuePair("pwd", params[1]);
            captcha = new BasicNameValuePair("code", params[2]);
            version = new BasicNameValuePair("verNo", AppPreferences
                            .getInstance().getAppVersionId());
            client = new BasicNameValuePair("client", "android");

            try {
                loginResult = RequestClient.fetchObject(
                                ExtendedRequestType.LOGIN, userName, passwd,
                                captcha, version, client);
                if (null != loginResult) {
                    // These two requests run whenever the login returned an object, even with a
                    // non-zero code, because all three codes feed the combined result below.
                    etermOfficeListResult = RequestClient
                                    .fetchObject(ExtendedRequestType.ETERM_GET_OFFICELIST);
                    etermSetResult = RequestClient
                                    .fetchObject(ExtendedRequestType.ETERM_GET_SET);
                    /** 获取用户关注航班列表 **/
                    if (loginResult.getCode() == 0) {
                        // The concerned-leg list is fetched only after a successful login and
                        // stays null otherwise; it plays no part in the combined code.
                        operatorId = loginResult.getData().getUserInfo()
                                        .getOperatorId();
                        account = new BasicNameValuePair("operatorId",
                                        operatorId);
                        concernedLegResult = RequestClient.fetchObject(
                                        ExtendedRequestType.DECISION_GET_CONCERNED_LEG_FLT,
                                        account);
                    }
                    if (null != loginResult && null != etermOfficeListResult
                                    && null != etermSetResult) {
                        // The three codes are summed; for example 0, 0 and 0 give 0 and success,
                        // while 10001, 0 and 0 give 10001 and fall to the branch below.
                        result = loginResult.getCode()
                                        + etermOfficeListResult.getCode()
                                        + etermSetResult.getCode();
                        AppLogger.log(LoginFragment.CLASS_TAG, String.format(
                                        "%s == %s == %s",
                                        loginResult.getCode(),
                                        etermOfficeListResult.getCode(),
                                        etermSetResult.getCode()));
                        if (0 == result) {
                            // onLoginSuccess is called from this worker thread, before
                            // onPostExecute runs.
                            fragment.loginActivity.onLoginSuccess(
                                            loginResult, etermOfficeListResult,
                                            etermSetResult, concernedLegResult,
                                            fragment.typedUserName);
                        } else {
                            // Failures are reported in priority order: login first, then office
                            // list, then ETERM settings, so result and errorMessage come from the
                            // first non-zero code.
                            if (loginResult.getCode() != 0) {
                                result = loginResult.getCode();
                                // 10001 points the error at the captcha field; any other login
                                // code lets findErrorField pick the field from the server message.
                                if (10001 == result) {
                                    fragment.spareEdit = fragment.captchaEdit;
                                } else {
                                    fragment.spareEdit = LoginFragment
                                                    .findErrorField(
                                                                    fragment,
                                                                    loginResult.getMsg());
                                }
                                fragment.errorMessage = loginResult.getMsg();
                            } else if (etermOfficeListResult.getCode() != 0) {
                                result = etermOfficeListResult.getCode();
                                fragment.errorMessage = etermOfficeListResult
                                                .getMsg();
                            } else if (etermSetResult.getCode() != 0) {
                                result = etermSetResult.getCode();
                                fragment.errorMessage = etermSetResult.getMsg();
                            } else {
                                result = 1;
                            }
                        }
                    } else {
                        result = 1;
                    }
                } else {
                    // When no login object comes back, the raw last response is read as a
                    // DataStringResult. Data equal to "SMS" counts as success but sets
                    // needsRefresh, so the SMS check opens instead of the main screen.
                    smsForwardResult = JsonUtils.fromJson(
                                    RequestClient.getLastResponse(),
                                    DataStringResult.class);
                    if (null != smsForwardResult
                                    && "SMS".equals(smsForwardResult.getData())) {
                        result = 0;
                        fragment.needsRefresh = true;
                    } else {
                        result = 1;
                    }
                }
            } catch (ErrorCodeException e) {
                // Request errors reported by RequestClient become code 3 and are logged.
                result = 3;
                AppLogger.logException(LoginFragment.CLASS_TAG, e.getMessage(), e);
            }
        }

        return result;
    }

    @Override
    protected final Integer doInBackground(String... params) {
        return performLogin(params);
    }

    @Override
    protected final void onCancelled() {
        // Cancellation restores the button and the loading dialog, as a completed run does,
        // because onPostExecute is not called for a cancelled task.
        super.onCancelled();
        fragment.loginButton.setSelected(false);
        fragment.loginActivity.hideLoadingDialog();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        fragment.loginActivity.hideLoadingDialog();
        fragment.loginButton.setSelected(false);
        // 3 and 10001 show the error alone. 1 and any other failing code also mark the chosen
        // field first.
        switch (result) {
            case 0:
                fragment.errorText.setVisibility(View.GONE);
                // needsRefresh, set only by the SMS branch of performLogin, decides between the
                // main screen and the SMS check.
                if (!fragment.needsRefresh) {
                    fragment.loginActivity.enterMainScreen();
                } else {
                    // The SMS fragment gets the typed user name as its phone number and is added
                    // over the login background layout without a back stack entry.
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // saved its state.
                    SmsCheckFragment fragment2 = new SmsCheckFragment();
                    fragment2.setPhoneNumber(fragment.typedUserName);
                    fragment.loginActivity
                                    .getFragmentManager()
                                    .beginTransaction()
                                    .add(
                                                    R.id.login_backgroud_linearlayout,
                                                    fragment2,
                                                    SmsCheckFragment.class
                                                                    .getSimpleName())
                                    .commitAllowingStateLoss();
                    // The flag is cleared so the next login starts on the normal path.
                    fragment.needsRefresh = false;
                }
                break;
            case 3:
            case 10001:
                LoginFragment.showLoginError(fragment);
                break;
            case 1:
            default:
                // When no field is recorded in spareEdit, only the message is shown; otherwise
                // that field takes focus and gets state 1.
                if (null != fragment.spareEdit) {
                    fragment.spareEdit.requestFocus();
                    LoginFragment.setFieldState(fragment.spareEdit, 1);
                }
                LoginFragment.showLoginError(fragment);
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The loading dialog and the pressed button state stay on until onPostExecute or
        // onCancelled.
        fragment.loginActivity.showLoadingDialog();
        fragment.loginButton.setSelected(true);
    }
}
