/*
 * Builds and shows a full-screen modal dialog whose title, message, text input and two buttons are
 * found by resource name at runtime. Callers fill a Builder through its setters, then create gets
 * the view from BannerFacade, shows or hides each part depending on whether the matching builder
 * field is non-null, wires the button listeners, and shows and resizes the dialog straight away.
 * The builder's fields are public and also reached through static helpers, and a text watcher
 * writes the edited, trimmed input back into inputText.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DeviceInfo;

import app.util.ResourceLookup;

import app.layout.BannerFacade;

public class PopUpWindowAlertDialog extends Dialog {


    /**
     * Collects the dialog content before create; a null text field means the matching view is
     * hidden, and a text size of 0 keeps the layout's own size.
     */
    public static class Builder {
        public DialogInterface.OnClickListener negativeListener;
        /**
         * Button containers stay null until create looks them up, so setPositiveButton or
         * setNegativeButton called before create only stores the text and listener, and the
         * visibility is decided inside create.
         */
        public View negativeButton;
        public String title;
        public String inputText;
        public String message;
        public Context context;
        public String positiveText;
        public String negativeText;
        public View positiveButton;
        public DialogInterface.OnClickListener positiveListener;
        /**
         * Zero by default, and the setters ignore non-positive sizes, so setTitle("x", 0) after
         * setTitle("x", 18) still leaves 18.
         */
        public int titleSize;
        public int messageSize;


        public Builder (Context context) {
            this.context = context;
        }

        public Builder setTitle (String title, int textSize) {
            this.title = title;
            if (textSize > 0) {
                this.titleSize = textSize;
            }
            return this;
        }

        public Builder setMessage (String message, int textSize) {
            this.message = message;
            if (textSize > 0) {
                this.messageSize = textSize;
            }
            return this;
        }

        /**
         * Passing null text hides the positive button in create even when a listener is given.
         */
        public Builder setPositiveButton (String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            if (this.positiveButton != null) {
                this.positiveButton.setVisibility(View.VISIBLE);
            }
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton (String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            if (this.negativeButton != null) {
                this.negativeButton.setVisibility(View.VISIBLE);
            }
            this.negativeListener = listener;
            return this;
        }

        /**
         * Shows the dialog first, then stretches its window to the full screen width and height
         * reported by DeviceInfo, replacing the wrap-content height the content was added with.
         */
        public final void showAndResize (PopUpWindowAlertDialog dialog) {
            Log.e("PopUpWindowAlertDialog", "popUpWindow show");
            dialog.show();
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = DeviceInfo.getScreenWidth(context);
            lp.height = DeviceInfo.getScreenHeight(context);
            mWindow.setAttributes(lp);
        }

        /**
         * Besides building the dialog, this also shows it through showAndResize, so the returned
         * dialog is already on screen.
         */
        public PopUpWindowAlertDialog create () {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Create the dialog with its style
            final PopUpWindowAlertDialog dialog = new PopUpWindowAlertDialog(context, ResourceLookup.getResourceId(context, "style", "dwhdshs_djewjrjk_mcvorhzvwx_bccmcudyd"));
            View layout = BannerFacade.getInstance().createDialogView(context, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // These are the containers; the clickable Button views are separate ids, looked up in
            // the branches below.
            negativeButton = layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_ffpvrgrtso_mmzkepkvu"));
            positiveButton = layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_kilxdolgff_dyuphvrfa"));

            if (title != null) {
                TextView titleTv = (TextView)layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_eaxrmkoamu_zwbtxikdr"));
                titleTv.setText(title);
                if (titleSize > 0) {
                    titleTv.setTextSize(titleSize);
                }
                titleTv.setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_eaxrmkoamu_zwbtxikdr")).setVisibility(View.GONE);
            }

            // The input field appears whenever inputText is non-null, so an empty string still
            // shows an empty field, and null hides it.
            if (inputText != null) {
                EditText inputEt = (EditText)layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_atrmwdbfyh_ybnoqckts"));
                inputEt.setVisibility(View.VISIBLE);
                inputEt.setText(inputText);
                inputEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged (CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged (Editable s) {
                        // After every edit the trimmed text is copied back, so typing "  ab "
                        // leaves inputText as "ab" while the field still shows the spaces.
                        inputText = s.toString().trim();
                    }
                });
            } else {
                layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_atrmwdbfyh_ybnoqckts")).setVisibility(View.GONE);
            }

            if (positiveText != null) {
                positiveButton.setVisibility(View.VISIBLE);
                Button positiveBtn = (Button)layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_vktrfccydr_qbsgoglkp"));
                positiveBtn.setText(positiveText);
                // With no listener the positive button does nothing when tapped, not even dismiss,
                // because dismiss is called only inside this wrapper.
                if (positiveListener != null) {
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            // The listener runs before dismiss, so it sees the dialog still
                            // showing and can read the latest inputText.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_vktrfccydr_qbsgoglkp")).setVisibility(View.GONE);
                positiveButton.setVisibility(View.GONE);
            }

            if (negativeText != null) {
                negativeButton.setVisibility(View.VISIBLE);
                Button negativeBtn = (Button)layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_dpucrpforb_ehzcxazei"));
                negativeBtn.setText(negativeText);
                // Unlike the positive button, a negative tap does not dismiss; the listener must
                // call dismiss on the dialog itself, or the dialog stays open.
                if (negativeListener != null) {
                    negativeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_dpucrpforb_ehzcxazei")).setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
            }

            // With no message the whole message container is hidden, not only the text view.
            if (message != null) {
                TextView messageTv = (TextView)layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_mcdlmjtcil_scjhsrydy"));
                messageTv.setText(message);
                if (messageSize > 0) {
                    messageTv.setTextSize(messageSize);
                }
            } else {
                ((LinearLayout)layout.findViewById(ResourceLookup.getResourceId(context, "id", "dwhdshs_djewjrjk_ugmbfackmk_upidgzdmc"))).setVisibility(View.GONE);
            }
            // Since back cannot close it, a dialog with neither button shown stays open until code
            // calls dismiss.
            dialog.setCancelable(false);// Back key does not dismiss the dialog
            dialog.setContentView(layout);
            showAndResize(dialog);
            return dialog;
        }

        /**
         * These static helpers let code outside the builder write inputText or read the listeners;
         * setInputText returns the value it assigned.
         */
        public static String setInputText (Builder builder, String trim) {

            return builder.inputText = trim;
        }

        public static DialogInterface.OnClickListener getNegativeListener (Builder builder) {
            return builder.negativeListener;
        }

        public static DialogInterface.OnClickListener getPositiveListener (Builder builder) {
            return builder.positiveListener;
        }
    }

    public PopUpWindowAlertDialog (Context context, int theme) {

        super(context, theme);
    }


    @Override
    public void onStop () {
        super.onStop();
    }
}
