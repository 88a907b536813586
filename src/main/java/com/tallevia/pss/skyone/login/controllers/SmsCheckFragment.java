/*
 * SMS verification screen opened after a login that asked for it. The ensure button sends the
 * typed code through CheckSmsCodeTask behind a loading dialog. Dismissing that dialog cancels the
 * check through SmsCheckCallback. The resend button runs ResendSmsTask, and the return link
 * removes the fragment. While it is shown the window does not resize for the keyboard; onDetach
 * restores resizing and reloads the login captcha.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;

public class SmsCheckFragment extends Fragment implements View.OnClickListener {
    /**
     * Tag used for the loading dialog and for log entries from ResendSmsTask.
     */
    static final String TAG = SmsCheckFragment.class.getSimpleName();
    /**
     * Built once in the constructor and handed to each loading dialog created in onCreateView.
     */
    private transient DismissListener sessionCallback;
    private EditText smsEditText;
    LoadingDialogFragment progressDialog;
    private ResendSmsTask resendTask;
    /**
     * Package-visible so that SmsCheckCallback can cancel it.
     */
    CheckSmsCodeTask checkTask;
    LoginActivity loginActivity;
    /**
     * Set through setPhoneNumber before the fragment is added; LoginTask passes the typed user
     * name.
     */
    String phoneNumber;
    /**
     * Written by ResendSmsTask on its worker thread and read in its onPostExecute.
     */
    transient String errorMessage;

    public SmsCheckFragment() {
        sessionCallback = new SmsCheckCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        loginActivity = (LoginActivity) getActivity();
        // The keyboard is kept hidden and the layout is not resized while this screen is up.
        loginActivity.getWindow()
                        .setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                                                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        progressDialog = new LoadingDialogFragment(sessionCallback);
        View view = inflater.inflate(R.layout.login_sms_check_fragment,
                        container, false);
        view.findViewById(R.id.login_sms_check_fragment_return_textview)
                        .setOnClickListener(this);
        view.findViewById(R.id.login_sms_check_fragment_ensure_button)
                        .setOnClickListener(this);
        view.findViewById(R.id.login_sms_check_fragment_resend_button)
                        .setOnClickListener(this);
        smsEditText = (EditText) view
                        .findViewById(R.id.login_sms_check_fragment_sms_edittext);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_sms_check_fragment_return_textview:
                // Removal detaches the fragment, so onDetach runs and puts back the keyboard mode.
                loginActivity.getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.login_sms_check_fragment_ensure_button:
                if (NetworkUtil.isNetworkAvailable(loginActivity)) {
                    // An AsyncTask can run only once, so a new one is made when there is none or
                    // the old one finished or was cancelled.
                    if (null == checkTask
                                    || AsyncTask.Status.FINISHED == checkTask
                                                    .getStatus()
                                    || checkTask.isCancelled()) {
                        checkTask = new CheckSmsCodeTask(this);
                    }
                    // A fresh task is PENDING and starts; a task still RUNNING and not cancelled
                    // is left alone, so repeated taps send no second check.
                    if (AsyncTask.Status.RUNNING != checkTask.getStatus()) {
                        String code = smsEditText.getText().toString();
                        progressDialog.show(getFragmentManager(), TAG);
                        checkTask.executeOnExecutor(SkyOneApplication
                                                        .getInstance()
                                                        .getSerialExecutor(),
                                        code);
                    }
                } else {
                    // Without a network no task starts, and a long toast reports it.
                    CommonUtils.showToast(
                                    R.drawable.network_not_avail_icon,
                                    R.string.common_network_not_avail,
                                    Toast.LENGTH_LONG);
                }
                break;
            case R.id.login_sms_check_fragment_resend_button:
                if (NetworkUtil.isNetworkAvailable(loginActivity)) {
                    // Same reuse rule as the check task; a resend that is already running ignores
                    // the tap.
                    if (null == resendTask
                                    || AsyncTask.Status.FINISHED == resendTask
                                                    .getStatus()
                                    || resendTask.isCancelled()) {
                        resendTask = new ResendSmsTask(this);
                    }
                    if (AsyncTask.Status.RUNNING != resendTask.getStatus()) {
                        resendTask.executeOnExecutor(SkyOneApplication
                                                        .getInstance()
                                                        .getSerialExecutor());
                    }
                } else {
                    CommonUtils.showToast(
                                    R.drawable.network_not_avail_icon,
                                    R.string.common_network_not_avail,
                                    Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs however the fragment leaves, giving the login screen a new captcha and its resize
        // keyboard mode back.
        loginActivity.reloadCaptcha();
        loginActivity.getWindow()
                        .setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
