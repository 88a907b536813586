/*
 * Loads a captcha image for one airline off the main thread and shows it in the login fragment.
 * onPreExecute swaps the image for a progress indicator, and the background step requests and
 * decodes the bitmap. onPostExecute either shows the bitmap and clears an earlier error, or shows
 * an error icon and message. Either way it records the outcome in the fragment's hasError flag.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.IoUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;

import java.io.InputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class CaptchaLoadTask extends AsyncTask<String, Void, Bitmap> {

    private final LoginFragment fragment;

    CaptchaLoadTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    private static Bitmap fetchCaptcha(String... params) {
        NameValuePair airline;
        InputStream stream;
        Bitmap captcha;

        stream = null;
        captcha = null;

        // Only params[0] is read, as the airline value; executing the task with no arguments fails
        // here.
        airline = new BasicNameValuePair("airline", params[0]);
        try {
            stream = RequestClient.openStream(ExtendedRequestType.CAPTCHA,
                            airline);
            // decodeStream yields null for data it cannot decode, which onPostExecute handles the
            // same way as a failed request.
            captcha = BitmapFactory.decodeStream(stream);

        } catch (ErrorCodeException e) {
            AppLogger.logException(LoginFragment.CLASS_TAG, e.getMessage(), e);
        } finally {
            // Runs on success and failure alike, so the stream is handed to closeQuietly whichever
            // way the request ends.
            IoUtils.closeQuietly(stream);
        }

        return captcha;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        return fetchCaptcha(params);
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        fragment.captchaImage.setVisibility(View.VISIBLE);
        fragment.captchaProgress.setVisibility(View.GONE);
        if (null != result) {
            // The error text is hidden only when hasError records an earlier failed load.
            if (fragment.hasError) {
                fragment.errorText.setVisibility(View.GONE);
            }
            fragment.captchaImage.setImageBitmap(result);
            fragment.hasError = false;
        } else {
            fragment.captchaImage
                            .setImageResource(R.drawable.login_captcha_error_icon);
            fragment.errorText.setVisibility(View.VISIBLE);
            fragment.errorText.setText(R.string.login_get_captcha_failed_message);
            fragment.hasError = true;
        }
    }

    @Override
    protected final void onPreExecute() {
        fragment.captchaImage.setVisibility(View.GONE);
        fragment.captchaProgress.setVisibility(View.VISIBLE);
    }
}
