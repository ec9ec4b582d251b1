/*
 * Two callbacks. onSuccess receives the referrer URL, the click and install times and two details,
 * and onFailure receives an error code and a message.
 */
package lgame.sdk.api;

import app.contract.RequestMarker;

/**
 * The install-referrer answer that AdjustBridge.fetchInstallReferrer gives.
 */
public interface InstallReferrerListener extends RequestMarker {
    void onSuccess(String referrerUrl, long referrerClickTime, long appInstallTime, long referrerClickServerTime, String installVersion, boolean instantExperienceLaunched);

    void onFailure(int code, String message);
}
