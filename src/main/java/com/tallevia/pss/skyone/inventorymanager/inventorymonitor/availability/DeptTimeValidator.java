/*
 * Checks a start-time text against an HHMM format and against a paired end-time input. Any error
 * text is written into a tip view and also returned; a valid input returns null. The constructor
 * binds both inputs, the tip view and the ordering mode. validate receives the start text and
 * reads the end input itself, while clearError restores the normal input background.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.InputValidator;

import java.util.regex.Pattern;

/**
 * 时间弹出提示校验。
 */
final class DeptTimeValidator implements InputValidator {

    /**
     * Start time input
     */
    private final EditText startText;

    /**
     * View
     */
    private final View view = null;

    /**
     * If required
     */
    private final boolean required;

    /**
     * Tip View
     */
    private final TextView tipView;

    /**
     * resource
     */
    private final Resources resources;

    /**
     * End time input
     */
    private final EditText endText;

    /**
     * 开始时间是否不晚于结束时间
     */
    private final boolean startNotAfterEnd;

    /**
     * Constructor
     *
     * @param aView
     *            Start time input
     * @param aTipView
     *            Tip View
     * @param aResources
     *            resource
     * @param aEndText
     *            End time input
     * @param aStartNotAfterEnd
     *            开始时间是否不晚于结束时间
     */
    DeptTimeValidator(final EditText aView, final TextView aTipView, final Resources aResources, final EditText aEndText, final boolean aStartNotAfterEnd) {
        this.startText = aView;
        // required is fixed to false, so an empty start input passes validate with no message.
        this.required = false;
        this.tipView = aTipView;
        this.resources = aResources;
        this.endText = aEndText;
        this.startNotAfterEnd = aStartNotAfterEnd;
    }

    @Override
    public final void clearError() {
        // view is initialised to null and never reassigned, so this branch resets the start
        // input's background.
        if (this.view == null) {
            this.startText.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
        } else {
            this.view.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
        }
    }

    @Override
    public final String validate(final String aStringToValidate) {
        String errorMessage = null;
        // Check required
        if (TextUtils.isEmpty(aStringToValidate)) {
            if (required) {
                tipView.setText(R.string.common_must_input);
                errorMessage = this.resources.getString(R.string.common_must_input);
            }
        } else if (!Pattern.matches("[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$", aStringToValidate)) {
            // Input format incorrect.
            tipView.setText(R.string.valid_dept_time_start_tips);
            errorMessage = this.resources.getString(R.string.valid_dept_time_start_tips);
        } else {
            // Reaching here means the start text is four digits from 0000 to 2359. Hours 00–19
            // match the first alternative and 20–23 the last, with minutes 00–59 in both, so 0930
            // passes while 2400 and 930 do not.
            String vEndVal = endText.getText().toString();

            if (!TextUtils.isEmpty(vEndVal)) {
                // An empty end input, or one in the wrong format, ends the check with no error,
                // since there is no valid time to compare against.
                if (!Pattern.matches("[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$", vEndVal)) {
                    // End time format incorrect: nothing to compare.
                    return errorMessage;
                }
                // Parsing keeps clock order, e.g. 0930 becomes 930 and 1400 stays 1400, so a plain
                // integer comparison orders the times.
                int vStartValInt = Integer.parseInt(aStringToValidate);
                int vEndValInt = Integer.parseInt(vEndVal);
                // With startNotAfterEnd true, a start of 1400 against an end of 0930 fails. With
                // it false the check flips, and 0930 against 1400 fails. Equal times pass in both
                // modes.
                if (startNotAfterEnd) {
                    // If start time after end time
                    if (vStartValInt > vEndValInt) {
                        tipView.setText(R.string.valid_dept_start_time_later_than_end_time_tips);
                        errorMessage = this.resources.getString(R.string.valid_dept_start_time_later_than_end_time_tips);
                        endText.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
                    }
                } else {
                    if (vStartValInt < vEndValInt) {
                        tipView.setText(R.string.valid_dept_start_time_later_than_end_time_tips);
                        errorMessage = this.resources.getString(R.string.valid_dept_start_time_later_than_end_time_tips);
                        endText.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
                    }
                }
            }
        }
        return errorMessage;
    }
}
