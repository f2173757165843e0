/*
 * Builds the dialog but does not show it. The caller must show and dismiss it, since with
 * setCancelable(false) neither back nor an outside touch closes it.
 */
package app.res;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog with a spinning progress bar, which the user cannot cancel.
 */
public class ProgressDialogs {
    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
