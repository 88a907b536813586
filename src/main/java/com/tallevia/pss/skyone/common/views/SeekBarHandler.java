/*
 * Handler holding a CustomSeekBar; the no-argument super constructor binds it to the creating
 * thread's Looper.
 */
package com.tallevia.pss.skyone.common.views;

import android.os.Handler;

final class SeekBarHandler extends Handler {
    final CustomSeekBar seekBar;

    SeekBarHandler(CustomSeekBar seekbar) {
        super();
        this.seekBar = seekbar;
    }
}
