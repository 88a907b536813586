/*
 * Runnable that gives the CustomSeekBar listener thumbPixelX and half the view height through
 * onPositionChanged, then starts the animation. It also removes pending pressRunnable callbacks
 * from the seek bar's handler and refreshes the bar.
 */
package com.tallevia.pss.skyone.common.views;

final class SeekBarRunnable implements Runnable {
    final CustomSeekBar seekBar;

    SeekBarRunnable(CustomSeekBar seekbar) {
        this.seekBar = seekbar;
    }

    public final void run() {
        if (this.seekBar.listener != null) {
            this.seekBar.listener.onPositionChanged(this.seekBar, this.seekBar.thumbPixelX, (int) (this.seekBar.viewHeight / 2f));
        }
        this.seekBar.startAnimation();
        this.seekBar.handler.removeCallbacks(seekBar.pressRunnable);
        this.seekBar.refresh();
    }
}
