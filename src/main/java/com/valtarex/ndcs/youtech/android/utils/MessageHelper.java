package com.valtarex.ndcs.youtech.android.utils;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.google.android.material.snackbar.Snackbar;

public class MessageHelper {

    /**
     * Shows a snackbar with the message of the exception and an OK action
     *
     * @param t
     * @param layout
     */
    public static void message(View layout, Throwable t) {
        // LENGTH_INDEFINITE keeps the error visible until OK is tapped.
        Log.e("MessageHelper", t.getMessage(), t);

        Snackbar snackbar = Snackbar.make(layout,
                Youtech.getAppContext().getString(R.string.mobile_error) + ": " + t.getMessage(),
                Snackbar.LENGTH_INDEFINITE);

        // Adds the button action
        snackbar.setAction(Youtech.getAppContext().getString(R.string.index_ok),
                (view) -> snackbar.dismiss());

        customizeSnackbar(snackbar, android.R.drawable.stat_sys_warning);
        // Show the snack bar
        snackbar.show();
    }

    /**
     * Displays a snackbar message
     *
     * @param view
     * @param messageResId
     */
    public static void message(View view, int messageResId) {
        message(view, messageResId, -1);
    }

    /**
     * Displays a snackbar message
     *
     * @param view
     * @param messageResId
     * @param cautionResId
     */
    public static void message(View view, int messageResId, int cautionResId) {
        // cautionResId is not used here; the snackbar shows no icon.
        Snackbar snackbar = Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        customizeSnackbar(snackbar, -1);
        snackbar.show();
    }

    /**
     * Displays a snackbar message
     *
     * @param view
     * @param messageText
     */
    public static void message(View view, String messageText) {
        Snackbar snackbar = Snackbar.make(view, messageText, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        customizeSnackbar(snackbar, -1);
        snackbar.show();
    }

    /**
     * Displays a snackbar message
     *
     * @param view
     * @param messageResId
     * @param callback
     */
    public static void message(View view, int messageResId, Snackbar.Callback callback) {
        message(view, Youtech.getAppContext().getString(messageResId), callback);
    }

    /**
     * Displays a snackbar message
     *
     * @param view
     * @param messageText
     * @param callback
     */
    public static void message(View view, String messageText, Snackbar.Callback callback) {
        // No customizeSnackbar here, so the text keeps the default styling and line limit.
        Snackbar snackbar = Snackbar.make(view, messageText, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        if (callback != null) {
            snackbar.setCallback(callback);
        }

        snackbar.show();
    }

    /**
     * Customizes the look of snackbar
     *
     * @param snackbar
     * @param cautionResId
     */
    private static void customizeSnackbar(Snackbar snackbar, int cautionResId) {
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        // Values of 0 or below, such as the -1 used by callers, mean no icon.
        if (cautionResId > 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(cautionResId, 0, 0, 0);
            textView.setCompoundDrawablePadding(15);
        }
        // Allows up to 8 lines, so long error messages are not cut short.
        textView.setMaxLines(Constants.SNACKBAR_MAX_LINES);
    }
}
