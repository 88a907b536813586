/*
 * Builds a title bar from an inflated layout that holds a left icon, a left button, header and
 * title text, and a right button. Clicks on the left icon go to a ConfirmListener and clicks on
 * the right button go to a ClearListener, both set by the caller. The child views are only looked
 * up in onFinishInflate, so every setter must run after inflation finishes. A touch on the bar,
 * the left icon or the right button hides the soft keyboard and moves focus to the touched view
 * without consuming the event.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;

/**
 * [通用头部视图]<BR>
 */
public class CustomCommonHeadView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	/** 左边图标视图 */
	private transient ImageView leftImageView;
	/** 头部显示文字 */
	private transient TextView headTextView;
	/** 头部标题文字 */
	private transient TextView titleTextView;
	/** 右边按钮视图 */
	private transient Button rightButton;
	/** 左边按钮 */
	private transient Button leftButton;
	/** 左边按钮监听器 */
	private transient SelectionMarker leftButtonListener;
	/** 左边图标资源 */
	private transient int leftIconResId = R.drawable.main_home_header_left_icon;
	/** 上下文 */
	private transient Context context;
	/** 左边图标点击监听器 */
	private transient ConfirmListener leftIconListener;
	/** 右边按钮点击监听器 */
	private transient ClearListener rightButtonListener;

	/**
	 * 默认构造函数
	 * 
	 * @param context 上下文
	 * @param attrs 属性
	 * @param defStyle 样式
	 */
	public CustomCommonHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Kept for onFinishInflate, which inflates the child layout with this context; both
		// shorter constructors end here, so the field is set whichever one is used.
		this.context = context;
	}

	/**
	 * 创建一个新的实例 CustomCommonHeadView.
	 * 
	 * @param context 上下文
	 */
	public CustomCommonHeadView(Context context) {
		this(context, null);
	}

	/**
	 * 创建一个新的实例 CustomCommonHeadView.
	 * 
	 * @param context 上下文
	 * @param attrs 属性
	 */
	public CustomCommonHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// attachToRoot is true, so the child layout is added straight into this LinearLayout and
		// the findViewById calls below search those new children.
		LayoutInflater.from(context).inflate(R.layout.custom_common_head_view_layout, this, true);

		leftImageView = (ImageView) findViewById(R.id.custom_common_head_view_left_imageview);
		headTextView = (TextView) findViewById(R.id.custom_common_head_view_head_textview);
		titleTextView = (TextView) findViewById(R.id.custom_common_head_view_title_textview);
		rightButton = (Button) findViewById(R.id.custom_common_head_view_right_button);
		leftButton = (Button) findViewById(R.id.custom_common_head_view_left_button);

		// Applies the default left icon; setLeftIconToBack can replace it afterwards.
		leftImageView.setImageResource(leftIconResId);
		leftButton.setOnClickListener(this);
		leftImageView.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// onTouch returns false, so these touch listeners run before the click listeners
		// registered above and do not stop them.
		leftImageView.setOnTouchListener(this);
		rightButton.setOnTouchListener(this);
		this.setOnTouchListener(this);
	}

	/**
	 * [扩展头部文字]<BR>
	 * 
	 * @param title
	 */
	public final void setHeadText(String title) {
		headTextView.setText(title);
	}
	
	/**
	 * [扩展头部标题文字]<BR>
	 * 
	 * @param title
	 */
	public final void setTitleText(String title) {
		titleTextView.setText(title);
	}

	/**
	 * 设置左上角的返回按钮
	 */
	public final void setLeftIconToBack() {
		leftImageView.setImageResource(R.drawable.fltm_navigation_back_button_selector);
	}

	/**
	 * [设置右上角显示按钮声明及显示]<BR>
	 * 
	 * @param text
	 */
	public final void setRightButtonText(String text) {
		// Setting the text also makes the button visible, so a caller shows the button just by
		// giving it a label.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(text);
	}
	
	/**
	 * [设置右上角按钮是否可用]<BR>
	 * 
	 * @param enabled
	 */
	public final void setRightButtonEnabled(boolean enabled) {
		rightButton.setEnabled(enabled);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the child id; with no listener set, a left icon or right button click does
		// nothing, and the left button's case never does anything.
		switch (view.getId()) {

		case R.id.custom_common_head_view_left_imageview:
			if (leftIconListener != null) {
				leftIconListener.onConfirm();
			}
			break;

		case R.id.custom_common_head_view_left_button:
			// 左边按钮点击不做处理
			break;

		case R.id.custom_common_head_view_right_button:
			if (rightButtonListener != null) {
				rightButtonListener.onClear();
			}
			break;
		}
	}

	/**
	 * 设置左边图标监听器
	 * 
	 * @param listener
	 */
	public final void setLeftIconListener(ConfirmListener listener) {
		leftIconListener = listener;
	}

	/**
	 * 设置右边按钮监听器
	 * 
	 * @param listener
	 */
	public final void setRightButtonListener(ClearListener listener) {
		rightButtonListener = listener;

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Hides the keyboard using the touched view before moving focus to it; returning false
		// lets the same tap still reach onClick.
		SoftInputUtils.hideSoftInput(view);

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		return false;
	}
}
