package com.tallevia.pss.skyone.react.bgsp.views;

/**
 * Drag callback of DraggableListView.
 */
public interface DragListener {
}
