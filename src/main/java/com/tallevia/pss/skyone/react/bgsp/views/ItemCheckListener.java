package com.tallevia.pss.skyone.react.bgsp.views;

import android.view.View;

/**
 * Told of the row under the finger while dragging over a DraggableListView; true leaves the event
 * unconsumed.
 */
public interface ItemCheckListener {
	boolean onItemChecked(View view, int position);
}
