/*
 * A twelve-key numeric pad that turns button presses into key-down events on an embedded digit
 * edit text and reports the OK key to a listener. onFinishInflate wires every button to this view,
 * and onClick maps each button id to a tone number and a key code. sendKey delivers the key and
 * then trims the text: a minus or pound key collapses the text to its last character, and a
 * leading 0, "-" or "#" is dropped once a second character follows it. getValue reads the text
 * back as a number capped at 1000, and setDisplayText, clearText and setOkListener let the owner
 * preload, reset and observe the pad.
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

/**
 * 12个数字键盘
 * 
 */
public class FltMDigit12PadView extends LinearLayout implements
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * 日志记录标签
	 */
	private static final String logTag = FltMDigit12PadView.class
			.getSimpleName();

	/**
	 * 数字输入框
	 */
	private transient DigitsEditText digitEditText;

	/**
	 * 播放声音类
	 */
	private transient ToneGenerator toneGenerator;

	/**
	 * 声音标志
	 */
	private transient boolean soundEnabled;

	/**
	 * 点击数字进行toneGenerator播放声音时需要加锁
	 */
	private transient Object toneLock = new Object();

	/**
	 * 点击数字触发振动类
	 */
	private transient HapticFeedbackHelper keyPressHelper = new HapticFeedbackHelper();
	
	/**
	 * 上下文
	 */
	private transient Activity activity;
	
	/**
	 * OK键监听器
	 */
	private transient OkListener okListener;
	
	public FltMDigit12PadView(Context context) {
		this(context, null);
	}

	public FltMDigit12PadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * activity is set only when the context is an Activity, and playTone reaches the audio service
	 * through it.
	 */
	public FltMDigit12PadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		if(context instanceof Activity){
			activity = (Activity)context;
		}
	}

	/**
	 * panel初始化完毕调用此方法
	 */
	@Override
	protected void onFinishInflate() {
		// Buttons are looked up here because their ids belong to inflated children. digitEditText
		// must be found before any click reaches sendKey. Every button gets both the click and the
		// long-click listener.
		super.onFinishInflate();
		this.digitEditText = (DigitsEditText) findViewById(R.id.digit12_pad_edittext);
		Button button = (Button) findViewById(R.id.one);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.two);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.three);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.four);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.five);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.six);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.seven);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.eight);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.nine);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.minus);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.pound);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.backspace);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.zero);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button = (Button) findViewById(R.id.ok);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so it does no pad work of its own.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each button passes its own number to playTone, which hands it to ToneGenerator.startTone
		// as the tone type, and its own KeyEvent code to sendKey.
		switch (v.getId()) {
		case R.id.one:
			AppLogger.debug(logTag, "one");
			this.playTone(1);
			this.sendKey(KeyEvent.KEYCODE_1);
			break;
		case R.id.two:
			this.playTone(2);
			this.sendKey(KeyEvent.KEYCODE_2);
			break;
		case R.id.three:
			this.playTone(3);
			this.sendKey(KeyEvent.KEYCODE_3);
			break;
		case R.id.four:
			this.playTone(4);
			this.sendKey(KeyEvent.KEYCODE_4);
			break;
		case R.id.five:
			this.playTone(5);
			this.sendKey(KeyEvent.KEYCODE_5);
			break;
		case R.id.six:
			this.playTone(6);
			this.sendKey(KeyEvent.KEYCODE_6);
			break;
		case R.id.seven:
			this.playTone(7);
			this.sendKey(KeyEvent.KEYCODE_7);
			break;
		case R.id.eight:
			this.playTone(8);
			this.sendKey(KeyEvent.KEYCODE_8);
			break;
		case R.id.nine:
			this.playTone(9);
			this.sendKey(KeyEvent.KEYCODE_9);
			break;
		case R.id.backspace:
			this.playTone(11);
			this.sendKey(KeyEvent.KEYCODE_DEL);
			break;
		case R.id.zero:
			this.playTone(0);
			this.sendKey(KeyEvent.KEYCODE_0);
			break;
		case R.id.ok:
			// ENTER is sent to the edit text before okListener runs, so the listener sees the text
			// after the edit text has handled ENTER.
			this.playTone(10);
			this.sendKey(KeyEvent.KEYCODE_ENTER);
			if(this.okListener != null){
				this.okListener.onOk();
			}
			break;
		case R.id.minus:
			this.playTone(12);
			this.sendKey(KeyEvent.KEYCODE_MINUS);
			break;
		case R.id.pound:
			this.playTone(13);
			this.sendKey(KeyEvent.KEYCODE_POUND);
			break;
		default:
			break;
		}
	}

	/**
	 * 播放tone
	 * 
	 * @param tone
	 *            播放的tone
	 */
	private void playTone(int tone) {
		// A tone plays only when soundEnabled is set, the ringer is neither silent nor vibrate,
		// and a toneGenerator exists. Each tone lasts 150 ms.
		if(this.soundEnabled){
			AudioManager mAudioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = mAudioManager.getRingerMode();
			if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
					|| (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
				return;
			}
			// The null check and startTone run under toneLock, so both use the same toneGenerator
			// reference.
			synchronized (this.toneLock) {
				if (this.toneGenerator == null) {
					return;
				}
				this.toneGenerator.startTone(tone, 150);
			}
		}
	}

	/**
	 * 触发键盘事件
	 * 
	 * @param keyCode
	 *            KeyEvent KeyEvent.KEYCODE_xxx
	 */
	private void sendKey(int keyCode) {
		// Haptic feedback fires for every key, even when playTone stayed silent.
		this.keyPressHelper.performFeedback();
		AppLogger.debug(logTag, "keyPressed keyCode: " + keyCode);
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN /* 触发Down事件 */, keyCode);
		// Only the down event is dispatched, and the edit text applies the key at its current
		// selection.
		digitEditText.onKeyDown(keyCode, event);
		// length is taken once, after the key is applied and before the trimming below. The cursor
		// check at the end uses this same value.
		int length = digitEditText.length();
		if (keyCode == KeyEvent.KEYCODE_MINUS
				|| keyCode == KeyEvent.KEYCODE_POUND) {
			// Everything but the last character is deleted. With the cursor at the end, "12"
			// followed by "-" becomes "12-" and then "-".
			digitEditText.getText().delete(0, (length - 1));
		} else {
			// This applies only when the text has exactly two characters and the first is '0', '-'
			// or '#'. The first character is then removed: "#" then 7 gives "#7" and then "7", and
			// "0" then 5 gives "05" and then "5".
			if (length == 2
					&& (digitEditText.getText().charAt(0) == '0'
							|| digitEditText.getText().charAt(0) == '-' || digitEditText
							.getText().charAt(0) == '#')) {
				digitEditText.getText().delete(0, 1);
			}
		}
		// 光标位于末尾且无选中内容时隐藏光标
		if (length == digitEditText.getSelectionStart()
				&& length == digitEditText.getSelectionEnd()) {
			digitEditText.setCursorVisible(false);
		} 
	}
	
	/**
	 * 设置EditText内容
	 * @param text 设置EditText内容
	 */
	public final void setDisplayText(String text){
		this.digitEditText.setText(text);
		// Moving the selection to the end makes later keys append to the text. It also lets
		// sendKey's end-of-cursor check match.
		this.digitEditText.setSelection(this.digitEditText.length());
	}
	
	/**
	 * 获取输入框内容
	 * @return 输入框内容
	 */
	public final int getValue(){
		// Empty text counts as 0. Text that fails to parse is 0 when it is exactly "#" and 1000
		// otherwise, so "-" gives 1000. Parsed values above 1000 are capped, so "1234" gives 1000.
		String inputText = this.digitEditText.getText().toString();
		int inputValue = 0;
		try{
			inputValue = Integer.valueOf(TextUtils.isEmpty(inputText) ? "0" : inputText);
		}catch(NumberFormatException ex){
			if("#".equals(inputText)){
				inputValue = 0;
			}else{
				inputValue = 1000;
			}
		}
		if(inputValue > 1000){
			inputValue = 1000;
		}
		return inputValue;
	}
	
	/**
	 * 清空文本框
	 */
	public final void clearText(){
		this.digitEditText.getText().clear();
	}
	
	/**
	 * 设置OK键监听器
	 * @param okListener OK键监听器
	 */
	public final void setOkListener(OkListener okListener){
		// Only one listener is kept, so a later call replaces it. Passing null stops OK
		// notifications.
		this.okListener = okListener;
	}
}
