/*
 * Wraps an inflated EditText in a LinearLayout, giving it an input transformation and validation
 * tips wired through CommonUtils.attachInputTipsWithFocus. Nothing is inflated until
 * attachToActivity runs, so getText and setEnabled need that call first.
 */
package com.tallevia.pss.skyone.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;

public class CustomAirlineEditText extends LinearLayout implements View.OnTouchListener {

	private transient Activity activity;

	private transient View tipsView;

	private transient EditText editText;

	private View.OnFocusChangeListener focusListener;
	
	private static final String LOG_TAG = CustomAirlineEditText.class.getSimpleName();
	
	boolean pendingFocus = false;

	public CustomAirlineEditText(Context context) {
		super(context);
	}
	
	public CustomAirlineEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomAirlineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 方法: 绑定输入控件到一个指定的Activity.
	 * 
	 * @param attachedActivity
	 */
	public final void attachToActivity(Activity attachedActivity) {
		
		activity = attachedActivity;
		// 填充布局到本View内部
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		// Inflating with attachToRoot true makes the inner layout this view's children, and a
		// second attachToActivity call adds another copy.
		layoutInflater.inflate(R.layout.custom_airline_input_edittext_layout, this,
				true);
		editText = (EditText) findViewById(R.id.custom_airline_input_edittext_edittext);
		editText.setTransformationMethod(new InputTransformation());
		tipsView = View.inflate(activity, R.layout.tips_in_textview, null);

		// 不设置焦点监听
		focusListener = null;

		// 获取资源，并加入校验器
		Resources resources = getResources();
		TextView errorView = (TextView) tipsView.findViewById(R.id.input_error_tips);
		AirlineInputValidator textValidator = new AirlineInputValidator(this, errorView,
				resources);
		
		// A PopWinException while wiring the tips is only logged, so attachToActivity still
		// returns normally.
		try {
			CommonUtils.attachInputTipsWithFocus(activity.getWindow(), tipsView,
					this, editText, textValidator, focusListener);
		} catch (PopWinException exception) {
			AppLogger.logError(LOG_TAG, exception);
		}
	}

	/**
	 * 方法: 获取输入框内的文本.
	 * 
	 * @return 返回与输入框绑定的文本.
	 */
	public final Editable getText() {
		return editText.getText();
	}
	
	/**
	 * 方法: 屏蔽软键盘.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 隐藏软键盘
		SoftInputUtils.hideSoftInput(v);
		// 让指定视图可获取焦点并请求焦点
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// Returning false lets the touched view and its other listeners still handle the event
		// after the keyboard is hidden and focus is requested.
		return false;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// super.setEnabled is not called, so only the background and the inner EditText change,
		// and this view's own isEnabled keeps its earlier value.
		if (enabled) {
			setBackgroundResource(R.drawable.custom_statebar_input_selector);
		} else {
			setBackgroundResource(R.drawable.bgsp_home_statebar_input);
		}
		editText.setEnabled(enabled);
	}
}
