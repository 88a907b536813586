/*
 * Builds the feedback page, collects a description and an optional contact, and sends them as a
 * FeedbackReport through FeedbackSubmitTask. The report is created once per view with device and
 * app details from AppPreferences; only the description, contact and time are filled in when the
 * user submits. The helper classes in this package share state through this fragment's
 * package-private fields. The watcher toggles the header submit button, the handler repositions
 * input after keyboard changes, the dialog listeners close the page, and the task reads the report
 * and writes requestJson and failureMessage.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputValidator;
import com.tallevia.pss.skyone.common.views.ClearListener;
import com.tallevia.pss.skyone.common.views.ConfirmListener;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.common.views.CustomKeyboardLayout;
import com.tallevia.pss.skyone.common.views.IndexChangeListener;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.PopWinException;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.main.controllers.Refreshable;
import com.tallevia.pss.skyone.personalcenter.model.FeedbackReport;

import java.util.Date;

/**
 * 描述:意见反馈Fragment
 * 内容摘要: 包含了描述和联系方式，提交数据
 */
public class FeedbackFragment extends Fragment implements View.OnTouchListener, DismissListener, IndexChangeListener, ConfirmListener, ClearListener, Refreshable {

    /**
     * TAG
     */
    static final String TAG = FeedbackFragment.class.getSimpleName();

    // 头部视图
    transient CustomCommonHeadView headView;

    // 输入框控件
    transient EditText informationEdit, contactEdit;

    // 文本监听器
    private transient TextWatcher textWatcher = new InformationTextWatcher(this);

    // 访问服务器msg
    transient String failureMessage;

    // 进度Fragment
    transient LoadingDialogFragment loadingDialog;

    // request data
    transient String requestJson;

    // 反馈任务
    private transient FeedbackSubmitTask submitTask;

    // 反馈对象
    transient FeedbackReport report;

    //提示Dialog
    transient MessageDialogFragment messageDialog;

    /**
     * FeedbackHandler scrolls this view to its bottom when the contact box has focus after a
     * keyboard change.
     */
    transient ScrollView scrollView;

    /**
     * 键盘布局
     */
    private CustomKeyboardLayout keyboardLayout;

    // 处理器
    private transient Handler handler = new FeedbackHandler(this);

    // activity
    MainActivity mainActivity;

    /**
     * mainActivity must be set first, because the later steps register with it and use it for
     * inflation and for its window. The back handler registered here is cleared again in
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 取得容器activity
        mainActivity = (MainActivity)getActivity();

        // 把返回按钮交给activity
        mainActivity.setBackHandler(this);

        View view = inflater.inflate(R.layout.feed_back_activity, container, false);

        // 键盘监听
        keyboardLayout = (CustomKeyboardLayout)view.findViewById(R.id.feed_back_custom_keyboard_layout);
        keyboardLayout.setKeyboardListener(this);

        // Both tasks show this dialog while they run. It is given this fragment, whose
        // onDismissed2 cancels the submit task.
        loadingDialog = new LoadingDialogFragment(this);

        headView = (CustomCommonHeadView)view.findViewById(R.id.feed_back_navigation_head_view);
        headView.setTitleText(getString(R.string.feed_back_string));
        // 左侧返回按钮
        headView.setLeftIconToBack();
        headView.setLeftIconListener(this);

        // 提交按钮
        headView.setRightButtonText(getString(R.string.feed_back_string));
        headView.setRightButtonListener(this);

        informationEdit = (EditText)view.findViewById(R.id.feed_back_information_edittext);
        contactEdit = (EditText)view.findViewById(R.id.feed_back_contact_edittext);

        // Keeps the header submit button enabled only while the description is non-empty.
        informationEdit.addTextChangedListener(textWatcher);
        View layout = view.findViewById(R.id.feed_back_activity);
        // Touching the page background hides the keyboard and pulls focus away from the edit
        // boxes; see onTouch.
        layout.setOnTouchListener(this);

        scrollView = (ScrollView)view.findViewById(R.id.feedback_activity_contact_scrollview);

        // 返回Dialog
        messageDialog = new MessageDialogFragment();
        messageDialog.setIcon();
        messageDialog.setMessage(getString(R.string.feed_back_information_dialog_hint));
        messageDialog.setLeftBottomButton(new CancelClickListener(this), getString(R.string.dialog_btn_cancel_label));
        // Cancel keeps the page open, while confirm discards the input and closes it.
        messageDialog.setRightBottomButton(new ConfirmClickListener(this), getString(R.string.common_comfirm));

        // 生成后台需要的参数对象
        report = new FeedbackReport();
        // The device and app fields are copied once here and are reused unchanged for every submit
        // from this view.
        AppPreferences appPreferences = AppPreferences.getInstance();
        report.setDeviceId(appPreferences.getDeviceId());
        report.setDeviceType(appPreferences.getDeviceType());
        report.setDeviceCorp(appPreferences.getDeviceCorp());
        report.setDeviceSysVersion(appPreferences.getDeviceSysVersion());
        report.setDeviceDesc(appPreferences.getDeviceDesc());
        report.setAppName(appPreferences.getAppName());
        report.setAppVersion(appPreferences.getAppVersionId());
        report.setAppBranchVersion(appPreferences.getAppBranchVersion());
        report.setAppPackName(appPreferences.getAppPackName());
        report.setAppDesc(appPreferences.getAppDesc());

        // 输入验证对象
        Resources resources = getResources();
        // The tips view lives in its own inflated layout and is attached to the contact box by
        // CommonUtils. If that fails with PopWinException, the error is only logged and the view
        // is still returned.
        View inputLayout = View.inflate(mainActivity, R.layout.tips_in_textview, null);
        TextView inputTipsView = (TextView)inputLayout.findViewById(R.id.input_error_tips);
        try {
            CommonUtils.attachInputTips(mainActivity.getWindow(), inputLayout,
                    null,
                    contactEdit,
                    new ContactInputValidator(this, inputTipsView, resources));
        } catch (PopWinException e) {
            AppLogger.logError(TAG, e);
        }

        return view;
    }

    /**
     * 确认退出
     */
    private void confirmExit() {
        // An empty description closes the page at once, while any typed text asks first through
        // messageDialog.
        String information = informationEdit.getText().toString();
        // 如果没有输入内容，则直接退出，否则提示是否放弃输入
        if (TextUtils.isEmpty(information)) {
            closeFeedback();
        } else {
            messageDialog.show(getFragmentManager(), TAG);
        }
    }

    /**
     * 关闭当前页面，不保存
     */
    final void closeFeedback() {
        // Pops only when an entry exists, so calling this with an empty back stack does nothing.
        FragmentManager manager  = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /**
     * Both onConfirm and refresh go through confirmExit, so either path asks before discarding
     * typed text.
     */
    @Override
    public final void onConfirm() {
        confirmExit();
    }

    /**
     * Cancels the submit task with interruption if one exists. AsyncTask then calls onCancelled
     * instead of onPostExecute.
     */
    @Override
    public final void onDismissed2() {
        if (this.submitTask != null) {
            this.submitTask.cancel(true);
        }
    }

    /**
     * An AsyncTask instance can run only once, so a new FeedbackSubmitTask replaces a missing,
     * finished or cancelled one. A task that is still running is left alone, so repeated taps
     * during a submit start nothing.
     */
    @Override
    public final void onClear() {
        if (NetworkUtil.isNetworkAvailable(mainActivity)) {
            // 如果任务为空或是任务完成或是任务已经取消,则重新创建一个新的
            if (submitTask == null
                    || submitTask.getStatus() == AsyncTask.Status.FINISHED
                    || submitTask.isCancelled()) {
                this.submitTask = new FeedbackSubmitTask(this);
            }
            // 如果任务未在执行则执行此任务
            if (this.submitTask.getStatus() != AsyncTask.Status.RUNNING) {
                // The report is filled only on this path, right before execution, because the task
                // serializes the fields as they stand. No task parameters are passed.
                String information = informationEdit.getText().toString();
                String contact = contactEdit.getText().toString();
                // 如果联系方式不为空且格式不合法，给出提示
                if (!TextUtils.isEmpty(contact)
                        && !InputValidator.isValidContact(contact)) {
                    // A non-empty contact that fails the check stops the submit here, before the
                    // report is changed. The dialog text is formatted with the argument 1.
                    String inputErrorDialogMessage = String.format(
                            getString(R.string.common_dialog_error_hint), 1);
                    CommonUtils.showCommonDialog(getFragmentManager(), inputErrorDialogMessage);
                    return;
                }

                // 装载数据
                report.setFeedbackDesc(information);
                // An empty contact is sent as null rather than as an empty string.
                report.setReportContact(TextUtils.isEmpty(contact) ? null : contact);
                // The time is stamped at each submit in the pattern shown, so a retried submit
                // carries the new time.
                report.setReportTime(DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

                // 执行任务,使用扩展线程池执行
                this.submitTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor());
            }
        } else {
            // 提示网络不可用
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Making the touched view focusable and requesting focus on it takes focus away from the
        // edit boxes.
        SoftInputUtils.hideSoftInput(v);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // Returns false so the touch is not consumed and the view still gets its normal handling.
        return false;
    }

    /**
     * Posts message 1 to FeedbackHandler, so the focus and scroll adjustment runs later from the
     * handler's queue rather than inside this callback.
     */
    @Override
    public final void onIndexChanged(int inputType) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void refresh() {
        confirmExit();
    }

    /**
     * Clears the back handler set in onCreateView, so back presses are no longer routed here after
     * the view is gone.
     */
    @Override
    public void onDestroyView() {
        // 取消返回按钮的处理
        mainActivity.setBackHandler(null);

        super.onDestroyView();
    }

}
