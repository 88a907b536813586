/*
 * Reacts to DownloadManager broadcasts for the one download whose id AppPreferences holds as the
 * app download, and ignores every other id. A notification click on that download opens
 * DownloadConfirmActivity with a data URI that carries the job id and the file's local name, which
 * queryDownload reads. A completed broadcast for it reads the download's status row and, only on
 * success, starts an ACTION_VIEW for the downloaded file typed as an Android package. The
 * DownloadManager is fetched into a field at the top of onReceive, so queryDownload works only
 * after that step.
 */
package com.tallevia.pss.skyone.common.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.IoUtils;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.controllers.DownloadConfirmActivity;

public class DownloadReceiver extends BroadcastReceiver {

	private static final String TAG = DownloadManager.class.getSimpleName();
	
	/**
	 * Null until the first broadcast; reassigned at the start of each onReceive and read by
	 * queryDownload.
	 */
	private DownloadManager downloadManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			
			downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);

			long appId = AppPreferences.getInstance().getAppDownloadId();
			// Only click broadcasts carry this array and it can be null for other actions, which
			// is harmless because the length check below sits after the action test and &&
			// short-circuits.
			long[] ids = intent
					.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
			AppLogger.d(TAG, "%s == %s", ids, appId);

			if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)
					&& ids.length > 0) {
				
				for (long id : ids) {
					AppLogger.e(TAG, "clicked" + id);

					if (id == appId) {
						Intent downloadIntent = new Intent(context,
								DownloadConfirmActivity.class);
						downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						downloadIntent.setAction(Intent.ACTION_VIEW);

						String displayFileName = null;
						Cursor cursor = queryDownload(id);
						if (cursor != null && cursor.moveToFirst()) {
							displayFileName = cursor
									.getString(cursor
											.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
						}
						// The cursor is closed whether or not it held a row, so the name lookup
						// does not leave it open.
						IoUtils.closeQuietly(cursor);

						// The confirm screen receives the download through query parameters: id 42
						// yields job_id=42 plus display_name set to the stored local file name.
						downloadIntent.setData(new Uri.Builder()
								.scheme("invalidscheme")
								.authority("invalidauthority")
								.appendQueryParameter("job_id", String.valueOf(id))
								.appendQueryParameter("display_name",
										displayFileName).build());
						context.startActivity(downloadIntent);
					}
				}

			}

			// Defaults to 0 when the extra is absent, so on a click broadcast this compares 0 with
			// appId and then drops out at the action check below.
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			AppLogger.d(TAG, "%s == %s", downloadId, appId);

			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				if (downloadId == appId) {
					Cursor cursor = queryDownload(downloadId);
					if (cursor != null && cursor.moveToFirst()) {
						int status = cursor.getInt(cursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS));
						// Failed or still-pending downloads stop here with no user-visible action.
						if (status == DownloadManager.STATUS_SUCCESSFUL) {

							Uri uri = downloadManager
									.getUriForDownloadedFile(downloadId);

							Intent installIntent = new Intent();
							installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							installIntent.setAction(Intent.ACTION_VIEW);
							installIntent
									.setDataAndType(uri,
											"application/vnd.android.package-archive");
							context.startActivity(installIntent);
						}
					}
					IoUtils.closeQuietly(cursor);
				}
			}
		}
	}

	/**
	 * Returns the DownloadManager row set for one id, and the caller must close it. It relies on
	 * the field having been set earlier in onReceive.
	 */
	private Cursor queryDownload(long id) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		return downloadManager.query(query);
	}

}
