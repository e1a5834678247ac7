/*
 * Non-cancelable dialog shown at the end of a game, using a win or a lose layout. Before inflating
 * it, it loads the dictionary for the current edition, registers the activity with
 * LaunchApplication and creates a JNIEngine. On a loss it shows the answer, looks that answer up
 * in the application engine's dictionary and wires the favourites icon. Both layouts get a
 * new-game button.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.loader.DictionaryLoader;
import com.evrivo.wrappers.engine.JNIEngine;

public final class GameResultDialog extends Dialog {
    public GameResultDialog (Activity activity, String answer, Boolean won) {
        super (activity, R.style.ContainerDialogTheme);
        // Back presses and outside taps are both ignored, so the dialog stays until code such as
        // the new-game button dismisses it.
        setCancelable (false);
        setCanceledOnTouchOutside (false);
        Context ctx = activity.getApplicationContext();
        DictionaryLoader loader = new DictionaryLoader(ctx, LaunchApplication.getEdition());
        loader.load();
        LaunchApplication.getInstance().setActivity (activity);
        new JNIEngine();
        View view;
        // won is a Boolean that is unboxed here, so passing null throws a NullPointerException.
        if (won) {
            view = LayoutInflater.from (activity).inflate (R.layout.dialog_win, null);
        } else {
            view = LayoutInflater.from (activity).inflate (R.layout.dialog_lose, null);
            ((TextView) view.findViewById (R.id.answer)).setText (answer);
            Dictionary dictionary = LaunchApplication.getInstance().getEngine().getDictionary();
            // List 0 is selected before findWord searches it for the answer.
            dictionary.selectList (0);
            dictionary.findWord (answer, -1, false, false);
            ((ImageView) view.findViewById (R.id.icon_favourites)).setOnClickListener (
					new FavouritesClickListener(this));
        }
        setContentView (view, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.findViewById (R.id.new_game).setOnClickListener (new NewGameClickListener(
				this, activity));
    }
}
