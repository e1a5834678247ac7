/*
 * Click listener that only dismisses its dialog; CommonDialog uses it when the builder ignores
 * activity click handling, which limits the dialog to the positive button.
 */
package uk.co.renlelia.dictionaries.dialog;

import android.view.View;

final class DismissListener implements View.OnClickListener {
    final CommonDialog dialog;

    DismissListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
