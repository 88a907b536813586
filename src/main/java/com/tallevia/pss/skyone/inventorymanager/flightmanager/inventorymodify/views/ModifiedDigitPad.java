/*
 * A value stepper with arrow buttons on either side of a center area that shows a value and a unit
 * label. Each arrow click reads the shown text, steps it by one under the rules of the current
 * mode, and calls the OnClearListener after a change. Mode 0 runs from "#" through 1 to 999 and
 * then to "-". Mode 1 keeps digits between 0 and 999. Center clicks go to a PadClickListener built
 * with this pad. getValue maps the text back to a number, with "#" as 0 and "-" as 1000.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

/**
 * @desc 自定义带箭头按钮的数字键盘
 * 
 */
public class ModifiedDigitPad extends LinearLayout implements View.OnClickListener {

	/**
	 * 左边箭头
	 */
	private transient ImageButton leftButton;

	/**
	 * 右边箭头
	 */
	private transient ImageButton rightButton;

	/**
	 * 数字标识
	 */
	private transient TextView valueView;

	/**
	 * 中间包含数字标识的布局
	 */
	private transient LinearLayout centerLayout;

	/**
	 * 中间包含的数字标识
	 */
	private transient TextView labelView;

	/**
	 * 选中监听器
	 */
	transient OnConfirmListener selectListener;

	/**
	 * 改变、清空监听器
	 */
	private transient OnClearListener changeListener;

	/**
	 * 模式标识 0是普通模式，1使用编辑模式
	 */
	private transient int mode;

	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public ModifiedDigitPad(Context context) {
		this(context, null);
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attr 属性集合
	 */
	public ModifiedDigitPad(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attr 属性集合
	 * @param defStyle 默认样式
	 */
	public ModifiedDigitPad(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * 初始化完成后的操作
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.valueView = (TextView) findViewById(R.id.modified_digit_keyboard_left_figure_textview);
		this.labelView = (TextView) findViewById(R.id.modified_digit_keyboard_right_figure_textview);
		this.leftButton = (ImageButton) findViewById(R.id.modified_digit_keyboard_left_layout);
		this.centerLayout = (LinearLayout) findViewById(R.id.modified_digit_keyboard_center_layout);
		this.rightButton = (ImageButton) findViewById(R.id.modified_digit_keyboard_right_layout);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.centerLayout.setOnClickListener(new PadClickListener(this));
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// The text is parsed only when it is all digits. "#", "-" or empty text leave isDigit
		// false and digit 0.
		int id = v.getId();
		String value = this.valueView.getText().toString();
		int digit = 0;
		boolean isDigit = value.matches("[0-9]+");
		if (isDigit) {
			digit = Integer.parseInt(value);
		}
		switch (id) {
		case R.id.modified_digit_keyboard_left_layout:
			// In mode 0, "1" becomes "#" and larger values drop by one. In mode 1, any positive
			// value drops by one, down to "0". In either mode "-" becomes "999". Other text, such
			// as "#" or "0", is left unchanged with no listener call.
			if (isDigit && digit > 0) {
				this.valueView
						.setText(this.mode == 0 ? digit == 1 ? "#" : (digit - 1)
								+ "" : (digit - 1) + "");
				if (this.changeListener != null) {
					this.changeListener.onClear();
				}
			} else {
				if ("-".equals(value)) {
					this.valueView.setText("999");
					if (this.changeListener != null) {
						this.changeListener.onClear();
					}
				}
			}
			break;
		case R.id.modified_digit_keyboard_right_layout:
			// In mode 0, 999 steps to "-" because 1000 is shown as "-", and other values rise by
			// one. In mode 1 the value stops at 999, and a click there changes nothing and calls
			// no listener.
			if (isDigit) {
				if (this.mode == 0) {
					digit++;
					this.valueView
							.setText(digit == 1000 ? "-" : digit + "");
					if (this.changeListener != null) {
						this.changeListener.onClear();
					}
				} else if (1 == this.mode && digit < 999) {
					digit = digit + 1;
					this.valueView.setText(digit + "");
					if (this.changeListener != null) {
						this.changeListener.onClear();
					}
				}
			} else {
				// "#" steps to "1". "-" is rewritten unchanged with no listener call, so mode 0
				// cannot go past it.
				if ("#".equals(value)) {
					this.valueView.setText("1");
					if (this.changeListener != null) {
						this.changeListener.onClear();
					}
				} else {
					if ("-".equals(value)) {
						this.valueView.setText("-");
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置编辑模式
	 */
	public final void enableEditMode() {
		// This has the same effect as setUnlimited(false).
		this.mode = 1;
	}

	public final void setUnlimited(boolean unlimited) {
		// Only the unlimited mode lets the right arrow go past 999 to "-".
		this.mode = unlimited ? 0 : 1;
	}

	/**
	 * 箭头是否可见
	 * 
	 * @param gone
	 *            是否可见
	 */
	public final void setArrowsVisible(boolean gone) {
		// true shows both arrows and the normal center selector. false removes the arrows from the
		// layout and switches the center background.
		this.leftButton.setVisibility(gone ? View.VISIBLE : View.GONE);
		this.rightButton.setVisibility(gone ? View.VISIBLE : View.GONE);
		this.centerLayout
				.setBackgroundResource(gone ? R.drawable.modified_digit_pad_center_normal_selector
						: R.drawable.modified_digit_pad_center_selector);
	}

	/**
	 * 设置数字文本
	 * 
	 * @param text
	 *            文本
	 */
	public final void setValueText(String text) {
		this.valueView.setText(text);
	}

	/**
	 * 设置数字单位文本
	 * 
	 * @param text
	 *            文本
	 */
	public final void setLabelText(String text) {
		this.labelView.setText(text);
	}

	/**
	 * 获取当前值
	 * 
	 * @return 获取当前值
	 */
	public final int getValue() {
		// "#" gives 0, "-" gives 1000, digit text such as "25" gives 25, and any other text gives
		// 0.
		String value = this.valueView.getText().toString();
		int digit = 0;
		if (!"#".equals(value)) {
			if ("-".equals(value)) {
				digit = 1000;
			} else {
				if (value.matches("[0-9]+")) {
					digit = Integer.parseInt(value);
				}
			}
		}
		return digit;
	}

	/**
	 * 设置中间布局是否可用
	 * 
	 * @param enabled
	 *            可用状态
	 */
	public final void setCenterEnabled(boolean enabled) {
		// A disabled center layout does not deliver clicks to its PadClickListener.
		this.centerLayout.setEnabled(enabled);
	}

	/**
	 * 设置改变、清空监听器
	 * 
	 * @param changeListener
	 *            设置改变、清空监听器
	 */
	public final void setChangeListener(OnClearListener changeListener) {
		// Only one listener is kept, so a later call replaces it. Passing null stops the arrow
		// notifications.
		this.changeListener = changeListener;
	}

	/**
	 * 设置选中、确认监听器
	 * 
	 * @param selectListener
	 *            设置选中、确认监听器
	 */
	public final void setSelectListener(OnConfirmListener selectListener) {
		this.selectListener = selectListener;
	}

}
