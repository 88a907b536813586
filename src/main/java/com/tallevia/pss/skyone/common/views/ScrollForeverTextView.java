/*
 * TextView that claims to be focused at all times, since forcedFocus starts true and is never
 * changed here. This lets focus-dependent TextView behaviour, such as a marquee, keep running.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 此类支持文本标题的无限滚动
 * 
 */
public class ScrollForeverTextView extends TextView {

    /**
     * 强制有焦点
     */
    private transient boolean forcedFocus = true;

    public ScrollForeverTextView(Context context) {
        super(context);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return forcedFocus;
    }
}
