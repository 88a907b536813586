/*
 * Holds a text label paired with an integer index, read through getters; the fields are
 * package-private and not final.
 */
package com.tallevia.pss.skyone.common.views;

/**
 * 含标签的索引
 **/
public final class IndexedLabel {
    String label;
    int index;

    public IndexedLabel(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public final String getLabel() {
        return label;
    }

    public final int getIndex() {
        return index;
    }
}
