/*
 * Builds alert dialogs for an activity and shows them at once, returning each so callers can
 * dismiss it.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows the app's plain message and confirm dialogs.
 */
final class DialogHelper {
    private DialogHelper() {
    }

    static AlertDialog showMessage(Activity activity, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    /** Asks to confirm; OK runs the action. */
    static AlertDialog showConfirmDialog(Activity activity, String message, Runnable action) {
        // AlertDialogHolder builds the dialog; it is shown here before being returned.
        AlertDialogHolder holder = new AlertDialogHolder(activity, message, action);
        holder.dialog.show();
        return holder.dialog;
    }
}
