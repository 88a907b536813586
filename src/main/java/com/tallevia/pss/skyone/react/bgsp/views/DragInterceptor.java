package com.tallevia.pss.skyone.react.bgsp.views;

/**
 * Lets DraggableListView hand its touches to a drag in progress.
 */
public interface DragInterceptor {
	boolean isDropEnabled();
}
