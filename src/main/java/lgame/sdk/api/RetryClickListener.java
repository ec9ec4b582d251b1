/*
 * Dialog button that falls back to in-app PayManager payment with the order params unless the
 * purchase's status is 1, then closes the dialog either way.
 */
package lgame.sdk.api;

import android.content.DialogInterface;

import java.util.HashMap;

import app.pay2.PayManager;

public class RetryClickListener implements DialogInterface.OnClickListener {

    public final OrderItemCallback orderItemCallback;
    public final HashMap params;

    public RetryClickListener(OrderItemCallback orderItemCallback, HashMap params) {
        this.orderItemCallback = orderItemCallback;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For example, status 0 retries and then dismisses, while status 1 only dismisses.
        if (orderItemCallback.payOrderCallback.status != 1){
            PayManager.getInstance().pay(orderItemCallback.payOrderCallback.manager.activity,params);
        }
        dialog.dismiss();
    }
}
