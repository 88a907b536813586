/*
 * Receives a yes/no result that decides whether the lock switch flips.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

/**
 * 密码开关回调
 */
public interface PasswordSwitchListener {
    void onPasswordSwitchResult(boolean result);
}
