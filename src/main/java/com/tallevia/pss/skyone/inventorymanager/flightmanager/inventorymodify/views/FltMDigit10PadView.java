/*
 * Implements an on-screen ten-key pad that types into a DigitsEditText in its own layout.
 * onFinishInflate binds the edit field and registers the key buttons, so the pad must be inflated
 * from a layout containing those ids before any number method is used. Each tap can play a tone,
 * gives haptic feedback and feeds a key-down event straight into the edit field. The OK key also
 * sends Enter and notifies the ResetListener. setNumber and getNumber move values in and out, with
 * getNumber capping the result at 1000.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallevia.mr.app.HapticFeedbackHelper;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.widget.DigitsEditText;
import com.tallevia.pss.skyone.R;

import java.util.regex.Pattern;

/**
 * 10键盘
 */
public class FltMDigit10PadView extends LinearLayout implements 
	View.OnClickListener, View.OnLongClickListener {
	
	private static final String TAG = FltMDigit10PadView.class.getSimpleName();

	/**
	 * Set only when the constructing context is an Activity; playTone uses it to reach the audio
	 * service, so sound needs an Activity context.
	 */
	private transient Activity activity;
	private transient DigitsEditText digitEditText;
	private transient ToneGenerator toneGenerator;
	private transient boolean soundEnabled;
	private transient ResetListener padListener;
	
	/**
	 * Lock held in playTone around the null check and startTone call on toneGenerator.
	 */
	private transient Object toneLock = new Object();
	private transient HapticFeedbackHelper tapFeedback = new HapticFeedbackHelper();
	
	public FltMDigit10PadView(final Context context) {
		this(context, null);
	}

	public FltMDigit10PadView(final Context context,
			final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FltMDigit10PadView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, 0);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.one: {
				AppLogger.log(TAG, "one");
				// Digit keys pass their own digit as the tone, matching ToneGenerator's DTMF digit
				// tones 0 to 9.
				playTone(1);
				sendKey(KeyEvent.KEYCODE_1);
				break;
			}
			case R.id.two: {
				playTone(2);
				sendKey(KeyEvent.KEYCODE_2);
				break;
			}
			case R.id.three: {
				playTone(3);
				sendKey(KeyEvent.KEYCODE_3);
				break;
			}
			case R.id.four: {
				playTone(4);
				sendKey(KeyEvent.KEYCODE_4);
				break;
			}
			case R.id.five: {
				playTone(5);
				sendKey(KeyEvent.KEYCODE_5);
				break;
			}
			case R.id.six: {
				playTone(6);
				sendKey(KeyEvent.KEYCODE_6);
				break;
			}
			case R.id.seven: {
				playTone(7);
				sendKey(KeyEvent.KEYCODE_7);
				break;
			}
			case R.id.eight: {
				playTone(8);
				sendKey(KeyEvent.KEYCODE_8);
				break;
			}
			case R.id.nine: {
				playTone(9);
				sendKey(KeyEvent.KEYCODE_9);
				break;
			}
			case R.id.zero: {
				playTone(0);
				sendKey(KeyEvent.KEYCODE_0);
				break;
			}
			case R.id.backspace: {
				playTone(11);
				sendKey(KeyEvent.KEYCODE_DEL);
				break;
			}
			case R.id.ok: {
				playTone(10);
				sendKey(KeyEvent.KEYCODE_ENTER);
				// Enter is sent to the field before the listener is told to reset.
				if (padListener != null) {
					padListener.onReset();
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * @function 播放按键音
	 * @param tone {@link ToneGenerator}的音调类型
	 */
	private void playTone(int tone) {
		// Does nothing unless sound is enabled. The ringer check keeps silent and vibrate modes
		// quiet, and the 150 ms tone plays only if a ToneGenerator has been assigned.
		if (!soundEnabled) {
			return;
		}

		AudioManager audioManager =
			(AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
			|| (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			return;
		}

		synchronized (toneLock) {
			if (toneGenerator != null) {
				toneGenerator.startTone(tone, 150);
			}
		}
	}
	
	/**
	 * @function 发送键
	 * @param keyCode {@link KeyEvent}的按键码
	 */
	private void sendKey(int keyCode) {
		tapFeedback.performFeedback();
		AppLogger.log(TAG, "keyPressed keyCode: " + keyCode);
		// Only a down event is built, and it goes straight to the field's onKeyDown rather than
		// through focus or the input method.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		digitEditText.onKeyDown(keyCode, event);
		int textLength = digitEditText.length();
		// Drops a leading zero once a second character arrives, e.g. 0 then 5 gives 5 instead of
		// 05.
		if (textLength == 2 && digitEditText.getText().charAt(0) == '0') {
			digitEditText.getText().delete(0, 1);
		}

		// Hide the cursor when it sits at the end of the text
		if (textLength == digitEditText.getSelectionStart() &&
			textLength == digitEditText.getSelectionEnd()) {
			digitEditText.setCursorVisible(false);
		}
	}

	/**
	 * @function 设置编辑栏目数字 
	 * @param number
	 */
	public final void setNumber(String number) {
		// Accepts only one or more ASCII digits; an empty string or any other character throws
		// before the field is touched. On success the cursor is placed after the last digit.
		if (!Pattern.matches("^[0-9]+$", number)) {
			throw new IllegalArgumentException("格式：数字0-9"); 
		}
		
		digitEditText.setText(number);
		digitEditText.setSelection(digitEditText.length());
	}
	
	/**
	 * @function 获取编辑栏目数字 
	 */
	public final int getNumber() {
		String number = digitEditText.getText().toString();
		// Starts at 1000, so a value too large for an int, which makes valueOf throw, is reported
		// as 1000. An empty field reads as 0, and anything above 1000 is capped, e.g. 12345
		// returns 1000.
		int n = 1000;
		try {
			if (TextUtils.isEmpty(number)) {
				number = "0";
			} else if (TextUtils.isEmpty(number)) {
				number = "0";
			}
			n = Integer.valueOf(number);
		} catch (NumberFormatException e) {
		}
		return n > 1000 ? 1000 : n;
	}
	
	/**
	 * @function 清除编辑栏目数字 
	 */
	public final void clearNumber() {
		digitEditText.getText().clear();
	}
	
	/**
	 * @function 设置padListener 
	 * @param padListener
	 */
	public final void setPadListener(ResetListener padListener) {
		this.padListener = padListener;
	}
	
	/**
	 * 绑定{@link DigitsEditText}并为各按键注册监听
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each of the twelve keys gets this view as both click and long-click listener; the ids
		// must exist in the inflated layout, since findViewById returns null for a missing one.
		digitEditText = (DigitsEditText) findViewById(R.id.digit_pad_edittext);
		
		Button one = (Button) findViewById(R.id.one);
		one.setOnClickListener(this);
		one.setOnLongClickListener(this);
		Button two = (Button) findViewById(R.id.two);
		two.setOnClickListener(this);
		two.setOnLongClickListener(this);
		Button three = (Button) findViewById(R.id.three);
		three.setOnClickListener(this);
		three.setOnLongClickListener(this);
		Button four = (Button) findViewById(R.id.four);
		four.setOnClickListener(this);
		four.setOnLongClickListener(this);
		Button five = (Button) findViewById(R.id.five);
		five.setOnClickListener(this);
		five.setOnLongClickListener(this);
		Button six = (Button) findViewById(R.id.six);
		six.setOnClickListener(this);
		six.setOnLongClickListener(this);
		Button seven = (Button) findViewById(R.id.seven);
		seven.setOnClickListener(this);
		seven.setOnLongClickListener(this);
		Button eight = (Button) findViewById(R.id.eight);
		eight.setOnClickListener(this);
		eight.setOnLongClickListener(this);
		Button nine = (Button) findViewById(R.id.nine);
		nine.setOnClickListener(this);
		nine.setOnLongClickListener(this);
		Button backspace = (Button) findViewById(R.id.backspace);
		backspace.setOnClickListener(this);
		backspace.setOnLongClickListener(this);
		Button zero = (Button) findViewById(R.id.zero);
		zero.setOnClickListener(this);
		zero.setOnLongClickListener(this);
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		ok.setOnLongClickListener(this);
	}
}
