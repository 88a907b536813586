/*
 * Static helpers shared across screens: a single replaceable toast, airport lookups and updates in
 * the local database, and the return to the login screen. Also string and date checks and
 * formatting, session cookie tracking, a shared message dialog, error-tip popups for input fields,
 * and the download of an app update with progress tracking. All helpers use the application
 * context captured at class load rather than a caller's context. Shared state lives in static
 * fields: the last toast, one reused dialog fragment, the lazily built haptic helper, the session
 * cookie, and the edit text most recently validated, which this package's validators write. The
 * update download stores its id through AppPreferences so getDownloadProgress can find it later.
 */
package com.tallevia.pss.skyone.common.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.app.HapticFeedbackHelper;
import com.tallevia.mr.db.model.Table;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DatabaseUtils;
import com.tallevia.mr.util.IoUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.FlightCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.db.model.AirportColumn;
import com.tallevia.pss.skyone.common.model.CheckUpdateResponse;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.ErrorPopupHelper;
import com.tallevia.pss.skyone.common.views.InputValidator;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.PopWinException;
import com.tallevia.pss.skyone.login.controllers.LoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 通用工具类
 * 
 * 
 */
public final class CommonUtils {

	private static final String TAG = CommonUtils.class.getSimpleName();

	/**
	 * Package-visible so NameInputValidator and ProvidedInputValidator can record the field they
	 * last validated; read back through getCurrentEditText.
	 */
	static EditText sCurrentEditText;

	private static Context sContext = ActivityStackManager.getApplication();

	/**
	 * Last cookie named jsessionid found by refreshSessionCookie; left unchanged when a refresh
	 * finds none.
	 */
	private static Cookie sSessionCookie;

	private static HapticFeedbackHelper sClient;

	/**
	 * One instance is reused for every common dialog, so only one can be on screen at a time.
	 */
	private static MessageDialogFragment sDialog = new MessageDialogFragment();

	private static Toast sToast;

	/**
	 * Inflates the custom toast layout with the given icon and text resource. Any toast still
	 * showing is cancelled, so repeated calls replace the toast instead of queueing.
	 */
	public static void showToast(int imageId, int messageId, int duration) {
		String message = sContext.getString(messageId);
		View layout = View.inflate(sContext,
				R.layout.transient_notification, null);
		ImageView image = (ImageView) layout.findViewById(android.R.id.icon);
		image.setImageResource(imageId);
		TextView text = (TextView) layout.findViewById(android.R.id.message);
		text.setText(message);
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = new Toast(sContext);
		sToast.setView(layout);
		sToast.setDuration(duration);
		sToast.show();
	}

	/**
	 * Builds a map with the keys "domestic" (airport_type 1) and "international" (airport_type 0).
	 * A type whose query returns null is left out, and the map is also stored in FlightCache.
	 */
	public static Map<String, List<ContentValues>> getAirportsGroupedByType() {
		final Map<String, List<ContentValues>> map = new HashMap<String, List<ContentValues>>(
				3);
		List<ContentValues> domesticAirports = queryAirports(1);
		List<ContentValues> internationalAirports = queryAirports(0);
		if (domesticAirports != null) {
			map.put("domestic", domesticAirports);
		}
		if (internationalAirports != null) {
			map.put("international", internationalAirports);
		}
		FlightCache.getInstance().setAirportInfo(map);
		return map;
	}

	/**
	 * Selects the airport rows whose airport_type equals the given value, which is passed as a
	 * bound argument.
	 */
	private static List<ContentValues> queryAirports(final int airportType) {
		final String where = String.format("%s = ?",
				"airport_type");
		final String[] whereArgs = { String.valueOf(airportType) };
		final Table table = new Table("airport", where,
				whereArgs, "airport_codes");
		return DatabaseUtils.query(SkyOneApplication.getReadDatabase(), table,
				AirportColumn.class);
	}

	public static List<ContentValues> getFavoriteAirports() {
		// Newest favourites first: only rows that have a favourite time, ordered by that time
		// descending.
		final String orderBy = String.format("%s DESC",
				"airport_favorite_time");
		final Table table = new Table("airport", null,
				"airport_favorite_time is not null",
				null, orderBy, "0,5");
		return DatabaseUtils.query(SkyOneApplication.getReadDatabase(), table,
				AirportColumn.class);
	}

	/**
	 * Updates the airport row whose _id is taken from the values themselves. Returns the count
	 * reported by DatabaseUtils, or 0 when values is null.
	 */
	public static int updateAirport(final ContentValues values) {
		int count = 0;
		if (values != null) {
			final String where = String.format("%s = ?", "_id");
			final String[] whereArgs = { values
					.getAsString("_id") };
			final Table table = new Table("airport", where,
					whereArgs);
			count = DatabaseUtils.update(SkyOneApplication.getReadDatabase(),
					table, values);
		}
		return count;
	}

	/**
	 * Starts the login screen in a new task, then tears down session state: all popups, expired
	 * connections and the flight cache.
	 */
	public static void gotoLogin(boolean isClearAll) {
		Intent intent = new Intent(sContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// When the stack is kept, the login screen learns this through the "intent_key_need_keep"
		// extra.
		if(!isClearAll){
			intent.putExtra("intent_key_need_keep", true);
		}
		sContext.startActivity(intent);

		CustomPopWin.dismissAll();
		RequestClient.closeExpiredConnections2();
		FlightCache.getInstance().clearAll();
		// Only a full clear finishes the other activities; the login screen itself stays.
		if(isClearAll){ 
			//清空堆栈
			ActivityStackManager.getInstance().finishOtherActivities(LoginActivity.class); 
		}
		
	}

	private CommonUtils() {
	};

	/**
	 * 验证日期格式
	 * 
	 * @param date
	 * @return
	 */
	public static boolean isValidDate(String date) {
		// Accepts yyyy-MM-dd only for a real calendar day. Year 0000 is rejected and days are
		// checked against each month's length. 02-29 passes only in leap years: divisible by 4,
		// and century years only when divisible by 400.
		return (!TextUtils.isEmpty(date) && date
				.matches("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$"));
	}

	/**
	 * 验证编码格式
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isValidCode(String code) {
		// The fully qualified name selects the InputValidator in this package, because the simple
		// name refers to the imported views interface.
		return (!TextUtils.isEmpty(code) && com.tallevia.pss.skyone.common.util.InputValidator
				.isFlightNumber(code));
	}

	/**
	 * 验证三字母代码格式
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isValidAirlineCode(String code) {
		// matches() tests the whole string, so only exactly three Latin letters pass: "ABC" is
		// true, while "ABCD" and "AB1" are false.
		return (!TextUtils.isEmpty(code) && code.matches("^[a-zA-Z]{3}"));
	}

	/**
	 * 两个字符串的内容是否相同，忽略大小写
	 * 
	 * @param one
	 * @param another
	 * @return
	 */
	public static boolean isSameIgnoreCase(String one, String another) {
		// Both arguments must be non-null.
		String someOne = one.toUpperCase();
		String copyOfAnother = another.toUpperCase();
		return someOne.equals(copyOfAnother);
	}

	/**
	 * 日期判断，模式yyyy-mm-dd
	 * 
	 * @param candidate
	 * @param another
	 * @return <code>candidate</code> 不在<code>another</code> 之后返回 true
	 */
	public static boolean isDateNotAfter(String candidate, String another) {
		// Removing the dashes turns yyyy-MM-dd into an eight-digit number whose numeric order
		// equals calendar order, so one integer comparison is enough. Equal dates return true, and
		// non-numeric input throws NumberFormatException.
		String candidateDate = candidate.replaceAll("-", "");
		String anotherDate = another.replaceAll("-", "");

		return Integer.parseInt(candidateDate) <= Integer
				.parseInt(anotherDate);
	}

	public static boolean isBlankOrAirlineCode(final String thing) {
		return TextUtils.isEmpty(thing) || com.tallevia.pss.skyone.common.util.InputValidator.isAirlineCode(thing);
	}

	/** 首次调用时初始化，然后执行 */
	public static synchronized void initSession() {
		// Under the class lock, the helper is created, initialised and given its setting once;
		// every call then triggers feedback.
		if (sClient == null) {
			sClient = new HapticFeedbackHelper();
			sClient.initialize(sContext);
			sClient.refreshHapticSetting();
		}
		sClient.performFeedback();
	}

	public static String concatIfNonEmpty(final String airlineCode,
			final String flightNumber, final String suffix) {
		// Returns null unless both airline code and flight number are non-empty. A null suffix is
		// dropped: "AB", "123", null gives "AB123". The capacity is only an initial size; the
		// buffer grows as needed.
		final boolean condition = !TextUtils.isEmpty(airlineCode)
				&& !TextUtils.isEmpty(flightNumber);
		StringBuffer buffer = null;
		if (condition) {
			final int capacity = 3;
			buffer = new StringBuffer(capacity).append(
					(airlineCode == null) ? "" : airlineCode).append(
					(flightNumber == null) ? "" : flightNumber).append(
					(suffix == null) ? "" : suffix);
		}
		return (buffer == null) ? null : buffer.toString();
	}

	public static String joinWithDash(final String deptAirport,
			final String arrvAirport) {
		// Returns null unless both airports are non-empty; "AAA" and "BBB" give "AAA-BBB".
		final boolean condition = !TextUtils.isEmpty(deptAirport)
				&& !TextUtils.isEmpty(arrvAirport);
		StringBuffer buffer = null;
		if (condition) {
			final int capacity = 3;
			final String dash = "-";
			buffer = new StringBuffer(capacity).append(
					(deptAirport == null) ? "" : deptAirport).append(dash)
					.append((deptAirport == null) ? "" : arrvAirport);
		}
		return (buffer == null) ? null : buffer.toString();
	}

	/**
	 * 将YYYYMMDD的日期串转成YYYY-MM-DD格式
	 * 
	 * @param date
	 *            YYYYMMDD
	 * @return YYYY-MM-DD
	 */
	public static String formatCompactDate(String date) {
		// Input that is empty or not exactly eight characters gives "". Otherwise it is split at
		// positions 4 and 6, so "yyyyMMdd" becomes "yyyy-MM-dd"; the digits themselves are not
		// checked.
		boolean rightLength = (!TextUtils.isEmpty(date) && date.length() == 8);
		StringBuffer buffer = null;
		if (rightLength) {
			buffer = new StringBuffer().append(date.substring(0, 4)).append(
					'-').append(date.substring(4, 6)).append('-').append(
					date.substring(6));
		}
		return (buffer == null) ? "" : buffer.toString();
	}

	/** 更新JSESSIONID */
	public static synchronized void refreshSessionCookie() {
		final CookieStore cookieStore = RequestClient.getCookieStore();
		final String jSessionid = "jsessionid";
		final List<Cookie> cookies = cookieStore.getCookies();
		// Nothing changes when the store holds no cookies.
		if (!cookies.isEmpty()) {
			// Walks from the last cookie to the first, so the last matching entry in the list
			// wins; the name match ignores case.
			for (int index = cookies.size(); index > 0; index--) {
				final Cookie current = cookies.get(index - 1);
				if (current.getName().equalsIgnoreCase(jSessionid)) {
					sSessionCookie = current;
					AppLogger.info(TAG, "jsessionid updated");
					break;
				}
			}
		}
	}

	/**
	 * 显示通用提示对话框
	 * 
	 * @param fragmentManager
	 * @param message
	 */
	public static void showCommonDialog(FragmentManager fragmentManager,
			String message) {
		final String tag = TAG;
		// getFragmentManager() is set when the add is queued and cleared when the dialog is removed,
		// so a second call before the first add has run does not add the same fragment again.
		if (!sDialog.isVisible() && sDialog.getFragmentManager() != fragmentManager) {
			// The shared dialog is reconfigured on each show: icon, a single confirm button and
			// the new message.
			sDialog.setIcon();
			String positiveTitle = sContext.getResources().getString(
					R.string.common_comfirm);
			sDialog.setBottomButton(null, positiveTitle);
			sDialog.setMessage(message);
			showFragment(fragmentManager, sDialog);
		}
	}

	public static void showFragment(FragmentManager manager, Fragment fragment) {
		addFragment(manager, fragment, TAG);
	}

	public static void addFragment(FragmentManager manager, Fragment fragment,
			String tag) {
		final FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(fragment, tag);
		// commitAllowingStateLoss lets the add run even after the activity has saved its state.
		// The cost is that the transaction is lost if that saved state is later restored.
		transaction.commitAllowingStateLoss();
	}

	public static void attachInputTips(final Window window, final View popView,
			final View compView, EditText editView,
			final InputValidator validator) throws PopWinException {
		attachInputTipsDefault(window, popView, compView, editView, validator);
	}

	/**
	 * 不带焦点监听的输入提示
	 * 
	 * @see #attachInputTipsWithFocus
	 */
	public static void attachInputTipsDefault(final Window window,
			final View popView, final View compView, EditText editView,
			final InputValidator validator) throws PopWinException {
		View.OnFocusChangeListener onFocusChangeListener = null;
		attachInputTipsWithFocus(window, popView, compView, editView,
				validator, onFocusChangeListener);
	}

	/**
	 * 为输入框附加错误提示弹窗、校验器和焦点改变监听
	 */
	public static void attachInputTipsWithFocus(final Window window,
			final View popView, final View compView, EditText editView,
			final InputValidator validator,
			View.OnFocusChangeListener onFocusChangeListener)
			throws PopWinException {
		// The popup is sized to its content in both directions.
		final int[] size = { LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT };
		final ErrorPopupHelper errorPopupHelper = new ErrorPopupHelper(
				sContext, compView, editView);
		errorPopupHelper.resetHighlight();
		errorPopupHelper.setContentView(popView);
		errorPopupHelper.showPopup(window, size, popView);
		errorPopupHelper.getPopWin().useScreenCoordinates();
		errorPopupHelper.setValidator(validator);
		errorPopupHelper.setOnFocusChangeListener(onFocusChangeListener);
	}

	/**
	 * Keeps every letter, in order, wherever it appears: "A1B2" gives "AB". from must be non-null.
	 */
	public static String extractLetters(final String from) {
		final StringBuffer letters = new StringBuffer("");
		for (int index = 0; index < from.length(); index++) {
			if (Character.isLetter(from.charAt(index))) {
				letters.append(from.charAt(index));
			}
		}
		return letters.toString();
	}

	/**
	 * Concatenates every digit and parses the result: "AB0123" gives 123. With no digits, or with
	 * digits beyond int range, parseInt throws NumberFormatException.
	 */
	public static int extractDigitsAsInt(final String from) {
		StringBuffer digits = new StringBuffer("");
		for (int index = 0; index < from.length(); index++) {
			if (Character.isDigit(from.charAt(index))) {
				digits.append(from.charAt(index));
			}
		}
		return Integer.parseInt(digits.toString());
	}

	/**
	 * Stops at the first non-letter: "AB123C" gives "AB", while "1AB" gives "".
	 */
	public static String leadingLetters(final String thing) {
		final StringBuffer buffer = new StringBuffer("");
		for (int index = 0; index < thing.length()
				&& Character.isLetter(thing.charAt(index)); index++) {
			buffer.append(thing.charAt(index));
		}
		return buffer.toString();
	}

	/**
	 * 滚动到顶端
	 * 
	 * @param scrollView
	 */
	public static void scrollToTop(final ScrollView scrollView) {
		// Posting defers the scroll to the view's message queue, after any pending layout, so it
		// scrolls over the laid-out content.
		scrollView.post(new ScrollToTopTask(scrollView));
	}

	/**
	 * 四舍五入取整
	 * 
	 * @param value
	 * @return
	 */
	public static int roundToPixels(final float value) {
		// Adds 0.5 and truncates toward zero: 2.5 gives 3 and 2.4 gives 2, but -2.6 gives -2,
		// because the cast does not floor negative values.
		return (int) (value + 0.5);
	}

	/**
	 * 查看APP的版本名称
	 * 
	 * @return
	 */
	public static String getAppVersionName() {
		// Returns null when the package lookup fails; the exception is swallowed.
		Context context = ActivityStackManager.getApplication();
		try {
			String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			return packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * 下载APk
	 * 
	 * @param checkUpdateResponse
	 */
	public static void downloadAppUpdate(CheckUpdateResponse checkUpdateResponse) {
		String airline = AppPreferences.getInstance().getUserAirline();
		// The request URL is the base URL plus the app path plus the user's airline as a query
		// parameter, e.g. base + "/app.apk" + "?airline=SKYONE".
		String urlTmp = RequestClient.getBaseUrl()
				+ checkUpdateResponse.getAppUrl();
		urlTmp = new StringBuilder(urlTmp).append("?airline=").append(airline)
				.toString();

		Uri url = Uri.parse(urlTmp);
		DownloadManager dm = (DownloadManager) sContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(url);
		// Allows Wi-Fi or mobile data but not roaming, and saves the file in the public Downloads
		// directory under the app name.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS,
				checkUpdateResponse.getAppName());
		request.setTitle(checkUpdateResponse.getAppName());

		// The MIME type is looked up from the URL's file extension and can be null when the
		// extension is unknown.
		String fileSuffix = MimeTypeMap.getFileExtensionFromUrl(urlTmp);
		String mimeString = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(fileSuffix);
		AppLogger.info(TAG, "MimeType == " + mimeString);
		request.setMimeType(mimeString);
		long downloadId = dm.enqueue(request);
		// The id is persisted so getDownloadProgress can query this download later, even from
		// another screen.
		AppPreferences.getInstance().setAppDownloadId(downloadId);
	}

	/**
	 * 获取下载进度
	 * 
	 * @return 下载中返回百分比，否则返回-1
	 */
	public static int getDownloadProgress() {
		// Stays -1 unless a download is recorded and currently running.
		int downloadProgress = -1;
		long downloadId = AppPreferences.getInstance().getAppDownloadId();

		// A stored id of 0 is treated as no download.
		if (downloadId != 0) {
			DownloadManager.Query query = new DownloadManager.Query();
			Context context = ActivityStackManager.getApplication();
			DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			query.setFilterById(downloadId);
			Cursor c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				int columnTotalSize = c
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				int columnDownloadSize = c
						.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				long totalSize = c.getLong(columnTotalSize);
				long downloadSize = c.getLong(columnDownloadSize);
				switch (status) {
				case DownloadManager.STATUS_PAUSED:
					AppLogger.info(TAG, "STATUS_PAUSED");
					break;
				case DownloadManager.STATUS_PENDING:
					AppLogger.info(TAG, "STATUS_PENDING");
					break;
				case DownloadManager.STATUS_RUNNING:
					AppLogger.info(TAG, "STATUS_RUNNING");
					// Integer percent of the bytes fetched so far: 512 of 2048 bytes gives 25. An
					// unknown or zero total gives 0 instead of dividing by zero.
					downloadProgress = totalSize > 0 ? (int) (downloadSize * 100 / totalSize) : 0;
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					AppLogger.info(TAG, "下载完成");
					break;
				case DownloadManager.STATUS_FAILED:
					AppLogger.info(TAG, "STATUS_FAILED");
					// 删除下载失败的文件
					downloadManager.remove(downloadId);
					break;
				}
			}
			// The cursor is closed whether or not a row was found.
			if (c != null) {
				IoUtils.closeQuietly(c);
			}
		}
		return downloadProgress;
	}

	/**
	 * The validator checks non-empty text against patternString and uses required to decide on
	 * empty text. If attaching the popup fails, the error is logged and nothing else happens.
	 */
	public static void showInputError(Activity activity, View compView,
			EditText editText, boolean required, int errorResId,
			String patternString) {
		Resources resources = sContext.getResources();
		View tipsView = View.inflate(sContext,
				R.layout.tips_in_textview, null);
		TextView tipsTextView = (TextView) tipsView
				.findViewById(R.id.input_error_tips);
		try {
			attachInputTips(activity.getWindow(), tipsView, compView, editText,
					new ProvidedInputValidator(compView, editText, required,
							tipsTextView, resources, patternString, errorResId));
		} catch (PopWinException e) {
			AppLogger.error(TAG, e);
			return;
		}
	}

	/**
	 * No comparison view is passed, so the validator restyles the edit text itself; the field is
	 * required and is checked with isValidChineseName.
	 */
	public static void showRequiredError(Activity activity, EditText given) {
		Resources resources = sContext.getResources();
		View tipsView = View.inflate(sContext,
				R.layout.tips_in_textview, null);
		TextView tipsTextView = (TextView) tipsView
				.findViewById(R.id.input_error_tips);
		try {
			attachInputTips(activity.getWindow(), tipsView, null, given,
					new NameInputValidator(given, tipsTextView, resources));
		} catch (PopWinException e) {
			AppLogger.error(TAG, e);
			return;
		}
	}

	public static boolean isValidChineseName(final String candidate) {
		// candidate must be non-null; surrounding spaces are trimmed before matching.
		String trimmed = candidate.trim();
		// Accepts either CJK characters optionally followed by Latin letters, or two Latin parts
		// split by one "/", such as "ABC/DEF". Spaces are allowed inside both forms.
		Pattern pattern = Pattern
				.compile("^([\\u4E00-\\u9FA5\\s]+[a-zA-Z\\s]*|[a-zA-Z\\s]+[\\/][a-zA-Z\\s]+)$");
		return pattern.matcher(trimmed).matches();
	}

	/**
	 * 获取最近一次校验的输入框
	 * 
	 * @return
	 */
	public static EditText getCurrentEditText() {
		// Null until a validator in this package has run.
		return sCurrentEditText;
	}

	public static int getDimensionPx(int id) {
		// getDimension returns pixels as a float; the cast drops the fraction.
		return (int)sContext.getResources().getDimension(id);
	}

	public static int getChartItemColor() {
		return sContext.getResources().getColor(R.color.inventory_monitior_chart_item_color);
	}
}
