package com.branefen.pay.web;

import android.os.Bundle;

import app.contract.ErrorMarker;

/**
 * The Facebook sign-in answer that FacebookBridge.login gives: the token under "token", or a
 * failure code.
 */
public interface FacebookLoginListener extends ErrorMarker {
    void onSuccess(Bundle data);

    void onFailure(int code, String reason);
}
