/*
 * Pairs an AlertDialog with the action its OK button runs. The constructor gives the positive
 * button no listener and hands the dialog to DialogShowListener, and onOkPressed is the place
 * where the action runs. Cancel goes to DismissClickListener with this holder.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

/**
 * A confirm dialog whose OK button runs an action and then closes the dialog.
 */
final class AlertDialogHolder {
    final AlertDialog dialog;
    final Runnable action;
    Button okButton;

    AlertDialogHolder(Activity activity, String message, Runnable action) {
        this.action = action;
        this.dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DismissClickListener(this))
                .create();
        this.dialog.setOnShowListener(new DialogShowListener(this));
    }

    /** Called once the buttons exist. */
    void onDialogShown() {
        // okButton is read without a null check, so it must be assigned before this runs.
        okButton.requestFocus();
    }

    /** The OK button: runs the action, then closes the dialog. */
    static void onOkPressed(AlertDialogHolder holder) {
        // The action runs while the dialog is still showing; the dialog is dismissed only after
        // the action returns.
        holder.action.run();
        holder.dialog.dismiss();
    }
}
