/*
 * Test-mode button that broadcasts an "addseveralwords" intent with sendaction "setoneword",
 * reaching stopped packages too. It then confirms with a short toast and leaves the dialog open.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.torvibex.ActionBarActivity;

final class SetOneWordListener implements View.OnClickListener {
    final TestModeDialog dialog;
    final ActionBarActivity activity;

    SetOneWordListener(TestModeDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent it = new Intent();
        it.setAction("addseveralwords");
        it.putExtra("sendaction", "setoneword");
        it.addFlags (Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // sendBroadcast returns at once, so the toast confirms only that the request was sent, not
        // that any receiver handled it.
        this.activity.sendBroadcast (it);
        Context ctx = this.activity.getBaseContext();
        Resources resources = this.activity.getResources();
        String msg = resources.getString(R.string.setoneword);
        Toast toast = Toast.makeText (ctx, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
