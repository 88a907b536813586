package com.tallevia.pss.skyone.common.views;

public interface ScrollCallback {
    /**
     * One call each time the touched letter changes, another when the finger is lifted.
     */
    void onLetterTouched(int position);

    void onTouchReleased();
}
