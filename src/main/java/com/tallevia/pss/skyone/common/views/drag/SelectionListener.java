/*
 * Drag source callback, called with the target after an accepted drop.
 */
package com.tallevia.pss.skyone.common.views.drag;

/**
 * 拖动来源: 在目标上放下后回调
 */
public interface SelectionListener {

    void onDragEnd(SelectionListener target);
}
