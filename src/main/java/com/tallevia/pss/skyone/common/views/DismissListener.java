/*
 * Single-method callback, taking no arguments, that signals a dismissal.
 */
package com.tallevia.pss.skyone.common.views;

/**
 * 锚点视图隐藏监听器
 */
public interface DismissListener {
    abstract void onDismiss();
}
