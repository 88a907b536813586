/*
 * Base activity that registers every screen with ActivityStackManager, shows the quit and
 * session-expired dialogs as MessageDialogFragments, and drives the screen-lock password prompt.
 * When this activity is on top and a password is stored, onStop raises the application's
 * screen-lock pending flag. onRestart reads that flag, and so does onCreate after the activity is
 * recreated, then opens CommonValidatePasswrodActivity unless that screen is already current.
 * onDestroy clears the flag and closes pop-up windows. onStart drops the application's busy flag
 * on every screen except login, set-password and password validation. A subclass sets
 * passwordCheckEnabled to false to opt out of both halves of the lock check.
 */
package com.tallevia.pss.skyone.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.login.controllers.LoginActivity;
import com.tallevia.pss.skyone.personalcenter.controllers.CommonValidatePasswrodActivity;
import com.tallevia.pss.skyone.personalcenter.controllers.SetPasswordActivity;

import java.util.NoSuchElementException;

public class BaseActivity extends Activity {

    private static final String LOG_TAG = BaseActivity.class.getSimpleName();

    /**
     * When false, this activity neither raises the lock-pending flag in onStop nor opens the
     * password screen in checkPasswordValidation.
     */
    protected boolean passwordCheckEnabled = true;
    private transient MessageDialogFragment exitDialog;
    /**
     * Package-private so SessionInvalidClickListener can dismiss it; reassigned each time the
     * session-invalid dialog id is created.
     */
    transient MessageDialogFragment sessionInvalidDialog;

    /**
     * Wraps showDialog for this activity so a caller can post it with runOnUiThread, as
     * onBackPressed does.
     */
    public final Runnable createDialogRunnable(int id) {
        return new ShowDialogRunnable(this, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onStop and checkPasswordValidation compare this activity with
        // ActivityStackManager's current activity.
        ActivityStackManager.getInstance().pushActivity(BaseActivity.this);
        // 非第一次进入时进行验证
        if (savedInstanceState != null) {
            checkPasswordValidation();
        }

    }

    /**
     * Builds and attaches a MessageDialogFragment for the two known ids instead of a framework
     * Dialog. Returning null leaves showDialog with no Dialog of its own to display, so the
     * fragment is what the user sees.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        String dialogMessage;
        switch (id) { // NOPMD
        	case R.id.dialog_quit:
        	    exitDialog = new MessageDialogFragment();
        	    dialogMessage = getString(R.string.dialog_message_exit_label);
        	    configureDialog(exitDialog, dialogMessage);
        	    // Confirming exits the whole application through ExitClickListener; the cancel
        	    // button is given a null listener.
        	    exitDialog.setRightBottomButton(new ExitClickListener(this), 
                    getString(R.string.common_comfirm));
        	    exitDialog.setLeftBottomButton(null, 
                    getString(R.string.dialog_btn_cancel_label));
        	    CommonUtils.addFragment(getFragmentManager(), exitDialog, LOG_TAG);   
        	    break;
    	    case R.id.dialog_session_invalid:
    	        sessionInvalidDialog = new MessageDialogFragment();
                dialogMessage = getString(R.string.dialog_message_session_invalid_label);
                configureDialog(sessionInvalidDialog, dialogMessage);
                // A single button whose listener dismisses this dialog and then goes to the login
                // screen.
                sessionInvalidDialog.setBottomButton(new SessionInvalidClickListener(this), 
                    getString(R.string.common_comfirm));
                CommonUtils.addFragment(getFragmentManager(), sessionInvalidDialog, "invalid_dialog_tag");
    	        break;
        	default:
                AppLogger.warn(LOG_TAG, "this id is not supported!");
                break;
        }
        
        return null;
    }

    private static void configureDialog(MessageDialogFragment dialog, String dialogMessage) {
        dialog.setMessage(dialogMessage);
        dialog.setIcon();
        
    }

    @Override
    public void onBackPressed() {
        AppLogger.debug(LOG_TAG, "SkyOne exit!");
        // Back never finishes the activity directly; it only shows the quit confirmation.
        this.runOnUiThread(createDialogRunnable(R.id.dialog_quit));
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        try {
            Activity currentActivity = ActivityStackManager.getInstance().currentActivity();
            String password = AppPreferences.getInstance().getUserScreenPassword();
            // The lock-pending flag set here is what onRestart later reads to ask for the password.
            // It is set only when screen lock is on, checks are enabled, this is the top activity
            // and a password is stored.
            if (AppPreferences.getInstance().isUserScreenLockOn()
                && this.passwordCheckEnabled
                && this == currentActivity) {
                if (shouldShowPasswordValidation(currentActivity, password)) {
                    SkyOneApplication.getInstance().setScreenLockPending(true);
                }
            }
        } catch (NoSuchElementException e) {
            // If the stack lookup throws NoSuchElementException, the exception is logged and the
            // lock flag is left unchanged.
            AppLogger.error(LOG_TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        // A pending lock request is dropped when any activity is destroyed, so no password prompt
        // appears until a later onStop raises the flag again.
        SkyOneApplication.getInstance().setScreenLockPending(false);
        CustomPopWin.dismissAll();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after onStop raised the pending flag opens the password screen.
        checkPasswordValidation();
    }

    /**
     * Checks are enabled, a lock is pending and the top activity is not the password screen: only
     * then does this start the password screen, which keeps a second copy from stacking. The flag
     * itself is not cleared here.
     */
    private void checkPasswordValidation() {
        Activity currentActivity = ActivityStackManager.getInstance().currentActivity();
        if (this.passwordCheckEnabled
            && SkyOneApplication.getInstance().getScreenLockPending()
            && !(currentActivity instanceof CommonValidatePasswrodActivity)) {
            Intent intent = new Intent(this, CommonValidatePasswrodActivity.class);
            startActivity(intent);
        }
    }

    /**
     * True unless the password screen is itself on top or the stored password is null or empty, so
     * without a password the lock never triggers.
     */
    private boolean shouldShowPasswordValidation(Activity currentActivity, String password) {
        return !(currentActivity instanceof CommonValidatePasswrodActivity)
            && !TextUtils.isEmpty(password);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting any ordinary screen ends the busy state; the login, set-password and validation
        // screens leave it as it is.
        if (SkyOneApplication.getInstance().getBusy() 
                && (!(this instanceof LoginActivity) 
                        && !(this instanceof SetPasswordActivity) 
                        && !(this instanceof CommonValidatePasswrodActivity))) {
            SkyOneApplication.getInstance().setBusy(false);
        }
    }
}
