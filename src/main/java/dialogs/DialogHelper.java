/*
 * Builds and shows the app's two confirmation dialogs with AlertDialog.Builder. The caller's
 * listeners decide what happens on each button and on cancel. The one helper instance holds no
 * state, so both methods can be called from any activity.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalbetro.fast.R;

/**
 * Builds the app's confirmation dialogs.
 */
public class DialogHelper {

    private static DialogHelper instance;

    /**
     * synchronized makes concurrent first calls create only one instance.
     */
    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Cancel calls dialog.cancel(), which fires the cancel listener. So pressing Cancel, pressing
     * back, or touching outside the dialog all end in the same cancel callback.
     */
    public void showUpdateDialog(Activity activity, int messageId, DialogInterface.OnClickListener confirm,
                                 DialogInterface.OnCancelListener cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, confirm)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(cancel)
                .show();
    }

    /**
     * Here "No" has its own listener. A button click dismisses the dialog without cancelling it,
     * so the cancel listener runs only on back or a touch outside.
     */
    public void showExitDialog(Activity activity, DialogInterface.OnClickListener yes,
                               DialogInterface.OnClickListener no, DialogInterface.OnCancelListener cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_app)
                .setPositiveButton(android.R.string.yes, yes)
                .setNegativeButton(android.R.string.no, no)
                .setOnCancelListener(cancel)
                .show();
    }
}
