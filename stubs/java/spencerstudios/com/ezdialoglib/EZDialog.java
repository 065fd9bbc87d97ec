/*
 * Stand-in for the EZDialog library (served by no registry here): a plain dialog with a coloured
 * header, a message and one button, offering just the Builder calls the app makes.
 */
package spencerstudios.com.ezdialoglib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EZDialog {

    public static class Builder {
        private final Context context;
        private String title, message, positiveText;
        private boolean cancelableOnTouchOutside = true;
        private int titleTextColor, messageTextColor, buttonTextColor, backgroundColor, headerColor;
        private EZDialogListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder setMessageTextColor(int color) {
            this.messageTextColor = color;
            return this;
        }

        public Builder setButtonTextColor(int color) {
            this.buttonTextColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setHeaderColor(int color) {
            this.headerColor = color;
            return this;
        }

        public Builder OnPositiveClicked(EZDialogListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Builds the dialog and shows it; the button runs the listener, then closes the dialog.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(backgroundColor);
            layout.setPadding(32, 32, 32, 32);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(titleTextColor);
            titleView.setBackgroundColor(headerColor);
            titleView.setTextSize(20);
            layout.addView(titleView);

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(messageTextColor);
            layout.addView(messageView);

            Button button = new Button(context);
            button.setText(positiveText);
            button.setTextColor(buttonTextColor);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.OnClick();
                    }
                    dialog.dismiss();
                }
            });
            layout.addView(button);

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.show();
            return dialog;
        }
    }
}
