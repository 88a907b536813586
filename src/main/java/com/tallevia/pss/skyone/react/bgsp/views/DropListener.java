package com.tallevia.pss.skyone.react.bgsp.views;

/**
 * Drop callback of DraggableListView.
 */
public interface DropListener {
}
