/*
 * Runs the login form: it loads a captcha image once the activity exists, checks the user name,
 * password and captcha inputs, and runs the login on the application's serial executor. The host
 * LoginActivity supplies the account name and airline icon, and restores its update dialog on
 * resume. Captcha and login work live in two AsyncTask fields, which are replaced when the old
 * task cannot run again and cancelled in onPause. The static helpers take the fragment as an
 * argument and use its package-private fields, so code outside the instance can drive the form.
 * Input fields carry a tag that records normal or error state next to the matching background.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;

/**
 * 登陆界面碎片.
 */
public class LoginFragment extends Fragment {
	/**
	 * CLASS_TAG.
	 */
	static final String CLASS_TAG = LoginFragment.class.getSimpleName();
	
	/**
	 * 用户名输入框.
	 */
	transient EditText userNameEdit;
	
	/**
	 * 用户密码输入框.
	 */
	transient EditText passwordEdit;
	
	/**
	 * 验证码输入框.
	 */
	transient EditText captchaEdit;
	
	/**
	 * 空闲空间.
	 */
	transient EditText spareEdit;
	
	/**
	 * 登录按钮.
	 */
	transient Button loginButton;
	
	/**
	 * 用户获取验证码的获取.
	 */
	private transient CaptchaLoadTask captchaTask;
	
	/**
	 * 用户登陆任务.
	 */
	transient LoginTask loginTask;
	
	/**
	 * 验证码图片.
	 */
	transient ImageView captchaImage;
	
	/**
	 * 错误消息显示.
	 */
	transient TextView errorText;
	
	/**
	 * 获取验证码进度条.
	 */
	transient ProgressBar captchaProgress;
	
	/**
	 * 用户输入编辑框布局.
	 */
	private transient LinearLayout editLayout;
	
	/**
	 * 错误信息.
	 */
	transient String errorMessage;
	
	/**
	 * 用户密码输入是否错误
	 */
	transient boolean hasError;
	
	/**
	 * LoginActivity.
	 */
	transient LoginActivity loginActivity;
	
	/**
	 * 航空公司图标.
	 */
	private transient ImageView airlineIcon;
	
	/**
	 * 设置按钮.
	 */
	private transient ImageButton settingsButton;
	
	/**
	 * 是否需要刷新.
	 */
	boolean needsRefresh;
	
	/**
	 * 输入的用户名.
	 */
	String typedUserName;
	
	/**
	 * 登陆按钮点击事件.
	 */
	private transient View.OnClickListener loginClickListener = new LoginButtonClickListener(this);
	
	/**
	 * 设置按钮点击事件.
	 */
	private transient View.OnClickListener settingsClickListener = new LoginBackClickListener(this);
	
	/**
	 * 验证码点击事件.
	 */
	private transient View.OnClickListener captchaClickListener = new LoginRetryClickListener(this);
	
	/**
	 * 焦点改变监听.
	 */
	private transient View.OnFocusChangeListener focusListener = new CaptchaFocusChangeListener(this);
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a LoginActivity; any other activity makes this cast fail.
		loginActivity = (LoginActivity) getActivity();
		View rootView = inflater.inflate(R.layout.login_fragment, container);
		// The window resizes for the keyboard, and the keyboard stays hidden when the screen
		// opens.
		loginActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		captchaEdit = (EditText) rootView.findViewById(R.id.login_captcha_edittext);
		passwordEdit = (EditText) rootView.findViewById(R.id.login_password_edittext);
		userNameEdit = (EditText) rootView.findViewById(R.id.login_user_name_edittext);
		loginButton = (Button) rootView.findViewById(R.id.login_loginbutton_button);
		captchaImage = (ImageView) rootView.findViewById(R.id.login_captcha_imageview);
		errorText = (TextView) rootView.findViewById(R.id.login_error_textview);
		captchaProgress = (ProgressBar) rootView.findViewById(R.id.login_captcha_progressbar);
		editLayout = (LinearLayout) rootView.findViewById(R.id.login_edittext_linearlayout);
		
		loginButton.setOnClickListener(loginClickListener);
		captchaImage.setOnClickListener(captchaClickListener);

		userNameEdit.setOnFocusChangeListener(focusListener);
		passwordEdit.setOnFocusChangeListener(focusListener);
		captchaEdit.setOnFocusChangeListener(focusListener);
		
		// State 2 only shows the selected background and leaves the normal/error tag unchanged.
		setFieldState(userNameEdit, 2);
		// 显示用户名
		String userName = AppPreferences.getInstance().getUserName();
		// The saved user name fills the field; LoginActivity.setUserName can later overwrite and
		// lock it.
		if (userName != null) {
			userNameEdit.setText(userName);
		}
		
		// 设置当前航信图标
		airlineIcon = (ImageView) rootView.findViewById(R.id.login_airline_icon_imageview);
		airlineIcon.setImageResource(AppPreferences.getInstance().getCurrentAirlineIconId());
		settingsButton = (ImageButton) rootView.findViewById(R.id.login_set_button);
		
		// 设置
		settingsButton.setOnClickListener(settingsClickListener);
		airlineIcon.setOnClickListener(settingsClickListener);
		return rootView;
	}

	/**
	 * @see Fragment#onActivityCreated(Bundle)
	 * 
	 * @param savedInstanceState savedInstanceState
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first captcha load waits until the host activity exists, because startCaptchaLoad
		// checks the network through loginActivity.
		startCaptchaLoad();
	}

	/**
	 * 设置航信图标.
	 * @param resId imageId
	 */
	public final void setAirlineIcon(final int resId) {
		airlineIcon.setImageResource(resId);
	}
	
	/**
	 * 取消登录任务.
	 */
	public final void cancelTasks() {
		// Only a running login is cancelled; a pending or finished task is left alone.
		if (loginTask != null 
				&& loginTask.getStatus() == AsyncTask.Status.RUNNING) {
			loginTask.cancel(true);
		}
	}
	
	/**
	 * 开始加载验证码.
	 */
	public final void startCaptchaLoad() {
		if (NetworkUtil.isNetworkAvailable(loginActivity)) {
			// An AsyncTask can run only once, so a finished task is replaced. A running one is
			// cancelled and replaced so the newest request supplies the image, and a task still
			// pending is reused.
			if (captchaTask == null
					|| captchaTask.getStatus() == AsyncTask.Status.FINISHED
					|| captchaTask.getStatus() == AsyncTask.Status.RUNNING) {
				if (captchaTask != null) {
					captchaTask.cancel(true);
				}
				captchaTask = new CaptchaLoadTask(this);	
			}
			
			// The old captcha answer is cleared because a new image is about to load.
			captchaEdit.setText("");
			// The default airline's short name is the task's only argument.
			String airlineShortName = AppPreferences.getInstance().getDefaultAirline();
			captchaTask.executeOnExecutor(
					SkyOneApplication.getInstance().getSerialExecutor(),
					airlineShortName);		
		} else {
			// When offline, a toast appears and the error icon replaces the spinner.
			CommonUtils.showToast(R.drawable.network_not_avail_icon, 
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
			captchaImage.setImageResource(R.drawable.login_captcha_error_icon);
			captchaProgress.setVisibility(View.GONE);
			captchaImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 校验用户输入并执行登录任务.
	 * 
	 * @param fragment fragment
	 */
	static void attemptLogin(LoginFragment fragment) {
		// The typed name is stored on the fragment before validation, even when validation then
		// fails.
		fragment.typedUserName = fragment.userNameEdit.getText().toString();
		String userName = fragment.userNameEdit.getText().toString();
		String password = fragment.passwordEdit.getText().toString();
		String captcha = fragment.captchaEdit.getText().toString();
		String message = null;
		boolean valid;
		// Each empty field gets the error state. The first empty field sets its own hint, and any
		// later empty field replaces it with the combined message. For example, with an empty
		// name, a password and an empty captcha, the name hint is set first, then the captcha
		// check finds a message and swaps in the combined one.
		if (userName != null && !"".equals(userName)) {
			valid = true;
		} else {
			message = fragment.getResources().getString(R.string.login_user_name_hint);
			setFieldState(fragment.userNameEdit, 1);
			valid = false;
		}
		if (password == null || "".equals(password)) {
			if (message == null) {
				message = fragment.getResources().getString(R.string.login_password_hint);
			} else {
				message = fragment.getResources().getString(R.string.login_login_info_null_error_message);
			}
			setFieldState(fragment.passwordEdit, 1);
			valid = false;
		}
		if (captcha == null || "".equals(captcha)) {
			if (message == null) {
				message = fragment.getResources().getString(R.string.login_captcha_hint);
			} else {
				message = fragment.getResources().getString(R.string.login_login_info_null_error_message);
			}
			setFieldState(fragment.captchaEdit, 1);
			valid = false;
		}
		if (!valid) {
			fragment.errorText.setVisibility(View.VISIBLE);
			fragment.errorText.setText(message);
		} else {
			// A task is reused only while pending; one that finished or was cancelled is replaced,
			// and a running one is not executed again, so a double tap starts just one login.
			if (NetworkUtil.isNetworkAvailable(fragment.loginActivity)) {
				// 任务不可复用时重新创建
				if (fragment.loginTask == null
						|| fragment.loginTask.getStatus() == AsyncTask.Status.FINISHED
						|| fragment.loginTask.isCancelled()) {
					fragment.loginTask = new LoginTask(fragment);
				}
				if (fragment.loginTask.getStatus() != AsyncTask.Status.RUNNING) {
					fragment.loginTask.executeOnExecutor(
							SkyOneApplication.getInstance().getSerialExecutor(),
							userName, password, captcha);
				}
			} else {
				CommonUtils.showToast(R.drawable.network_not_avail_icon,
						R.string.common_network_not_avail, Toast.LENGTH_LONG);
			}
		}
	}
	
	/**
	 * 显示登录错误信息并刷新验证码.
	 * 
	 * @param fragment fragment
	 */
	static void showLoginError(LoginFragment fragment) {
		// With no errorMessage the visible error text stays as it was, and only the captcha is
		// refreshed.
		if (fragment.errorMessage != null) {
			AppLogger.log(CLASS_TAG, fragment.errorMessage);
			fragment.errorText.setVisibility(View.VISIBLE);
			fragment.errorText.setText(fragment.errorMessage);
		}
		// A new captcha is loaded after each failed attempt so the next try uses a fresh image.
		fragment.startCaptchaLoad();
		fragment.captchaEdit.setText("");
	}
	
	/**
	 * 获取用户输入框LinearLayout.
	 * 
	 * @return 用户输入布局
	 */
	public final LinearLayout getEditLayout() {
		return editLayout;
	}
	
	/**
	 * @see Fragment#onPause()
	 */
	@Override
	public void onPause() {
		// Running tasks are cancelled before the fragment pauses; the next startCaptchaLoad
		// replaces a captcha task cancelled here.
		if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING) {
			loginTask.cancel(true);
		}
		if (captchaTask != null && captchaTask.getStatus() == AsyncTask.Status.RUNNING) {
			captchaTask.cancel(true);
		}
		super.onPause();
	}
	
	/**
	 * 根据服务端错误信息找到出错的输入框.
	 * 
	 * @param fragment fragment
	 * @param message 错误信息
	 * @return 出错的输入框，没有匹配时为null
	 */
	static EditText findErrorField(LoginFragment fragment, String message) {
		// The message must exactly match one of three server error strings, checked in the order
		// captcha, password, user name; any other text, including null, gives null.
		return fragment.getResources().getString(R.string.login_captcha_server_error_message).equals(message)
				? fragment.captchaEdit
				: fragment.getResources().getString(R.string.login_password_server_error_message).equals(message)
				? fragment.passwordEdit
				: fragment.getResources().getString(R.string.login_username_server_error_message).equals(message)
				? fragment.userNameEdit
				: null;
	}
	
	/**
	 * 设置控件状态图片.
	 * 
	 * @param view view
	 * @param state state 控件状态
	 */
	static void setFieldState(View view, int state) {
		// -1 means no background change. States 0 and 1 also store the state as the view tag,
		// state 2 sets only the background, and any other state changes nothing.
		int bgResource = -1;

		switch (state) {
			case 0:
				bgResource = R.drawable.login_edittext_bg_normal;
				view.setTag(state);
				break;
	
			case 1:
				bgResource = R.drawable.login_edittext_bg_error;
				view.setTag(state);
				break;
			case 2:
				bgResource = R.drawable.login_edittext_bg_selected;
				break;
			default:
				break;
		}
		if (bgResource != -1 && view != null) {
			view.setBackgroundResource(bgResource);
		}
	}
	
	/**
	 * 设置UserName.
	 * 
	 * @param selectedUserName 用户输入账号
	 */
	public final void setUserName(final String selectedUserName) {
		// An empty or null name leaves the field as it is; a given name is shown and the field is
		// disabled so the account cannot be changed.
		if (!TextUtils.isEmpty(selectedUserName)) {
			userNameEdit.setText(selectedUserName);
			userNameEdit.setEnabled(false);
		}
	}
	
	/**
	 * @see Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// This re-adds a forced-update dialog that stopped being visible while the screen was
		// away.
		loginActivity.restoreUpdateDialog();
	}
}
