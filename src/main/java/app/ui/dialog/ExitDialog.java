/*
 * Shows a confirmation dialog for leaving the game, built from a layout and style looked up by
 * resource name. The exit button resets ConfigDefaults, calls the ExitCallback's doExitGame and
 * closes the dialog. The stay button and close icon only close it. All the work is in the static
 * showExitDialog, which stores the found views in static fields. The View constructor plays no
 * part in it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.config2.ConfigDefaults;
import sdkcallback.ExitCallback;
import app.util.ResourceLookup;

public class ExitDialog extends View {
    /**
     * These fields are overwritten on each showExitDialog call, so they hold the views of the most
     * recent dialog.
     */
    public static Button stayButton;
    public static Button exitButton;
    public static ImageView closeIcon;

    public ExitDialog(Context context) {
        super(context);
    }

    public static void showExitDialog(Context context, final ExitCallback callback) {
        View layoutView = LayoutInflater.from(context).inflate(ResourceLookup.getResourceId(context, "layout", "dwhdshs_djewjrjk_cykmtrspql_esjnlxwze"), null);
        final Dialog dialog = new Dialog(context, ResourceLookup.getResourceId(context, "style", "dwhdshs_djewjrjk_ttkwjctwzs_zlsreebnw"));

        // Back presses and touches outside do not close the dialog, so only its buttons dismiss
        // it.
        dialog.setCancelable(false);
        dialog.setContentView(layoutView);
        // An ID missing from the layout makes findViewById return null, and the setOnClickListener
        // call below then throws.
        exitButton = (Button) layoutView.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_rofxxrovqq_zjqvibzas"));
        stayButton = (Button) layoutView.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_sabkptjesd_onvqisfss"));
        closeIcon = (ImageView) layoutView.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_fafywidwuk_einofnzzr"));
        dialog.show();
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the exit button does nothing, not even dismiss, so only the
                // stay button or close icon can close the dialog.
                if (callback != null) {
                    // Defaults are reset before doExitGame runs, and the dialog is dismissed only
                    // after the callback returns.
                    ConfigDefaults.getInstance().resetDefaults();
                    callback.doExitGame();
                    dialog.dismiss();
                }
            }
        });

        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        stayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
