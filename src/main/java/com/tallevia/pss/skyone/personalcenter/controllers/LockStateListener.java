/*
 * Notified after the stored screen-lock setting has been changed.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

/**
 * 获取锁屏状态
 */
public interface LockStateListener {

    void onLockStateChanged();
}
