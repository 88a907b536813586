/*
 * Single-method callback that ProgressFragment invokes from its onDestroy.
 */
package com.tallevia.pss.skyone.common.controllers;

/**
 * @Description: 提供接口调用销毁时的操作
 */
public interface DestroyCallback {
    void onDestroyed();
}
