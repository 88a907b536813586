/*
 * Plays a short vibration as key-press feedback when the system haptic feedback setting is on.
 * initialize must run first: it enables the helper, gets the vibrator, loads the pattern from
 * resources or falls back to a built-in one, and keeps the content resolver. refreshHapticSetting
 * caches the system flag, and performFeedback vibrates only when that cached flag is true.
 */
package com.tallevia.mr.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;
import android.provider.Settings;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;

/**
 * <h3>虚拟键盘触摸反馈效果</h3>
 */
public class HapticFeedbackHelper {

    private static final String TAG = HapticFeedbackHelper.class.getSimpleName();

    /**
     * Stays false until initialize runs, so the other public methods return early before then.
     */
    private boolean enabled;
    private long[] vibratePattern;
    private Vibrator vibrator;

    private ContentResolver contentResolver;
    private boolean hapticFeedbackEnabled;
    
	public final void initialize(Context context) {
        enabled = true;

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (!loadVibratePattern(context.getResources())) {
            // The fallback pattern is in milliseconds and alternates between waiting and
            // vibrating: wait 0, vibrate 10, pause 20, vibrate 30.
            vibratePattern = new long[]{0, 10, 20, 30};
        }

        contentResolver = context.getContentResolver();
    }

    public final void refreshHapticSetting() {
        if (!enabled) {
            return;
        }

        try {
            // A missing setting reads as the default 0, which means off.
            hapticFeedbackEnabled = Settings.System.getInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
        } catch (Resources.NotFoundException e) {
            AppLogger.error(TAG, "Could not retrieve system setting.", e);
            hapticFeedbackEnabled = false;
        }
    }

    public final void performFeedback() {
        if (!enabled) {
            return;
        }

        if (hapticFeedbackEnabled) {
            // A repeat index of -1 plays the pattern once.
            vibrator.vibrate(vibratePattern, -1);
        }

    }

    private boolean loadVibratePattern(Resources resources) {

        vibratePattern = null;
        int[] ai;
        try {

            ai = resources.getIntArray(R.array.config_virtualKeyVibePattern);

        } catch (Resources.NotFoundException ex) {
            AppLogger.error(TAG, "Vibrate pattern missing.", ex);
            return false;
        }

        if (ai == null || ai.length == 0) {
            AppLogger.warn(TAG, "Haptic pattern is null or empty.");
            return false;
        }

        // Each int is widened to long because Vibrator takes a long[] pattern.
        vibratePattern = new long[ai.length];
        for (int j = 0; j < ai.length; j++) {
            vibratePattern[j] = ai[j];
        }

        return true;
    }

}
