/*
 * Frame that stacks a ListView, a vertical letter bar on its right edge and a centered letter tip.
 * setIndexData rebuilds the bar with one equally weighted label per letter. Touching the bar maps
 * the touch height to a letter and shows it in the tip. Through the resolver given to setAdapter,
 * the list then jumps to that letter's first row. Lifting or cancelling the touch schedules
 * HideTipRunnable for 500 ms later.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 带字母索引条的列表: 按住索引字母时列表跳到该字母, 中间浮现字母提示
 */
public class AlphabetListView extends FrameLayout implements View.OnTouchListener {

    private final ListView listView;

    private final LinearLayout indexBar;

    /** 浮现的字母提示 */
    final TextView tipView;

    private List<String> indexData;

    private AirportIndexResolver resolver;

    public AlphabetListView(Context context) {
        this(context, null);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setOnTouchListener(this);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        tipView = new TextView(context);
        tipView.setTextSize(30);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x99000000);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(INVISIBLE);
        addView(tipView, new LayoutParams(120, 120, Gravity.CENTER));
    }

    /** 设置索引字母 */
    public final void setIndexData(List<String> letters) {
        this.indexData = letters;
        indexBar.removeAllViews();
        for (String letter : letters) {
            TextView item = new TextView(getContext());
            item.setText(letter);
            item.setGravity(Gravity.CENTER);
            // Zero height with weight 1 shares the bar's height equally among the letters, which
            // the touch mapping below relies on.
            indexBar.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        }
    }

    public final void setAdapter(AirportAdapter adapter, AirportIndexResolver indexResolver) {
        this.resolver = indexResolver;
        listView.setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no letters, or before the bar is laid out, the touch is not consumed; a zero height
        // would also divide by zero below.
        if (indexData == null || indexData.isEmpty() || v.getHeight() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            postDelayed(new HideTipRunnable(this, (byte) 0), 500);
            return true;
        }
        // Scales the touch y to a letter slot; for example, y 250 on a 1000-pixel bar with 26
        // letters gives 6, the seventh letter.
        int index = (int) (event.getY() * indexData.size() / v.getHeight());
        // Clamped because drags above or below the bar give negative or too-large slots.
        index = Math.max(0, Math.min(indexData.size() - 1, index));
        String letter = indexData.get(index);
        tipView.setText(letter);
        tipView.setVisibility(VISIBLE);
        if (resolver != null) {
            int position = resolver.findAirportIndex(letter);
            // A result of -1 means no row starts with the letter, and the list then keeps its
            // position.
            if (position >= 0) {
                listView.setSelection(position);
            }
        }
        return true;
    }
}
