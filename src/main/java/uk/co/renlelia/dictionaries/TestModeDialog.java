/*
 * Test-mode settings dialog. It loads the KEY_NEWS_DEVEL flag from the private TEST_MODE_PREFS
 * file into a checkbox and attaches listeners for cancel, reset and save, plus three buttons that
 * broadcast word-list commands. The save and reset listeners open the same file by name and save
 * writes the same key, so those strings must match across these classes.
 */
package uk.co.renlelia.dictionaries;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.torvibex.ActionBarActivity;

public final class TestModeDialog extends Dialog {
    /**
     * Package-private so that TestModeSaveListener can read the box's state when saving.
     */
    CheckBox newsCheckBox;

    public TestModeDialog(ActionBarActivity activity) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable (true);
        setCanceledOnTouchOutside (false);
        View v = LayoutInflater.from (activity).inflate (R.layout.testmode_dialog, null);
        this.newsCheckBox = (CheckBox) v.findViewById (R.id.news_devel);
        SharedPreferences prefs = activity.getSharedPreferences ("TEST_MODE_PREFS", Context.MODE_PRIVATE);
        // When the key is missing, the box shows unchecked.
        this.newsCheckBox.setChecked (prefs.getBoolean ("KEY_NEWS_DEVEL", false));
        v.findViewById (R.id.cancel).setOnClickListener (new TestModeCancelListener(this));
        v.findViewById (R.id.reset).setOnClickListener (new TestModeResetListener(this, activity));
        v.findViewById (R.id.save).setOnClickListener (new TestModeSaveListener(this, activity));
        v.findViewById (R.id.setoneword).setOnClickListener (new SetOneWordListener(this, activity));
        v.findViewById (R.id.setsixwords).setOnClickListener (new SetSixWordsListener(this, activity));
        v.findViewById (R.id.clearwords).setOnClickListener (new ClearWordsListener(this, activity));
        setContentView (v, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final boolean onSearchRequested() {
        // Search is blocked while the dialog is shown.
        return false;
    }
}
