/*
 * Opens the payment url stored on the PayOrderCallback in whatever app handles ACTION_VIEW. It
 * reaches both that url and the Context through the OrderItemCallback it holds.
 */
package lgame.sdk.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class BrowseClickListener implements DialogInterface.OnClickListener {

    public final OrderItemCallback orderItemCallback;

    public BrowseClickListener(OrderItemCallback orderItemCallback) {
        this.orderItemCallback = orderItemCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(orderItemCallback.payOrderCallback.url));
        // The context is the Activity that LgameSdkManager.init stored on the manager, so init
        // must have run before this button is pressed.
        orderItemCallback.payOrderCallback.manager.context.startActivity(intent);
    }
}
