/*
 * Cancel button of TestModeDialog. It closes the dialog without writing the checkbox to the
 * test-mode preferences.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

final class TestModeCancelListener implements View.OnClickListener {
    final TestModeDialog dialog;

    TestModeCancelListener(TestModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick (View view) {
        this.dialog.dismiss();
    }
}
