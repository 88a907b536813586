/*
 * Receives the outcome of an update check: a status code, the parsed response and an error
 * message.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import com.tallevia.pss.skyone.common.model.CheckUpdateResponse;

public interface CheckUpdateCallback {
    void onUpdateChecked(int statusCode, CheckUpdateResponse response,
                         String message);
}
