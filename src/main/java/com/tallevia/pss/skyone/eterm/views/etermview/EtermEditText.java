/*
 * EditText that sizes itself from its line count and a fixed content line height rather than its
 * layout's natural height. The parent sets width, maximum and minimum height and line height
 * through the setters, and onMeasure forces exact specs from them, then shrinks or grows the
 * measured height to fit the lines. It watches its own text, and when the line count changes it
 * requests layout and tells a LineCountListener whether lines were added.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EtermEditText extends EditText implements TextWatcher {
    private int lineHeight = 0;
    private int maxHeight = -1; // 根据Content的高度来限制一屏显示的高度
    /**
     * Limits of zero or less are turned off; onMeasure only applies positive values.
     */
    private int minHeight = -1;
    private int maxWidth;
    private LineCountListener listener;
    private int lineCount;

    @SuppressWarnings("UnusedDeclaration")
    public EtermEditText(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public EtermEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @SuppressWarnings("UnusedDeclaration")
    public EtermEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;
        if (maxWidth > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        }
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
        if (maxHeight > 0) {
            // Height the lines actually need; e.g. 3 lines of 40px plus 15+15 padding gives 150,
            // and the view shrinks to that if it is below the cap.
            int myHeight = getLineCount() * lineHeight + getPaddingTop() + getPaddingBottom();
            if (myHeight < maxHeight) {
                setMeasuredDimension(getMeasuredWidth(), myHeight);
            }
        }
        if (minHeight > 0) { // input editor
            // Never shorter than minHeight, otherwise exactly as tall as its lines, so it can grow
            // beyond the exact spec.
            int myHeight = getLineCount() * lineHeight + getPaddingTop() + getPaddingBottom();
            if (myHeight < minHeight) {
                setMeasuredDimension(getMeasuredWidth(), minHeight);
            } else {
                setMeasuredDimension(getMeasuredWidth(), myHeight);
            }
        }
    }

    public final void setMaxContentHeight(final int maxHeight) {
        if (maxHeight != this.maxHeight) {
            this.maxHeight = maxHeight;
        }
    }

    public final void setMinContentHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public final void setContentLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public final void setMaxContentWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Comparing with the last seen count fires only on real changes; a rising count reports
        // true.
        int currentLineCount = getLineCount();
        if (lineCount != currentLineCount) {
            requestLayout();
            if (listener != null) {
                listener.onLineCountChanged(currentLineCount > lineCount);
            }
            lineCount = currentLineCount;
        }
    }

    public final void setLineCountListener(LineCountListener lineCountListener) {
        listener = lineCountListener;
    }
}
