/*
 * Provides an airport input field: an inflated EditText whose surrounding layout, when clicked,
 * opens a popup holding an AirportSelectView bound to that EditText. attach wires the click and
 * touch listeners, creates and styles the popup unless an existing one is passed in, and hooks up
 * validation tips through CommonUtils.attachInputTipsWithFocus. When a popup from another field is
 * shared in, the select view is looked up on the first click instead. touchMode and clickMode pick
 * the popup position and the anchor, and touchMode is read only inside attach.
 */
package com.tallevia.pss.skyone.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.tallevia.pss.skyone.common.views.airportselect.AirportSelectView;

public class CustomAirportEditText extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener {

	private transient CustomPopWin popWin;

	private transient Activity activity;
	private transient LinearLayout holdLayout;
	private transient View tipsView;

	/**
	 * Defaults to 100 and becomes 102 after setTouchPopupMode. It reaches popWin.setPosition only
	 * when attach creates the popup, so that setter must run before attach.
	 */
	private int touchMode = 100;
	/**
	 * 100 anchors the popup on the field's image view, and setFixedPopupMode switches to 101,
	 * which anchors it on the EditText.
	 */
	private int clickMode = 100;
	transient CustomAirportEditText linkedEditText;
	private transient AirportSelectView airportSelectView;
	transient EditText editText;

	private View.OnFocusChangeListener focusChangeListener;
	
	private static final String LOG_TAG = CustomAirportEditText.class.getSimpleName();
	
	public CustomAirportEditText(Context context) {
		super(context);
	}
	
	public CustomAirportEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomAirportEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void attachToActivity(Activity activity) {
		// Same as attachActivity: a new popup and no focus listener.
		attach(activity, null, null);
	}

	public final void setHint(int hint) {
		// Ignored before attach, whereas setText and getText need attach to have run first.
		if (editText != null) {
			editText.setHint(hint);
		}
	}

	/** 方法: 绑定Activity，未传入弹出窗口时新建一个 */
	public final void attach(Activity activity,
			CustomPopWin useOldPopWin, View.OnFocusChangeListener focusListener) {
		this.activity = activity;

		LayoutInflater inflater = this.activity.getLayoutInflater();
		inflater.inflate(R.layout.custom_airport_input_edittext_layout, this,
				true);

		holdLayout = (LinearLayout) findViewById(R.id.custom_airport_input_edittext_linearlayout);
		editText = (EditText) findViewById(R.id.custom_airport_input_edittext_edittext);
		// Both listeners go on the wrapper layout, so a tap hides the keyboard through onTouch and
		// then opens the popup through onClick.
		holdLayout.setOnClickListener(this);
		holdLayout.setOnTouchListener(this);

		editText.setTransformationMethod(new InputTransformation());
		
		popWin = useOldPopWin;
		
		// A passed-in popup is reused as it is. None of the styling below is applied, and
		// airportSelectView stays null until onClick finds it.
		if((popWin == null) ){
			
			this.popWin = new CustomPopWin(this.activity);
			this.popWin.setTouchable();
			this.popWin.setModal(true);
			this.popWin.setOutsideTouchable();
			this.popWin.setDismissOnOutsideTouch();
			
			CustomPopWin popWin = this.popWin;
			LayoutInflater layoutInflater = this.activity.getLayoutInflater();
			View containerView = layoutInflater.inflate(
					R.layout.custom_popup_window_airport_select_view, null, false);
			
			airportSelectView = (AirportSelectView) containerView
					.findViewById(R.id.airport_select_view);
			
			popWin.setContentView2(containerView);
			popWin.setPosition((touchMode));
			popWin.setWindow(this.activity.getWindow());
			
			// 设置弹出窗口的背景、上下左右方向箭头
			popWin.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
			popWin.setArrowResources(R.drawable.arrow_left,
					R.drawable.arrow_up, R.drawable.arrow_right,
					R.drawable.arrow_down);
			
			// Width, height, horizontal offset and padding all come from dimension resources, and
			// the same padding is used on all four sides.
			int widthGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_small_gap);
			// 设置弹出框水平间距
			popWin.setHorizontalOffset(widthGap);
			int widthPx = CommonUtils
					.getDimensionPx(R.dimen.custom_airport_edittext_popup_window_width);
			int popHigh = CommonUtils
					.getDimensionPx(R.dimen.custom_airport_edittext_popup_window_height);
			// 设置弹出窗口的内容填充
			int contentSpacing = CommonUtils
					.getDimensionPx(R.dimen.common_popwin_contant_small_padding);
			
			popWin.setPopupWidth(widthPx);
			popWin.setContentPadding(contentSpacing, contentSpacing,
					contentSpacing, contentSpacing);
			// 设置弹出框高度
			popWin.setPopupHeight(popHigh);
			
		}
		
		tipsView = View.inflate(this.activity, R.layout.tips_in_textview, null);
		
		this.focusChangeListener = focusListener;
		
		Resources resources = getResources();
		TextView errorView = (TextView) tipsView.findViewById(R.id.input_error_tips);
		AirportInputValidator textValidator = new AirportInputValidator(this, errorView,
				resources);
		
		// Errors while creating the tips are only logged, so attach still returns with the popup
		// already set up.
		try {
			//弹出校验控件错误信息
			CommonUtils.attachInputTipsWithFocus(this.activity.getWindow(), tipsView,
					this, editText, textValidator, focusChangeListener);
		} catch (PopWinException exception) {
			AppLogger.logError(LOG_TAG, exception);
		}
		
	}

	public final void setText(CharSequence text) {
		editText.setText(text);
	}

	public final Editable getText() {
		return editText.getText();
	}

	public final void attachActivity(Activity activity) {
		attach(activity, null, null);
	}

	public final CustomPopWin getPopWin() {
		return popWin;
	}

	public final void setLinkedEditText(CustomAirportEditText linkedEditText) {
		this.linkedEditText = linkedEditText;
	}

	@Override
	public void onClick(View v) {
		// 判断是否是同一点击多次
		if(SoftInputUtils.isRepeatedClick()){
			return;
		}
		// 隐藏软键盘
		SoftInputUtils.hideSoftInput(activity);
		
		// Needed when attach received an existing popup: the select view is found in that popup's
		// content on the first click and then kept.
		if (airportSelectView == null) {
			airportSelectView = (AirportSelectView) popWin
					.getContentView().findViewById(R.id.airport_select_view);
		}
			
		// Binding on every click points a shared select view at this field's EditText before the
		// popup opens, and refresh runs after it is shown.
		airportSelectView
				.bindEditText(editText);
		
		if(clickMode == 100){
			View showAnchor = holdLayout.findViewById(R.id.custom_airport_input_edittext_imageview);
			popWin.show(showAnchor);
		}else{
			popWin.show(editText);
		}

		// 刷新弹出框机场选择信息
		airportSelectView.refresh();
	}

	public final void setFixedPopupMode() {
		clickMode = 101;
	}
	
	/**
	 * 方法: 屏蔽软键盘，并让视图获取焦点
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 隐藏软键盘
		SoftInputUtils.hideSoftInput(v);
		// 让指定视图可获取焦点并请求焦点
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// Returning false lets the click listener on the same layout still receive the tap.
		return false;
	}
	
	public final void setTouchPopupMode() {
		touchMode = 102;
	}

	public final void addTextWatcher(TextWatcher textWatcher) {
		editText.addTextChangedListener(textWatcher);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			setBackgroundResource(R.drawable.custom_statebar_input_selector);
		} else {
			setBackgroundResource(R.drawable.bgsp_home_statebar_input);
		}

		// super.setEnabled keeps this view's own flag in step, and refreshBackground reads that
		// flag.
		super.setEnabled(enabled);
		editText.setEnabled(enabled);
		holdLayout.setEnabled(enabled);
	}
	
	/**
	 * 方法: 按可用状态刷新背景
	 */
	public final void refreshBackground (){ 
		// Reapplies the setEnabled background choice from the current enabled flag without
		// changing the flag.
		if(this.isEnabled()){
			setBackgroundResource(R.drawable.custom_statebar_input_selector);
		}else{
			setBackgroundResource(R.drawable.bgsp_home_statebar_input);
		}
	}
}
