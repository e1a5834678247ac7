/*
 * Sets up and hosts a Hangman round over a random dictionary headword. onCreate reads the language
 * direction from preferences and chooses the word. Only then does it size cells from the shorter
 * screen side, because the cell count and size depend on the word and screen. It builds one letter
 * cell and one underline per character and wires a hidden EditText to GuessTextWatcher, which
 * updates the package fields word, cells, usedChars and wrongCount directly. The board stays
 * invisible until resizeHangView makes it visible. Taps on the board or on cells toggle the soft
 * keyboard.
 */
package uk.co.renlelia.dictionaries.evrivo_games;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.pons_games.GameLayout;
import uk.co.renlelia.dictionaries.pons_games.game_settings.GameSettings;

public class HangManActivity extends ActionBarActivity {

    /**
     * Missed characters, stored as Character, in the order they were typed.
     */
    ArrayList usedChars;

    private int gameMode;

    /**
     * Copied from GameSettings.exitSetting when the screen is left through the home button.
     */
    static public int exitSetting;

    String word;

    /**
     * Drawable ids of the gallows frames in display order. The list's size is the number of misses
     * that ends the game.
     */
    ArrayList frameResources;

    private int screenSize;

    private int cellSize;

    /**
     * Horizontal gap in pixels between neighbouring cells.
     */
    private int cellSpacing = 5;

    /**
     * One inflated cell view per character of word, in the same order, so index i of cells is
     * word.charAt(i).
     */
    List cells = new LinkedList();

    /**
     * Count of missed guesses, from 0 up to frameResources.size().
     */
    int wrongCount = 0;

    /**
     * Set to true only through markFinished.
     */
    boolean finished = false;

    /**
     * Places one underline under each cell, using a fixed height of 10 px and a width of 80% of
     * cellSize. With cellSize 83 and spacing 5, the width is 66 and the left padding of underline
     * i is (83 - 66) / 2 + 88 * i = 8 + 88i. That centres it under the cell that buildCells put at
     * 88i.
     */
    private void buildSubitems(GameLayout layout) {
        layout.removeAllViews();

        List subitems = new LinkedList();

        for (int i = 0; i < word.length(); i++) {
            View cellsTableRow = getLayoutInflater().inflate(R.layout.cell_sub_black, layout, false);
            subitems.add(cellsTableRow);
        }

        for (int i = 0; i < subitems.size(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((View) subitems.get(i)).findViewById(R.id.cell_text_view).getLayoutParams();
            params.width = (int)((double) cellSize * 0.8);
            params.height = 10;
            ((View) subitems.get(i)).setPadding((cellSize - params.width) / 2 + (cellSize + cellSpacing) * i, 0, 0, 0);
            layout.addView((View) subitems.get(i));
        }
    }

    /**
     * Sets the gallows view to a square of half the given size and makes the board visible,
     * undoing the INVISIBLE set in onCreate.
     */
    static void resizeHangView(HangManActivity activity, int size) {
        ViewGroup.LayoutParams params = activity.findViewById(R.id.hangview).getLayoutParams();
        params.height = size / 2;
        params.width = size / 2;
        activity.findViewById(R.id.hangview).setLayoutParams(params);
        activity.findViewById(R.id.total).setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds cells from the current word, so chooseWord and cellSize must already be set. Each
     * cell is a cellSize square with text at three quarters of cellSize in pixels. Cell i is
     * placed by a left padding of (cellSize + cellSpacing) * i.
     */
    private void buildCells(GameLayout layout) {
        layout.removeAllViews();
        cells.clear();
        List _cells = new LinkedList();
        for (int i = 0; i < word.length(); i++) {
            View cellsTableRow = getLayoutInflater().inflate(R.layout.cell_black, layout, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)cellsTableRow.findViewById(R.id.cell_text_view).getLayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            ((TextView)cellsTableRow.findViewById(R.id.cell_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)cellSize * 3 / 4));
            _cells.add(cellsTableRow);
        }

        cells.addAll(_cells);

        for(int i = 0; i < cells.size(); i++) {
            ((View) cells.get(i)).setPadding((cellSize + cellSpacing) * i, 0, 0, 0);
            layout.addView((View) cells.get(i));
        }

        // Hyphens and spaces are revealed from the start
        for (int i = 0; i < word.length(); i++)
        {
            if (word.charAt(i) == '-') {
                ((TextView)((View)cells.get(i)).findViewById(R.id.cell_text_view)).setText("-");
            }

            if (word.charAt(i) == ' ') {
                ((TextView)((View)cells.get(i)).findViewById(R.id.cell_text_view)).setText("_");
            }

        }

    }

    /**
     * Returns true when no cell's text is empty. This includes an empty cells list.
     */
    static boolean allCellsFilled(HangManActivity activity) {
        boolean filled = true;
        for (int i = 0; i < activity.cells.size(); i++) {
            if (((TextView) ((View) activity.cells.get(i)).findViewById(R.id.cell_text_view)).getText().equals("")) {
                filled = false;
            }
        }
        return filled;
    }

    // Picks a random headword of 4 to 10 characters
    private void chooseWord() {
        Dictionary dict = LaunchApplication.getInstance().getEngine().getDictionary();
        dict.selectList(0);
        int max = dict.getWordCount();
        // Draws random positions in [0, getWordCount()) until it finds a word of length 4 to 10.
        // Ten letters is the most the cell row is sized for.
        do {
            int position = (int) (max * Math.random());
            if (gameMode == 0) {
                word = dict.getSourceIndex().getWordItem(null, position, false, false).getWord();
            } else {
                word = dict.getTargetIndex().getWordItem(null, position, false, false).getWord();
            }
        } while(
                (word.length() <= 3) ||
                (word.length() >= 11)
          );

    }

    /**
     * Always returns true after setting finished.
     */
    static boolean markFinished(HangManActivity activity) {
        activity.finished = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hangman);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle("Hangman");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setIcon(R.drawable.ic_arrow_back_white);

        // The key joins the from and to language codes. It is the same preference PreviewActivity
        // reads as its selected option, so 0 picks source-language words.
        gameMode = Integer.parseInt(this.getSharedPreferences("PREFS", MODE_PRIVATE).getString(LaunchApplication.getCurrentItem().languageFrom + LaunchApplication.getCurrentItem().languageTo, "0"));

        ((TextView)this.findViewById(R.id.title)).setText(this.getResources().getString(R.string.drawer_evrivo_hangman).toUpperCase());
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // screenSize is the shorter display side, which is the width in this portrait-locked
        // screen.
        screenSize = this.getResources().getDisplayMetrics().heightPixels > this.getResources().getDisplayMetrics().widthPixels ? this.getResources().getDisplayMetrics().widthPixels : this.getResources().getDisplayMetrics().heightPixels;

        frameResources = new ArrayList();
        frameResources.add(R.drawable.hangman_frame_1_1);
        frameResources.add(R.drawable.hangman_frame_2_2);
        frameResources.add(R.drawable.hangman_frame_3_3);
        frameResources.add(R.drawable.hangman_frame_4_4);
        frameResources.add(R.drawable.hangman_frame_5_5);
        frameResources.add(R.drawable.hangman_frame_6_6);
        frameResources.add(R.drawable.hangman_frame_7_7);
        frameResources.add(R.drawable.hangman_frame_8_8);
        frameResources.add(R.drawable.hangman_frame_9_9);
        frameResources.add(R.drawable.hangman_frame_10_10);

        usedChars = new ArrayList();

        chooseWord();

        // Thirteen cell widths per screen side leave room for ten letters. On a 1080 px side,
        // cellSize is 83 and ten cells span 10 * 83 + 9 * 5 = 875 px.
        cellSize = screenSize / 13;

        buildCells((GameLayout)findViewById(R.id.question_layout));
        buildSubitems((GameLayout)findViewById(R.id.subitems));

        ((TextView)findViewById(R.id.usedchars)).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize / 16);

        RelativeLayout total = (RelativeLayout) findViewById(R.id.total);
        final EditText textInput = (EditText) findViewById(R.id.testedit);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The same toggle ToggleKeyboardListener uses. Together with the focus request, it brings
        // up the keyboard for the hidden field.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        textInput.requestFocus();

        total.setOnClickListener(new ToggleKeyboardListener(HangManActivity.this, textInput));
        // The board stays hidden until resizeHangView makes it visible.
        total.setVisibility(View.INVISIBLE);

        textInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Every edit of the field goes through GuessTextWatcher, which holds this activity to
        // update its state.
        textInput.addTextChangedListener(new GuessTextWatcher(HangManActivity.this, textInput));

        View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        Window window = getWindow();
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(HangManActivity.this, window));

        // Each cell gets its own listener, so tapping a cell also toggles the keyboard.
        for (int i = 0; i < cells.size(); i++) {
            ((View) cells.get(i)).setOnClickListener(new ToggleKeyboardListener(HangManActivity.this, textInput));
        }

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
                // getCurrentFocus can return null. Any exception from hiding the keyboard is
                // swallowed so leaving the screen always continues.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ex) {

                }

                this.finish();
                // finish() does not end this method, so the exit setting is still copied and the
                // slide-out animation is still set.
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
