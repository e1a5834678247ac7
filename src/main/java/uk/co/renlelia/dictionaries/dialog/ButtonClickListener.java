/*
 * Forwards a button click to an OnButtonClickListener, together with the owning CommonDialog and
 * the ButtonType that setupButton stored as the view's tag.
 */
package uk.co.renlelia.dictionaries.dialog;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    final OnButtonClickListener callback;

    ButtonClickListener(CommonDialog dialog, OnButtonClickListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.onButtonClick(dialog, (ButtonType) v.getTag());
    }
}
