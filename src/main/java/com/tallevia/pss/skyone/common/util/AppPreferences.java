/*
 * Reads and writes the app's persisted settings through the inherited PreferenceHelper methods,
 * using one lazily created shared instance bound to the application context captured when the
 * class loads. saveUserInfo writes login data into the "skyone_pad_shared_preference" store. The
 * per-user settings (lock password, lock state, flight-monitoring filters) build their keys from
 * the user name and airline saved there, so saveUserInfo must run before those settings mean
 * anything. saveDeviceInfo writes device and app details in one pass, and the plain getters read
 * them back through the *2 helpers, which take no store name.
 */
package com.tallevia.pss.skyone.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.SessionVo;
import com.tallevia.pss.skyone.common.model.UserInfo;

import java.util.List;

/**
 * 配置文件类
 *
 */
public class AppPreferences extends PreferenceHelper {

	private static final String TAG = AppPreferences.class.getSimpleName();

	private static AppPreferences sInstance;

	/**
	 * Taken from the application once, when the class loads, so every accessor works without a
	 * caller-supplied context.
	 */
	private static Context context = ActivityStackManager.getApplication();

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppPreferences getInstance() {
		if (sInstance == null) {
			sInstance = new AppPreferences();
		}
		return sInstance;
	}

	/**
	 * 获取特定的key前缀
	 * 
	 * @return 用户名_航空公司
	 */
	private String getUserKeyPrefix() {
		// Per-user values are keyed by user name and airline: user "ops01" with airline "SKYONE"
		// gives "ops01_SKYONE", so the lock password key becomes
		// "ops01_SKYONE_user_screen_password". String.valueOf and append turn a missing name or
		// airline into the text "null".
		return new StringBuilder(String.valueOf(getUserName())).append("_")
				.append(getUserAirline()).toString();
	}

	/**
	 * 获取用户名
	 */
	public final String getUserName() {
		return getNamedString(context,
				"skyone_pad_shared_preference", "_user_name");
	}

	/**
	 * 获取员工姓名
	 */
	public final String getEmployeeName() {
		return getNamedString(context,
				"skyone_pad_shared_preference", "_employee_name");
	}

	/**
	 * 获取所属航空公司
	 */
	public final String getUserAirline() {
		return getNamedString(context,
				"skyone_pad_shared_preference", "_user_airline");
	}

	/**
	 * 获取操作员ID
	 */
	public final String getUserOperatorId() {
		return getNamedString(context,
				"skyone_pad_shared_preference", "_user_operator_id");
	}

	/**
	 * 
	 * 当前place
	 * 
	 */
	public final void setCurrentOffice(String office) {
		// The key carries no per-user prefix, so one office value is shared across logins.
		// saveUserInfo also sets it from the first session's office.
		putNamedString(context,
				"skyone_pad_shared_preference", "_current_office", office);
	}

	/**
	 * 获取当前place
	 */
	public final String getCurrentOffice() {
		return getNamedString(context,
				"skyone_pad_shared_preference", "_current_office");
	}

	/**
	 * 保存用户锁屏密码
	 * 
	 * @param password
	 */
	public final void setUserScreenPassword(String password) {
		// Stored under the per-user prefix, so switching user or airline reads a different,
		// possibly empty, password.
		putNamedString(context,
				"skyone_pad_shared_preference", new StringBuilder(
						getUserKeyPrefix())
						.append("_user_screen_password").toString(),
				password);
	}

	/**
	 * 获取锁屏密码
	 */
	public final String getUserScreenPassword() {
		return getNamedString(context,
				"skyone_pad_shared_preference", new StringBuilder(
						getUserKeyPrefix())
						.append("_user_screen_password").toString());
	}

	/**
	 * 保存航班监控航线名称
	 */
	public final void setFlightMonitoringRouteQuota(String routeName) {
		// The per-user prefix keeps each user's monitoring filters apart; the flight filter below
		// uses the same scheme.
		putNamedString(context,
				"skyone_pad_shared_preference", new StringBuilder(
						getUserKeyPrefix())
						.append("_flight_monitoring_route_quota")
						.toString(), routeName);
	}

	/**
	 * 获取航班监控航线名称
	 */
	public final String getFlightMonitoringRouteQuota() {
		return getNamedString(context,
				"skyone_pad_shared_preference", new StringBuilder(
						getUserKeyPrefix())
						.append("_flight_monitoring_route_quota")
						.toString());
	}

	/**
	 * 保存航班监控航班号
	 * 
	 */
	public final void setFlightMonitoringFlightQuota(String flightName) {
		putNamedString(context,
				"skyone_pad_shared_preference", new StringBuilder(
						getUserKeyPrefix())
						.append("_flight_monitoring_flight_quota")
						.toString(), flightName);
	}

	/**
	 * 获取航班监控航班号
	 */
	public final String getFlightMonitoringFlightQuota() {
		return getNamedString(context,
				"skyone_pad_shared_preference", new StringBuilder(
						getUserKeyPrefix())
						.append("_flight_monitoring_flight_quota")
						.toString());
	}

	/**
	 * APP锁屏状态
	 */
	public final void setUserScreenLockState(boolean password) {
		// Stores the given flag as the lock state under the per-user prefix.
		putNamedBoolean(context,
				"skyone_pad_shared_preference", new StringBuilder(
						getUserKeyPrefix())
						.append("_user_screen_lock_state").toString(),
				password);
	}

	/**
	 * 获取APP锁屏点亮关闭状态
	 */
	public final boolean isUserScreenLockOn() {
		// Enforces that the lock cannot be on without a password. A stored true with an empty or
		// missing password is reset to false and logged, so the read below returns false in that
		// case.
		if (getNamedBoolean(context,
				"skyone_pad_shared_preference", new StringBuilder(
						getUserKeyPrefix())
						.append("_user_screen_lock_state").toString())) {
			if (TextUtils.isEmpty(getUserScreenPassword())) {
				setUserScreenLockState(false);
				AppLogger.warn("isUserScreenLockOn excption!");
			}
		}
		// Re-reads the flag instead of returning the first read, so the correction above is
		// reflected in the result.
		return getNamedBoolean(context,
				"skyone_pad_shared_preference", new StringBuilder(
						getUserKeyPrefix())
						.append("_user_screen_lock_state").toString());
	}

	/**
	 * 设置网络环境
	 */
	public final void setNetState(int state) {
		putInt2(context, "_in_out_net",
				state);
	}

	/**
	 * 获取网络环境
	 */
	public final int getNetState() {
		// Returns 1 when nothing has been saved yet.
		return getInt2(context, "_in_out_net",
				1);
	}

	/**
	 * 设置登陆界面的默认选择的航空公司
	 */
	public final void setDefaultAirline(String airline) {
		putString2(context, "_default_airline",
				airline);
	}

	/**
	 * 获取登陆界面默认选择的默认航空公司
	 */
	public final String getDefaultAirline() {
		// Falls back to "SKYONE" until a default airline has been saved.
		return getString2(context, "_default_airline",
				"SKYONE");
	}

	/**
	 * 设置当前选择的航空公司图标ID
	 */
	public final void setCurrentAirlineIconId(int id) {
		putInt2(context,
				"_current_airline_icon_id", id);
	}

	/**
	 * 获取当前选择的航空公司图标ID
	 */
	public final int getCurrentAirlineIconId() {
		// Falls back to the login icon resource until another icon id has been saved.
		return getInt2(context,
				"_current_airline_icon_id",
				R.drawable.airline_icon_login_skyone);
	}

	/**
	 * 应用版本号
	 */
	public final String getAppVersionId() {
		// Null until saveDeviceInfo has run; the same holds for the device and app getters that
		// follow.
		return getString2(context,
				"_app_version_id", null);
	}

	/**
	 * 设备ID
	 */
	public final String getDeviceId() {
		return getString2(context,
				"_device_id", null);
	}

	/**
	 * 设备型号
	 */
	public final String getDeviceType() {
		return getString2(context,
				"_device_type", null);
	}

	/**
	 * 设备品牌
	 */
	public final String getDeviceCorp() {
		return getString2(context,
				"_device_corp", null);
	}

	/**
	 * 设备操作系统版本
	 */
	public final String getDeviceSysVersion() {
		return getString2(context,
				"_device_sys_version", null);
	}

	/**
	 * 设备描述
	 */
	public final String getDeviceDesc() {
		return getString2(context,
				"_device_desc", null);
	}

	/**
	 * 应用分支版本
	 */
	public final String getAppBranchVersion() {
		return getString2(context,
				"_app_branch_version", null);
	}

	/**
	 * 应用名称
	 */
	public final String getAppName() {
		return getString2(context, "_app_name", null);
	}

	/**
	 * 应用包名
	 */
	public final String getAppPackName() {
		return getString2(context,
				"_app_pack_name", null);
	}

	/**
	 * 应用描述
	 */
	public final String getAppDesc() {
		return getString2(context, "_app_desc", null);
	}

	/**
	 * 设置是否有新版本
	 * 
	 * @param havingUpdate
	 */
	public final void setHaveNewVersion(boolean havingUpdate) {
		putBoolean2(context,
				"is_have_new_version", havingUpdate);
	}

	/**
	 * 保存APP的下载ID
	 */
	public final void setAppDownloadId(long downloadId) {
		putLong2(context,
				"_app_download_id", downloadId);
	}

	/**
	 * 获取APP的下载ID
	 */
	public final long getAppDownloadId() {
		// getLong2 is called without a default; getDownloadProgress treats 0 as meaning no
		// download is recorded.
		return getLong2(context,
				"_app_download_id");
	}

	/**
	 * 是否有新版本
	 * 
	 * @return true ：有 false：无
	 */
	public final boolean isHaveNewVersion() {
		return getBoolean2(context,
				"is_have_new_version");
	}

	/**
	 * 设置APP更新提示
	 */
	public final void setAppUpdateNote(String updateNote) {
		putString2(context,
				"_app_update_note", updateNote);
	}

	/**
	 * 获取APP更新提示
	 */
	public final String getAppUpdateNote() {
		return getString2(context,
				"_app_update_note", null);
	}

	/**
	 * 保存设备信息
	 */
	public final void saveDeviceInfo() {
		// Collects device and app details in one pass so the getters above can read them later
		// without a context.
		PackageManager manager = context.getPackageManager();
		String appVersionId = "";
		// If the package lookup fails, the error is logged and an empty version string is stored
		// instead of a version name.
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			appVersionId = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.error(TAG, e);
		}
		putString2(context, "_app_version_id",
				appVersionId);
		// ANDROID_ID is the per-device identifier the platform exposes through Settings.Secure; it
		// is stored exactly as returned.
		putString2(
				context,
				"_device_id",
				Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID));
		putString2(context, "_device_type",
				context.getString(R.string.device_type));
		// Brand, OS release and display build string come straight from the platform's Build
		// values.
		putString2(context, "_device_corp", Build.BRAND);
		putString2(context, "_device_sys_version",
				android.os.Build.VERSION.RELEASE);
		putString2(context, "_device_desc", Build.DISPLAY);
		putString2(context,
				"_app_branch_version",
				context.getString(R.string.app_branch_version));
		putString2(context, "_app_name",
				context.getString(R.string.app_name));
		putString2(context, "_app_pack_name",
				context.getPackageName());
	}

	/**
	 * 保存登录用户信息
	 * 
	 * @param userInfo
	 */
	public final void saveUserInfo(UserInfo userInfo) {
		// userInfo must be non-null. Each field goes under a fixed key without the user prefix,
		// overwriting the previous login's values. The name and airline written here feed
		// getUserKeyPrefix.
		String userName = userInfo.getUserName();
		putNamedString(context, "skyone_pad_shared_preference",
				"_user_name", userName);
		String employName = userInfo.getEmployeeName();
		putNamedString(context,
				"skyone_pad_shared_preference",
				"_employee_name", employName);
		String airline = userInfo.getAirline();
		putNamedString(context,
				"skyone_pad_shared_preference",
				"_user_airline", airline);

		String airport = userInfo.getAirport();
		putNamedString(context,
				"skyone_pad_shared_preference",
				"_user_airport", airport);

		String email = userInfo.getEmail();
		putNamedString(context,
				"skyone_pad_shared_preference",
				"_user_email", email);

		String phone = userInfo.getTelephone();
		putNamedString(context,
				"skyone_pad_shared_preference",
				"_user_telephone", phone);

		String mobile = userInfo.getMobile();
		putNamedString(context,
				"skyone_pad_shared_preference",
				"_user_mobile", mobile);
		String operatorId = userInfo.getOperatorId();
		putNamedString(context,
				"skyone_pad_shared_preference",
				"_user_operator_id", operatorId);
		// Joins the offices of all sessions with "/": offices "AAA01" and "BBB02" give
		// "AAA01/BBB02".
		StringBuffer offices = new StringBuffer();
		List<SessionVo> sessions = userInfo.getTapiSessionVos();
		if (sessions != null) {
			int size = sessions.size();
			for (int i = 0; i < size; i++) {
				String office = sessions.get(i).getOffice();
				// Only the first session sets the current office. With a null or empty session
				// list, the current office keeps its old value and "" is stored as the offices.
				if (i == 0) {
					setCurrentOffice(office);
				}
				offices.append(office);
				// The separator goes only between items, so there is never a trailing "/".
				if (i != size - 1) {
					offices.append("/");
				}
			}
		}
		String officesStr = offices.toString();
		putNamedString(context,
				"skyone_pad_shared_preference",
				"_user_offices", officesStr);
	}
}
