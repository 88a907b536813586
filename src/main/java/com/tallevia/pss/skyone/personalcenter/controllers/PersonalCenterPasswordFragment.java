/*
 * Shows the screen-lock settings: a slide switch that mirrors the stored lock state and a row for
 * changing the password. A click on the lock row or the modify row opens a fresh
 * PersonalCenterModifyLocalPasswrodFragment with a state code. That screen's result arrives
 * through onPasswordSwitchResult, which flips the switch, saves the new state, notifies the
 * LockStateListener and navigates back. The switch is set from AppPreferences on view creation and
 * on resume, and flipped by that result.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.views.ConfirmListener;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.common.views.OnStateToggleListener;
import com.tallevia.pss.skyone.common.views.SlideSwitch;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

public class PersonalCenterPasswordFragment extends Fragment implements
        View.OnClickListener, OnStateToggleListener, ConfirmListener,
        PasswordSwitchListener {
    private static final String TAG = PersonalCenterPasswordFragment.class
            .getSimpleName();
    private transient RelativeLayout modifyPasswordLayout;
    private transient TextView modifyPasswordText;
    private transient RelativeLayout lockLayout;
    private transient SlideSwitch passwordSwitch;

    private transient CustomCommonHeadView headView;
    private transient MainActivity mainActivity;

    private transient PersonalCenterModifyLocalPasswrodFragment modifyPasswordFragment;

    /**
     * Set by the home fragment so its lock label follows changes saved here; it may stay null.
     */
    private LockStateListener lockStateListener;

    private transient boolean pendingShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainActivity = (MainActivity) getActivity();
        View fragmentView = inflater.inflate(
                R.layout.personal_center_screen_password_activity, null);

        modifyPasswordLayout = (RelativeLayout) fragmentView
                .findViewById(R.id.personal_center_local_password_activity_modify_password_layout);

        modifyPasswordText = (TextView) fragmentView
                .findViewById(R.id.personal_center_local_password_activity_modify_password_textview);

        passwordSwitch = (SlideSwitch) fragmentView
                .findViewById(R.id.personal_center_local_password_activity_use_password_slide_switch);

        headView = (CustomCommonHeadView) fragmentView
                .findViewById(R.id.personal_center_local_password_activity_headerview);

        // Looked up with the home screen's row id, so clicks on it land in the matching case of
        // onClick.
        lockLayout = (RelativeLayout) fragmentView
                .findViewById(R.id.personal_center_home_fragment_item_user_lock_layout);

        // 设置监听器

        modifyPasswordLayout.setOnClickListener(this);

        passwordSwitch.setSwitchImage(R.drawable.fltm_switch_bg);
        passwordSwitch.setOnClickListener(this);

        boolean checked = AppPreferences.getInstance().isUserScreenLockOn();
        // The initial state is applied before this fragment registers as the switch listener.
        passwordSwitch.setCheckedWithCallback(checked);

        passwordSwitch.setOnSwitchListener(this);

        // Disabled; its checked state is driven from code in onResume and onPasswordSwitchResult.
        passwordSwitch.setEnabled(false);

        headView.setTitleText(getString(R.string.personal_center_home_fragment_password_lock));
        headView.setLeftIconToBack();
        headView.setLeftIconListener(this);

        lockLayout.setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (pendingShow) {
            showPasswordFragment(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resynced with preferences on each resume, since the lock state can change while this
        // screen is in the back stack.
        passwordSwitch.setCheckedWithCallback(AppPreferences.getInstance()
                .isUserScreenLockOn());
        // The modify row and its text are enabled only while the switch shows the lock as on.
        modifyPasswordLayout.setEnabled(passwordSwitch.isChecked());
        modifyPasswordText.setEnabled(passwordSwitch.isChecked());
    }

    @Override
    public void onClick(View view) {

        if (SoftInputUtils.isRepeatedClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.personal_center_home_fragment_item_user_lock_layout:

                // 显示输入密码的界面
            {
                // With the lock off the password screen opens with state 0, and with the lock on
                // with state 2; the modify row below uses state 1.
                if (!AppPreferences.getInstance().isUserScreenLockOn()) {
                    showPasswordFragment(0);

                } else {
                    showPasswordFragment(2);

                }

                break;
            }
            case R.id.personal_center_local_password_activity_modify_password_layout: {
                // 修改已有密码
                if (passwordSwitch.isChecked()) {

                    // Reached only while the switch is checked, which matches the enabled state
                    // that onResume gives the modify row.
                    showPasswordFragment(1);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Replaces any earlier password screen with a new instance configured with the given state and
     * this fragment, then pushes it through MainActivity.
     */
    private void showPasswordFragment(int state) {

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        // An exception from the removal is logged and ignored, and the old reference is dropped
        // either way.
        if (null != modifyPasswordFragment) {
            try {
                transaction.remove(modifyPasswordFragment);

            } catch (Exception exception) {
                Log.e(TAG, "we do nothing here", exception.getCause());
            }

            modifyPasswordFragment = null;
        }

        modifyPasswordFragment = (PersonalCenterModifyLocalPasswrodFragment) Fragment
                .instantiate(mainActivity,
                        PersonalCenterModifyLocalPasswrodFragment.class
                                .getName());

        // This fragment is passed for both callback parameters; both expressions refer to the same
        // instance.
        modifyPasswordFragment.configure(state, PersonalCenterPasswordFragment.this, this);
        ((MainActivity) getActivity())
                .pushFragmentDefault(modifyPasswordFragment);
    }

    @Override
    public final void onPasswordSwitchResult(boolean checked) {
        // A true result flips the switch. For example, with the lock on it ends unchecked, false
        // is saved, the modify row is disabled and the stored password is overwritten with an
        // empty string. A false result changes nothing.
        if (checked) {
            passwordSwitch
                    .setCheckedWithCallback(!passwordSwitch.isChecked());

            AppPreferences.getInstance().setUserScreenLockState(
                    passwordSwitch.isChecked());
            // Notified after the save, so the listener reads the new value from AppPreferences.
            if (null != lockStateListener) {
                lockStateListener.onLockStateChanged();
            }

            modifyPasswordLayout.setEnabled(passwordSwitch.isChecked());
            modifyPasswordText.setEnabled(passwordSwitch.isChecked());

            if (!AppPreferences.getInstance().isUserScreenLockOn()) {
                AppPreferences.getInstance().setUserScreenPassword("");
            }
        }
        // Back navigation follows either result.
        mainActivity.onBackPressed();
    }

    @Override
    public final void onConfirm() {
        // Back navigation, the same as after a password result.
        mainActivity.onBackPressed();
    }

    @Override
    public final void onStateChanged(boolean state) {
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public final void setLockStateListener(LockStateListener lockStateListener) {
        this.lockStateListener = lockStateListener;
    }
}
