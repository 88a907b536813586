/*
 * Records one mark on a JSeekBar: its index, its starting x coordinate and its value. toString
 * prints those three fields.
 */
package com.tallevia.pss.skyone.common.views;

final class SeekBarMarkPoint {
    final JSeekBar seekBar;

    public int markIndex;
    public float markValue;
    public float startX;

    public SeekBarMarkPoint(JSeekBar seekBar, int index, float x, float value) {
        this.seekBar = seekBar;
        markIndex = index;
        startX = x;
        markValue = value;
    }

    @Override
    public final String toString() {
        return "markmarkIndex: " + markIndex + ", startX:" + startX + ", markValue:" + markValue;
    }
}
