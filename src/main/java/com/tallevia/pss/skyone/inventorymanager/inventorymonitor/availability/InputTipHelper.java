/*
 * Static helpers for the availability screens: a cabin-code check, and the wiring of a
 * departure-time tip onto a start-time input. showInputTip builds a tip view from the application
 * context and binds a DeptTimeValidator to it and the paired end input. It then hands both to
 * CommonUtils.attachInputTips.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.InputValidator;
import com.tallevia.pss.skyone.common.views.PopWinException;

/**
 * 弹窗提醒帮助类
 */
public final class InputTipHelper {
    /**
     * 日志
     */
    private static final String TAG = InputTipHelper.class.getSimpleName();
    /**
     * 上下文
     */
    private static Context appContext = ActivityStackManager.getApplication();

    /**
     * 构造方法
     */
    private InputTipHelper() {

    }

    /**
     * 校验仓位代码有效性
     *
     * @param aCabinCode
     *            仓位代码
     * @return 校验结果：有效返回true
     */
    public static boolean isValidCabinCode(final String aCabinCode) {
        boolean ifValid;
        // Only the exact code A, or a code whose first character is a digit, is valid: A and 3Y
        // pass, Y and AB fail. An empty string makes charAt throw, and null also throws there.
        if ("A".equals(aCabinCode)) {
            ifValid = true;
        } else {
            ifValid = Character.isDigit(aCabinCode.charAt(0));
        }
        return ifValid;
    }

    /**
     * 显示时间格式不合法弹窗提示
     *
     * @param aActivity
     *            Activity
     * @param aStartEditText
     *            时间起始值EditText
     * @param aEndEditText
     *            时间结束值EditText
     * @param aIfStartTimeNotAfterEndTime
     *            开始时间值是否不能取结束时间值
     */
    public static void showInputTip(final Activity aActivity, final EditText aStartEditText, final EditText aEndEditText,
                                    final boolean aIfStartTimeNotAfterEndTime) {
        Resources res = appContext.getResources();
        // The application context, not the passed activity, inflates the tip, with no parent view.
        View vTipView = View.inflate(appContext, R.layout.tips_in_textview, null);
        TextView vTextTips = (TextView) vTipView.findViewById(R.id.input_error_tips);
        InputValidator validator = new DeptTimeValidator(aStartEditText, vTextTips, res, aEndEditText, aIfStartTimeNotAfterEndTime);
        try {
            CommonUtils.attachInputTips(aActivity.getWindow(), vTipView, null, aStartEditText, validator);
        } catch (PopWinException e) {
            // If attaching fails the error is only logged, so the input simply gets no tip.
            AppLogger.logException(TAG, e);
        }
    }
}
