/*
 * Builds a payment confirmation dialog with a title, an optional message, a confirm button and two
 * optional controls for closing and contacting customer service. The builder stores values, and
 * create() inflates the layout and applies them. Whether the close control, the service control
 * and the message are visible depends on marker substrings in the strings passed in, not on
 * separate flags. Each control passes its click to its listener with the dialog and its own which
 * code, so one listener can serve all three.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;

public class PaySureDialog extends Dialog{

    public PaySureDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The setters are chainable and may be called in any order before create(); a later call
     * replaces an earlier value.
     */
    public static class PaySureDialogBuilder {
        private Context context;
        private String  message, title;
        private Button confirmButton;
        private String confirmText, closeText, serviceText,messageOption;

        private OnClickListener confirmListener, closeListener, serviceListener;

        public PaySureDialogBuilder(Context context) {
            this.context = context;
        }

        public PaySureDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PaySureDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PaySureDialogBuilder setMessageOption(String messageOption) {
            this.messageOption = messageOption;
            return this;
        }
        public PaySureDialogBuilder setConfirmButton(String text, OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public PaySureDialogBuilder setCloseButton(String text, OnClickListener listener) {
            this.closeText = text;
            this.closeListener = listener;
            return this;
        }

        public PaySureDialogBuilder setServiceButton(String text, OnClickListener listener) {
            this.serviceText = text;
            this.serviceListener = listener;
            return this;
        }

        public PaySureDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PaySureDialog dialog = new PaySureDialog(context, R.style.customPayDialogStyle);
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The window is centred on the screen.
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);

            View layout = inflater.inflate(R.layout.custom_sure_dialog, null);
            confirmButton = (Button) layout
                    .findViewById(R.id.confirm_btn_single_dialog);
            // add the custom view to the dialog
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ((TextView) layout.findViewById(R.id.custom_single_dialog_title))
                    .setText(title);

            // set the close button
            if (closeText != null) {
                // The listener is attached whenever closeText is set, even if the control ends up
                // hidden. A null closeText skips this whole block, so the control keeps whatever
                // the layout declares.
                if (closeListener != null) {
                    layout.findViewById(R.id.pay_dialog_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeListener.onClick(dialog,
                                    Dialog.BUTTON2);
                        }
                    });
                }
                // closeText acts as a switch, not a label. Text containing "show", such as "show"
                // or "show_close", makes the control visible, and anything else, such as "hide",
                // removes it from the layout.
                if (closeText.contains("show")) {
                    layout.findViewById(R.id.pay_dialog_close).setVisibility(View.VISIBLE);
                } else {
                    layout.findViewById(R.id.pay_dialog_close).setVisibility(View.GONE);
                }
            }
            // set the service button
            if (serviceText != null) {
                // The service control follows the same rules as the close control but reports
                // BUTTON3.
                if (serviceListener != null) {
                    layout.findViewById(R.id.pay_contact_customer_service).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serviceListener.onClick(dialog,
                                    Dialog.BUTTON3);
                        }
                    });
                }
                if (serviceText.contains("show")) {
                    layout.findViewById(R.id.pay_contact_customer_service).setVisibility(View.VISIBLE);
                } else {
                    layout.findViewById(R.id.pay_contact_customer_service).setVisibility(View.GONE);
                }
            }
            // The message text and its visibility are set separately. A messageOption containing
            // "hide_msg" hides the message even when one was set, and a null option leaves the
            // visibility as inflated.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.custom_single_dialog_message))
                        .setText(message);
            }
            if (messageOption != null) {
                if(messageOption.contains("hide_msg")){
                    layout.findViewById(R.id.custom_single_dialog_message).setVisibility(View.GONE);
                }else{
                    layout.findViewById(R.id.custom_single_dialog_message).setVisibility(View.VISIBLE);
                }
            }
            // set the confirm button
            if (confirmText != null) {
                ((Button) layout.findViewById(R.id.confirm_btn_single_dialog))
                        .setText(confirmText);
                // If confirmText is set but the listener is null, the button shows without a
                // listener from this builder. Clicks report BUTTON1, which is distinct from close
                // (BUTTON2) and service (BUTTON3).
                if (confirmListener != null) {
                    layout.findViewById(R.id.confirm_btn_single_dialog)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmListener.onClick(dialog,
                                            Dialog.BUTTON1);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.confirm_btn_single_dialog)
                        .setVisibility(View.GONE);
            }

            // set the content view
            dialog.setContentView(layout);
            // The dialog is returned unshown, and the title is set even when it is null.
            return dialog;
        }
    }
}
