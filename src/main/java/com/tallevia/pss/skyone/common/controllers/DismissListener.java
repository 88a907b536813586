/*
 * Single-method callback that LoadingDialogFragment invokes after its dialog is dismissed.
 */
package com.tallevia.pss.skyone.common.controllers;

/**
 * @Description: 操作对话框的消失
 */
public interface DismissListener {
    void onDismissed2();
}
