package com.tallevia.pss.skyone.common.views;

public interface ScrollCallback {
    /**
     * One call when a scroll starts, another on each state change.
     */
    void onScrollStart();

    void onScrollStateChanged(int state);
}
