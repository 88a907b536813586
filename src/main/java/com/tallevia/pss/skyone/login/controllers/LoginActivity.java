/*
 * Hosts the login screen: it reads its launch extras, sets up the embedded LoginFragment and, once
 * a login succeeds, caches the login, terminal and concerned-flight data. It then decides from the
 * cached update info whether to show an update prompt, and finally navigates away. The update flow
 * shares forceUpdate and currentDialog across checkUpdate, showUpdateDialog, restoreUpdateDialog,
 * onClick and the dismiss callbacks, so checkUpdate must run before showUpdateDialog for the
 * buttons and cancelability to match the update type. A flip animation on the whole layout swaps
 * the login scroll view for the settings bar, driven by settingsVisible.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.base.BaseActivity;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.DownloadListener;
import com.tallevia.pss.skyone.common.controllers.UpdateDialog;
import com.tallevia.pss.skyone.common.model.CheckUpdateResponse;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.common.model.SessionVo;
import com.tallevia.pss.skyone.common.model.UserInfo;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.exceptionreport.ExceptionReporter;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.ScrollToBottomScrollView;
import com.tallevia.pss.skyone.common.views.FlipAnimation;
import com.tallevia.pss.skyone.common.views.OnAnimationProgressListener;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.DismissCallback;
import com.tallevia.pss.skyone.eterm.model.BlackScreenMobileSetResult;
import com.tallevia.pss.skyone.eterm.model.BlackScreenOfficeListResult;
import com.tallevia.pss.skyone.eterm.model.BlackScreenOfficeListVo;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegResult;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegs;
import com.tallevia.pss.skyone.login.model.LoginResult;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.main.controllers.MenuInitializer;
import com.tallevia.pss.skyone.personalcenter.controllers.CommonValidatePasswrodActivity;
import com.tallevia.pss.skyone.personalcenter.controllers.SetPasswordActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 登陆界面.
 * 
 */
public class LoginActivity extends BaseActivity 
	implements View.OnClickListener, DownloadListener, OnAnimationProgressListener, DismissCallback {
	
	/**
	 * 类Tag.
	 */
	private static final String CLASS_TAG = LoginActivity.class.getSimpleName();
	
	/**
	 * ScrollView.
	 */
	private transient ScrollToBottomScrollView scrollView;
	
	/**
	 * 用户登陆碎片.
	 */
	transient LoginFragment loginFragment;
	
	/**
	 * 底部工具条的设置工具条.
	 */
	private transient LinearLayout setLayout;
	
	/**
	 * 整个界面.
	 */
	private transient FrameLayout activityLayout;
	
	/**
	 * 用户名.
	 */
	private transient String userName;
	
	/**
	 * 绕中线的X坐标.
	 */
	private transient float centerX;
	
	/**
	 * 绕中线的Y坐标.
	 */
	private transient float centerY;
	
	/**
	 * 设置动画.
	 */
	private transient FlipAnimation showAnimation;
	
	/**
	 * 登录界面动画.
	 */
	private transient FlipAnimation hideAnimation;
	
	/**
	 * 界面可视设置.
	 */
	private transient boolean settingsVisible;
	
	/**
	 * 上次登陆的用户名.
	 */
	private String lastUserName;
	
	/**
	 * 更新回复.
	 */
	private transient CheckUpdateResponse updateResponse;
	
	/**
	 * 是否强制升级.
	 */
	transient boolean forceUpdate;
	
	/**
	 * 更新层.
	 */
	private transient UpdateDialog updateDialog;
	
	/**
	 * 当前层.
	 */
	transient DialogFragment currentDialog;
	
	/**
	 * 普通层.
	 */
	transient MessageDialogFragment commonDialog;
	
	/**
	 * LoadingDialog.
	 */
	private transient LoadingDialogFragment loadingDialog;
	
	/**
	 * 是否已经跳转.
	 */
	private transient boolean hasNavigated;
	
	/**
	 * 是否需要保存在后台.
	 */
	private boolean needKeep;
	
	/**
	 * 是否重置密码.
	 */
	private boolean resetPassword;
	
	/**
	 * LoginActivityCallback.
	 */
	private transient DismissListener callbackListener = new LoginActivityCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both flags are reset for each new instance, so a recreated screen starts with no forced
		// update and with navigation allowed.
		forceUpdate = false;
		hasNavigated = false;
		
		// Both update dialogs report back to this activity: clicks arrive in onClick, download
		// progress and failure through DownloadListener, and dismissal through DismissCallback.
		updateDialog = new UpdateDialog();
		updateDialog.setListener(this);
		updateDialog.setDismissListener(this);
		loadingDialog = new LoadingDialogFragment(callbackListener);
		
		// 获取传入的参数
		Intent intent = getIntent();
		// A non-empty user name ties the screen to one account: the name field is locked, and back
		// and onStop finish this activity through ActivityStackManager instead of the default
		// handling.
		userName = intent.getStringExtra("intent_key_user_name");
		needKeep = intent.getBooleanExtra("intent_key_need_keep", false);
		resetPassword = intent.getBooleanExtra("intent_key_reset_local_password", false);

		passwordCheckEnabled = false;
		
		// The content view must be set before the view and fragment lookups below, which would
		// otherwise find nothing.
		setContentView(R.layout.login_activity);
		// 初始化更新dialog；
		commonDialog = new MessageDialogFragment();
		commonDialog.setIcon();
		// The default buttons are cancel and update; showUpdateDialog rewrites the left one to
		// exit when the update is forced.
		commonDialog.setLeftBottomButton(this, getString(R.string.dialog_btn_cancel_label));
		commonDialog.setRightBottomButton(this, getString(R.string.personal_center_update_activity_version_update));
		commonDialog.setDismissListener(new LoginDialogCallback(this));
		
		scrollView = (ScrollToBottomScrollView) findViewById(R.id.login_scrolltobottom_scrollview);
		loginFragment = (LoginFragment) getFragmentManager().findFragmentById(R.id.login_login_frangment);
		scrollView.setFocusContainer(loginFragment.getEditLayout());
		loginFragment.setUserName(userName);
		
		setLayout = (LinearLayout) findViewById(R.id.login_set_layout);
		activityLayout = (FrameLayout) findViewById(R.id.login_activity_layout);
		
		centerX = getResources().getDimension(R.dimen.login_activity_animation_centerx);
		centerY = getResources().getDimension(R.dimen.login_activity_animation_centerx);
		float depthZ = getResources().getDimension(R.dimen.login_activity_animation_depthz);
		
		// Both animations keep their final frame via fillAfter and report progress to
		// onAnimationProgress, where the actual view swap happens.
		showAnimation = new FlipAnimation(centerX, centerY, 101);
		hideAnimation = new FlipAnimation(centerX, centerY, 100);
		showAnimation.setListener(this);
		showAnimation.setFillAfter(true);
		showAnimation.setDepth(depthZ);
		hideAnimation.setListener(this);
		hideAnimation.setFillAfter(true);
		hideAnimation.setDepth(depthZ);
		
		// The previous session's user name is kept so onLoginSuccess can detect an account change
		// and clear the cache.
		LoginRS loginRS = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class);
		if (loginRS != null) {
			lastUserName = loginRS.getUserInfo().getUserName();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity hides the keyboard before normal handling.
		SoftInputUtils.hideSoftInput(this);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		// Without a preset user name, back behaves normally; with one, the activity is finished
		// through ActivityStackManager instead.
		if (TextUtils.isEmpty(userName)) {
			super.onBackPressed();
		} else {
			ActivityStackManager.getInstance().finishActivity(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving a screen opened for a preset account finishes it, so returning does not find
		// that login screen again.
		if (!TextUtils.isEmpty(userName)) {
			ActivityStackManager.getInstance().finishActivity(this);
		}
	}
	
	/**
	 * @see com.tallevia.pss.skyone.common.views.OnAnimationProgressListener#onAnimationProgress(float)
	 * 
	 * @param progress progress
	 */
	@Override
	public final void onAnimationProgress(final float progress) {
		// Locale.US keeps the decimal separator a dot, which Float.parseFloat accepts. The
		// one-digit pattern rounds the progress, so the swap runs on any frame whose progress
		// rounds to 0.5: for example 0.46 becomes "0.5" and then 5, while 0.44 becomes "0.4" and
		// then 4.
		DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)); 
		float progressResult = Float.parseFloat(decimalFormat.format(progress)); 
		if ((int)(progressResult * 10) == 5) {
			// settingsVisible was set by slideToSet or slideBack, so it tells which side to show
			// once the flip reaches this point.
			if (settingsVisible) {
				scrollView.setVisibility(View.GONE);
				setLayout.setVisibility(View.VISIBLE);
			} else {
				scrollView.setVisibility(View.VISIBLE);
				setLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 设置登陆界面的航信图标.
	 * 
	 * @param resId 图标资源Id
	 */
	public final void setLoginIcon(final int resId) {
		loginFragment.setAirlineIcon(resId);
	}
	
	/**
	 * 滑动界面到设置界面.
	 */
	public final void slideToSet() {
		activityLayout.startAnimation(showAnimation);
		settingsVisible = true;
	}
	
	/**
	 * 滑动界面到登录界面.
	 */
	public final void slideBack() {
		settingsVisible = false;
		activityLayout.startAnimation(hideAnimation);
	}
	
	/**
	 * 刷新验证码.
	 */
	public final void refreshCaptcha() {
		loginFragment.startCaptchaLoad();
	}
	
	/**
	 * 登录成功
	 * 
	 * @param loginResult 登陆结果
	 * @param getOfficeListResult 获取office列表
	 * @param setInfoResult 获取黑屏结果
	 * @param concernedLegResult 航线信息
	 * @param userName 用户名
	 */
	public final void onLoginSuccess(
			final LoginResult loginResult,
			final BlackScreenOfficeListResult getOfficeListResult,
			final BlackScreenMobileSetResult setInfoResult,
			final ConcernedLegResult concernedLegResult,
			final String userName) {
		// 更新session保存
		CommonUtils.refreshSessionCookie();

		// 缓存登录信息
		LoginRS loginRS = loginResult.getData();
		
		// 保存模块集合
		MenuInitializer.initMenus(loginRS);
		
		// 比较当前用户名和上一次用户名是否一致，不一致清除相关缓存
		if (lastUserName != null && !userName.equals(lastUserName)) {
			// The cache is cleared before the new login is stored, because clearing afterwards
			// would wipe the entry just written. A first login, with no cached user, clears
			// nothing.
			ObjectCache.getInstance().clearAll();
		}
		ObjectCache.getInstance().putObject(MainRequestType.LOGIN, loginRS);
		
		// 缓存终端信息
		BlackScreenOfficeListVo blackScreenOfficeListVo = getOfficeListResult.getData();
		// The office list is also used below to resolve the current office.
		ObjectCache.getInstance().putObject(MainRequestType.ETERM_GET_OFFICELIST, blackScreenOfficeListVo);
		
		// 保存终端设置信息
		ObjectCache.getInstance().putObject(MainRequestType.ETERM_GET_SET, setInfoResult.getData());
		
		// 初始化缓存的session
		CommonUtils.initSession();
		
		// 清除过期记录
		BrowseHistoryStore.clearExpiredHistory();
		
		// 发送异常报告
		ExceptionReporter.getInstance().sendPendingReports();
		
		// 保存用户信息
		AppPreferences.getInstance().saveUserInfo(loginRS.getUserInfo());
		
		// 当前信息
		String currentOffice = null;
		// Only the first session whose id equals the default session sets the current office; if
		// none matches, the stored office stays as it was.
		String defaultSession = blackScreenOfficeListVo.getDefaultSession();
		List<SessionVo> sessionVoList = blackScreenOfficeListVo.getTapiSessionVos();
		for (SessionVo sessionVo : sessionVoList) {
			if (defaultSession.equals(sessionVo.getSessionId())) {
				currentOffice = sessionVo.getOffice();
				AppPreferences.getInstance().setCurrentOffice(currentOffice);
				break;
			}
		}

		// Concerned-leg data is optional; a null result simply skips caching it.
		if (concernedLegResult != null) {
			//data
			ConcernedLegs concernedLegsVo = concernedLegResult.getData();
			ObjectCache.getInstance().putObject(MainRequestType.CONCERNED_FLIGHT, concernedLegsVo);
		}
	}
	
	/**
	 *  检查更新.
	 *  
	 * @return true，需要更新，false，无需更新
	 */
	public final boolean checkUpdate() {
		// updateType stays 0 when no login, user info or update info is cached, and the switch
		// treats 0 as no update.
		int updateType = 0;
		LoginRS loginRS = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class);
		if (loginRS != null) {
			UserInfo userInfo = loginRS.getUserInfo();
			if (userInfo != null) {
				updateResponse = userInfo.getUpdateInfo();
				if (updateResponse != null) {
					updateType = updateResponse.getUpdateType();
					updateDialog.setMessage(updateResponse.getNoteInfo());
				}
			}
		}
		
		boolean result = false;
		// 0 and unknown values mean no new version and no prompt; 1 flags a new version without
		// prompting; 2 flags it, forces the update and prompts; 3 flags it and prompts without
		// forcing. For example, a cached type of 3 returns true with forceUpdate false, so
		// showUpdateDialog offers cancel.
		switch (updateType) {
			case 0:
				forceUpdate = false;
				AppPreferences.getInstance().setHaveNewVersion(false);
				result = false;
				break;
			case 1:
				forceUpdate = false;
				AppPreferences.getInstance().setHaveNewVersion(true);
				result = false;
				break;
			case 2:
				forceUpdate = true;
				AppPreferences.getInstance().setHaveNewVersion(true);
				result = true;
				break;
			case 3:
				forceUpdate = false;
				AppPreferences.getInstance().setHaveNewVersion(true);
				result = true;
				break;
			default:
				forceUpdate = false;
				AppPreferences.getInstance().setHaveNewVersion(false);
				result = false;
				break;
		}
		return result;
	}
	
	/**
	 * 显示升级对话框.
	 */
	public final void showUpdateDialog() {
		// This relies on forceUpdate from checkUpdate: a forced update replaces cancel with exit
		// and makes both dialogs non-cancelable.
		if (forceUpdate) {
			commonDialog.setLeftBottomButton(this, getString(R.string.dialog_btn_exit_label));
			commonDialog.setCancelable(false);
			updateDialog.setBottomButton(this, getString(R.string.dialog_btn_exit_label));
			updateDialog.setCancelable(false);
		} else {
			commonDialog.setLeftBottomButton(this, getString(R.string.dialog_btn_cancel_label));
			commonDialog.setCancelable(true);
			updateDialog.setBottomButton(this, getString(R.string.dialog_btn_cancel_label));
			updateDialog.setCancelable(true);
		}
		
		// 判断当前下载进度
		int downloadProgress = CommonUtils.getDownloadProgress();
		// A negative progress means no download is running, so the new-version prompt is shown;
		// otherwise the progress dialog reopens at the current value.
		if (downloadProgress < 0) {
			// 显示新版本提示
			commonDialog.setTitle(getString(R.string.personal_center_update_activity_version_update));
			commonDialog.setMessage(getString(R.string.personal_center_update_activity_new_version));
			
			CommonUtils.addFragment(getFragmentManager(), commonDialog, CLASS_TAG);
			// 指定当前正在显示的页面
			currentDialog = commonDialog;
		} else {
			updateDialog.setProgress(String.valueOf(downloadProgress));
			CommonUtils.addFragment(getFragmentManager(), updateDialog, "update_dialog_tag");
			currentDialog = updateDialog;
		}
	}
	
	/**
	 * 恢复升级对话框.
	 */
	public final void restoreUpdateDialog() {
		// Only a forced update is restored: if the dialog recorded in currentDialog is not
		// visible, it is added again, so leaving and returning does not escape the prompt.
		// LoginFragment.onResume calls this.
		if (forceUpdate) {
			if (updateDialog.equals(currentDialog)
					&& !updateDialog.isVisible()) {
				CommonUtils.addFragment(getFragmentManager(), updateDialog, "update_dialog_tag");
			} else if (commonDialog.equals(currentDialog)
					&& !commonDialog.isVisible()) {
				CommonUtils.addFragment(getFragmentManager(), commonDialog, CLASS_TAG);
			}
		}
	}
	
	/**
	 * 显示LoadingDialog.
	 */
	public final void showLoadingDialog() {
		loadingDialog.setLoginLoadingMessage();
		loadingDialog.show(getFragmentManager(), CLASS_TAG);
		// Clearing currentDialog makes onDismissed and restoreUpdateDialog ignore any update
		// dialog shown before this login attempt.
		currentDialog = null;
	}
	
	/**
	 * 隐藏LoadingDialog.
	 */
	public final void hideLoadingDialog() {
		loadingDialog.dismissAllowingStateLoss();
	}
	
	/**
	 * 登陆成功，进入主界面.
	 */
	public final void enterMainScreen() {
		// hasNavigated lets this run once even though onClick and onDismissed can each call it.
		if (!hasNavigated) {
			// In the reset-password case, earlier password screens are finished, a fresh
			// SetPasswordActivity starts and the login screen closes. needKeep only closes the
			// login screen; otherwise MainActivity starts and all other activities are finished.
			if (resetPassword) {
				ActivityStackManager.getInstance().finishActivitiesOfClass(SetPasswordActivity.class);
				ActivityStackManager.getInstance().finishActivitiesOfClass(CommonValidatePasswrodActivity.class);
				
				Intent intent = new Intent(this, SetPasswordActivity.class);
				startActivity(intent);
				
				ActivityStackManager.getInstance().finishActivity(this);
			} else if (needKeep) {
				ActivityStackManager.getInstance().finishActivity(this);
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().finishOtherActivities(MainActivity.class);
			}
			// In every branch the pending screen lock is cleared and the application is marked
			// busy.
			SkyOneApplication.getInstance().setScreenLockPending(false);
			SkyOneApplication.getInstance().setBusy(true);
			hasNavigated = true;
		}
	}
	
	/**
	 * 重载验证码.
	 */
	public final void reloadCaptcha() {
		loginFragment.startCaptchaLoad();
	}

	/**
	 * 下载失败，提示重试.
	 */
	@Override
	public final void onDismissed3() {
		// This turns the prompt into a retry: the relabelled right button leads back to the
		// right-button case in onClick, which restarts the download when none is running.
		commonDialog.setMessage(getString(R.string.personal_center_update_activity_failed_again));
		commonDialog.setRightBottomButton(this, getString(R.string.fltm_error_message_dialog_try_again));
		CommonUtils.addFragment(getFragmentManager(), commonDialog, CLASS_TAG);
		// currentDialog moves to commonDialog before updateDialog is dismissed, so if that
		// dismissal reaches onDismissed it no longer matches updateDialog and neither exits nor
		// navigates.
		currentDialog = commonDialog;
		updateDialog.dismissAllowingStateLoss();
	}

	/**
	 * @see com.tallevia.pss.skyone.common.views.DismissCallback#onDismissed()
	 */
	@Override
	public final void onDismissed() {
		// This acts only while the update dialog is the current one: a forced update exits the
		// whole app, otherwise login continues to the main screen.
		if (updateDialog.equals(currentDialog)) {
			if (forceUpdate) {
				ActivityStackManager.getInstance().exitApp(SkyOneApplication.getInstance());
			} else {
				updateDialog.dismissAllowingStateLoss();
				enterMainScreen();
			}
		}
	}
	
	/**
	 * 非强制升级时关闭升级层.
	 */
	@Override
	public final void checkPasswordValidation() {
		// A forced update keeps the dialog open.
		if (!forceUpdate) {
			updateDialog.dismissAllowingStateLoss();
		}
	}
	
	/**
	 * @see com.tallevia.pss.skyone.common.controllers.DownloadListener#onFailed()
	 */
	@Override
	public final void onFailed() {
		// A download failure takes the same path as onDismissed3.
		onDismissed3();
	}

	/**
	 * onClick.
	 * 
	 * @param view view
	 */
	@Override
	public void onClick(final View view) {
		// Repeated clicks are ignored before any button is handled.
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}
		switch (view.getId()) {
			// The prompt's left button exits the app when the update is forced; otherwise it skips
			// the update and continues.
			case R.id.custom_dialog_fragment_left_bottom_button:
				if (forceUpdate) {
					ActivityStackManager.getInstance().exitApp(SkyOneApplication.getInstance());
				} else {
					commonDialog.dismissAllowingStateLoss();
					enterMainScreen();
				}
				break;
			// The progress dialog's bottom button follows the same rule.
			case R.id.custom_dialog_fragment_bottom_button:
				if (forceUpdate) {
					ActivityStackManager.getInstance().exitApp(SkyOneApplication.getInstance());
				} else {
					updateDialog.dismissAllowingStateLoss();
					enterMainScreen();
				}
				break;
			case R.id.custom_dialog_fragment_right_bottom_button:
				// 判断当前下载进度
				int downloadProgress = CommonUtils.getDownloadProgress();
				// If no download is running, the progress dialog is shown and a download starts
				// from the cached update response; a running download just reopens the dialog at
				// its current value. The prompt is dismissed in both cases.
				if (downloadProgress < 0) {
					// 准备显示（正在下载）
					CommonUtils.addFragment(getFragmentManager(), updateDialog, "update_dialog_tag");
					currentDialog = updateDialog;

					CommonUtils.downloadAppUpdate(updateResponse);
				} else {
					updateDialog.setProgress(String.valueOf(downloadProgress));
					CommonUtils.addFragment(getFragmentManager(), updateDialog, "update_dialog_tag");
					currentDialog = updateDialog;
				}
				commonDialog.dismissAllowingStateLoss();
				break;
			default:
				break;
		}
	}
}
