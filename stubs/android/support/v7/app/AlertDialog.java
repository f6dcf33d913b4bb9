// Stand-in for the Android support library's AlertDialog, under the shortened member names the app
// calls. The support library is not served here; this hands on to the platform's android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder(Context context, int theme) {
            builder = new android.app.AlertDialog.Builder(context, theme);
        }

        /** Sets the title. */
        public Builder a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets the message. */
        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Sets a custom view. */
        public Builder b(View view) {
            builder.setView(view);
            return this;
        }

        /** Sets the icon. */
        public Builder a(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        /** Sets the positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Sets the positive button. */
        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Sets the negative button. */
        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return new AlertDialog(builder.create());
        }

        /** Creates and shows the dialog. */
        public AlertDialog c() {
            AlertDialog alertDialog = b();
            alertDialog.show();
            return alertDialog;
        }
    }
}
