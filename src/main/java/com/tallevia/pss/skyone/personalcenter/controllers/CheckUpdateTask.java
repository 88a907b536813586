/*
 * Checks on a background thread whether a newer app version exists. It sends the current version
 * id and the client name "android" to the CHECK_VER request. The result goes back as a status
 * code: the server code, 3 on a request error or NullPointerException, or 4 if cancelled. On
 * success updateResponse is filled; on failure message is filled. onPostExecute then passes all
 * three to the callback set through setCallback, which must be set before execute to receive the
 * result.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.os.AsyncTask;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.CheckUpdateResponse;
import com.tallevia.pss.skyone.common.model.CheckUpdateResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.RequestClient;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the server whether a newer app version exists.
 */
public class CheckUpdateTask extends AsyncTask<Object, Integer, Integer> {

	private static final String TAG = CheckUpdateTask.class.getSimpleName();

	private transient String message;
	private transient CheckUpdateResponse updateResponse;
	private transient CheckUpdateCallback callback;

	@Override
	protected Integer doInBackground(final Object... params) {
		// The params passed to execute are ignored; all input comes from AppPreferences.
		return checkUpdate();
	}

	@Override
	protected void onPostExecute(final Integer status) {
		// Without a callback the result is dropped silently.
		if (callback != null){
			callback.onUpdateChecked(status, updateResponse, message);
		}
	}

	private Integer checkUpdate() {
		final AppPreferences appPreferences = AppPreferences.getInstance();
		final BasicNameValuePair currentVerNoBNVP = new BasicNameValuePair("currentVerNo",
				appPreferences.getAppVersionId());
		final BasicNameValuePair clientBNVP = new BasicNameValuePair("client",
				"android");
		try {
			// Blocking network call; allowed here only because doInBackground runs off the main
			// thread.
			final CheckUpdateResult checkUpdateResponse = (CheckUpdateResult)RequestClient.fetchObject(ExtendedRequestType.CHECK_VER,
					currentVerNoBNVP, clientBNVP);

			// When the task was cancelled, AsyncTask calls onCancelled instead of onPostExecute,
			// so the 4 returned here never reaches the callback.
			if (isCancelled()) {
				return 4;
			} else {
				int code = checkUpdateResponse.getCode();
				// Code 0 means success and only then is the response data kept; any other code
				// keeps the server message for display.
				if (code == 0) {
					updateResponse = checkUpdateResponse.getData();
				} else {
					message = checkUpdateResponse.getMsg();
				}
				return code;
			}
		} catch (ErrorCodeException ece) {
			// Request failures log the exception and substitute a generic localized failure
			// message, status 3.
			AppLogger.logTaggedException(TAG, "passengers", ece);
			message = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);
			return 3;
		} catch (NullPointerException e) {
			AppLogger.logTaggedException(TAG, "passengers", e);
			message = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);
			return 3;
		}
	}

	public final void setCallback(CheckUpdateCallback callback) {
		this.callback = callback;
	}
}
