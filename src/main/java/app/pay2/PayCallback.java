package app.pay2;

import android.os.Bundle;

import app.contract.ResponseMarker;
import app.order.LoginCallback;

/**
 * The purchase listener that BillingManager casts its listener to.
 */
public interface PayCallback extends ResponseMarker {
    void onConsumed(LoginCallback order);

    void onReport(int eventType, String eventValue);

    void onRestore(Bundle data);

    void onPurchaseDone();

    void onCancel();
}
