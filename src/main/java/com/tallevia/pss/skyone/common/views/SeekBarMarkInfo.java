/*
 * Pairs a mark's index with its text and keeps a reference to the CustomSeekBar it belongs to.
 */
package com.tallevia.pss.skyone.common.views;

/**
 * 封装标注的序号与文字
 **/
public final class SeekBarMarkInfo {

    transient String text;
    transient int index;
    final CustomSeekBar seekBar;

    public SeekBarMarkInfo(CustomSeekBar seekbar, int rank, String str) {
        this.seekBar = seekbar;
        index = rank;
        text = str;
    }

}
