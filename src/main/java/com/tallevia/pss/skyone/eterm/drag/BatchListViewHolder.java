package com.tallevia.pss.skyone.eterm.drag;

import android.widget.TextView;

/**
 * holder for batch list view.
 */
final class BatchListViewHolder {

    /**
     * batch key view.
     */
    TextView batchKeyView;

    /**
     * batch name view.
     */
    TextView batchNameView;
}
