/*
 * Non-cancelable dialog that shows a message in the progress_dialog layout, sized to wrap its
 * content.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ProgressDialog extends Dialog {
    public ProgressDialog (Activity activity, CharSequence message) {
        super (activity, R.style.ContainerDialogTheme);
        // Back presses and outside taps are ignored, so the caller must dismiss the dialog itself.
        setCancelable (false);
        setCanceledOnTouchOutside (false);
        View v = LayoutInflater.from (activity).inflate (R.layout.progress_dialog, null);
        ((TextView) v.findViewById (R.id.message)).setText (message);
        setContentView (v, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final boolean onSearchRequested() {
        // Returning false stops the search key from starting a search while the dialog is up.
        return false;
    }
}
