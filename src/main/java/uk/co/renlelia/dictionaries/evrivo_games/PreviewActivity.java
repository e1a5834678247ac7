/*
 * Shows the Hangman start screen. It has two flag-and-name options for the current dictionary's
 * source and target languages, plus a start button handled by HangManStartListener. The saved
 * choice comes from the same preference key that HangManActivity reads as its game mode. Replaying
 * a click on the saved option lets LanguageSelectListener mark it when the screen opens.
 */
package uk.co.renlelia.dictionaries.evrivo_games;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Language;

import java.util.ArrayList;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.pons_games.game_settings.GameSettings;

public class PreviewActivity extends ActionBarActivity {

    /**
     * Index of the chosen option: 0 for the source language, 1 for the target language.
     */
    private int selectedIndex;

    static public int exitSetting;

    ArrayList options = new ArrayList();

    String firstName;

    String secondName;

    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.evrivo_hangman_preview);

        prefs = this.getSharedPreferences("PREFS", MODE_PRIVATE);
        // The key is the from code followed by the to code, defaulting to "0". The stored value
        // must be 0 or 1, since it later indexes options.
        selectedIndex = Integer.parseInt(prefs.getString(LaunchApplication.getCurrentItem().languageFrom + LaunchApplication.getCurrentItem().languageTo, "0"));
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle("Hangman");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setIcon(R.drawable.ic_arrow_back_white);

        RelativeLayout start = (RelativeLayout) findViewById(R.id.start_game);
        start.setOnClickListener(new HangManStartListener(PreviewActivity.this));

        LinearLayout dictList = (LinearLayout) findViewById(R.id.changelang);

        View contentTmp = getLayoutInflater().inflate(R.layout.cellgrid, null);
        // getIdentifier returns 0 when no drawable is named after the language code, so the flag
        // image is only set for known codes.
        int flagResourceId = getResources().getIdentifier(String.format("%s", LaunchApplication.getCurrentItem().languageFrom), "drawable", getPackageName());
        if (flagResourceId > 0)
            ((ImageView)contentTmp.findViewById(R.id.imagepart)).setImageResource(flagResourceId);
        ((TextView)contentTmp.findViewById(R.id.textpart)).setText(Language.fromCode(LaunchApplication.getCurrentItem().languageFrom).displayName);
        dictList.addView(contentTmp);

        View secondContent = getLayoutInflater().inflate(R.layout.cellgrid, null);
        flagResourceId = getResources().getIdentifier(String.format("%s", LaunchApplication.getCurrentItem().languageTo), "drawable", getPackageName());
        if (flagResourceId > 0)
            ((ImageView)secondContent.findViewById(R.id.imagepart)).setImageResource(flagResourceId);
        ((TextView)secondContent.findViewById(R.id.textpart)).setText(Language.fromCode(LaunchApplication.getCurrentItem().languageTo).displayName);
        dictList.addView(secondContent);

        // The order of additions fixes the indexes that LanguageSelectListener receives: the
        // source view at 0 and the target view at 1.
        options.add(contentTmp);
        options.add(secondContent);

        for (int i = 0; i < options.size(); i++) {
            ((View)options.get(i)).setOnClickListener(new LanguageSelectListener(PreviewActivity.this, i));
        }

        ((View)options.get(selectedIndex)).performClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean done;

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                // Copies the exit setting after finish(), which does not stop this method.
                exitSetting = GameSettings.exitSetting;
                this.overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);
                done = true;
                break;
            default:
                done = super.onOptionsItemSelected(item);
                break;
        }

        return done;
    }

}
