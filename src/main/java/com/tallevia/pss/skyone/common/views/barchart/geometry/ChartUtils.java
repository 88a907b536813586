/*
 * Static helpers for chart drawing: dp-to-pixel conversion from display metrics, measurement of
 * text width and height, and list-to-array conversion. The metrics come from the system resources
 * until init supplies an app's resources.
 */
package com.tallevia.pss.skyone.common.views.barchart.geometry;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/**
 * 图表尺寸、文字测量及数组转换工具
 */
public final class ChartUtils {

    private static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    private ChartUtils() {
    }

    public static void init(Resources res) {
        metrics = res.getDisplayMetrics();
    }

    /**
     * dp转换为像素
     */
    public static float convertDpToPixel(float dp) {
        // For example, a density of 2.0 turns 8 dp into 16 pixels.
        return dp * metrics.density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        // Height comes from the text's tight bounds, so it changes with the glyphs rather than
        // following the font's line height.
        return r.height();
    }

    public static int[] toIntArray(ArrayList<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    public static String[] toStringArray(ArrayList<String> list) {
        return list.toArray(new String[list.size()]);
    }
}
