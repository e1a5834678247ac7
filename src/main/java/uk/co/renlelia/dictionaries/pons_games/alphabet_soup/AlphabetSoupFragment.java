/*
 * Plays rounds of spelling. Each round shows a question, the article of the answer, and the
 * answer's letters as shuffled buttons in a grid. Each tapped letter is appended to the input, and
 * its button is disabled. When the input is as long as the answer, it is checked with
 * GameWords.takes, marked right or wrong, and after 600 ms the round resets, moves on, or shows
 * the win screen. round, soup and input are shared by showRound, reset and onClick, and pending
 * delayed checks are dropped in onDestroyView.
 */
package uk.co.renlelia.dictionaries.pons_games.alphabet_soup;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.pons_games.GameWords;
import uk.co.renlelia.dictionaries.pons_games.WinScreen;

/**
 * Alphabet soup: the letters of a word's translation float mixed up, and are tapped in the right
 * order to spell it. Each word spelled leads to the next; all words spelled wins.
 */
public class AlphabetSoupFragment extends Fragment implements View.OnClickListener {
    private GameWords words;
    /**
     * The same array as words.answers, kept as a shorter alias.
     */
    private String[] answers;
    /**
     * Starts at 0 and is the pair index passed to GameWords for the current round.
     */
    private int round;
    private View rootView;
    private TextView input;
    private final List<Button> soup = new ArrayList<Button>();
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        words = new GameWords(getArguments());
        answers = words.answers;
        rootView = inflater.inflate(R.layout.alphabet_soup, container, false);
        input = (TextView) rootView.findViewById(R.id.soup_input);
        rootView.findViewById(R.id.clear_button).setOnClickListener(this);
        // showRound needs rootView and input, so both must be set before this call.
        showRound();
        return rootView;
    }

    /** Shows the question of the round and the mixed letters of its answer. */
    private void showRound() {
        ((TextView) rootView.findViewById(R.id.question_text_view)).setText(words.text(round, true));
        // A noun to spell comes with its article before the letters.
        ((TextView) rootView.findViewById(R.id.soup_article)).setText(words.article(round, false));
        List<Character> letters = new ArrayList<Character>();
        // Every character becomes a button, spaces included, e.g. "ice cream" gives 9 buttons, one
        // of them blank.
        for (char c : answers[round].toCharArray()) {
            letters.add(c);
        }
        Collections.shuffle(letters);
        GridLayout grid = (GridLayout) rootView.findViewById(R.id.soup_letters);
        // The grid and soup are cleared together, so soup always holds exactly the buttons of the
        // current round.
        grid.removeAllViews();
        soup.clear();
        for (char c : letters) {
            Button letter = new Button(getActivity());
            letter.setText(String.valueOf(c));
            letter.setOnClickListener(this);
            soup.add(letter);
            // the six columns share the row's width, so every letter shows whole on a phone too
            GridLayout.LayoutParams cell = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // A width of 0 with the weight 1f set above lets GridLayout split the row width among
            // the columns.
            cell.width = 0;
            // Both minimums are zeroed, because a Button's default minimum width would keep a cell
            // wider than its share.
            letter.setMinWidth(0);
            letter.setMinimumWidth(0);
            grid.addView(letter, cell);
        }
        // Enables the new buttons and clears the input and the mark left from the previous round.
        reset();
    }

    /** Empties the input and gives all letters back. */
    private void reset() {
        input.setText("");
        input.setBackgroundResource(R.drawable.alphabet_soup_input);
        ((ImageView) rootView.findViewById(R.id.imagewinstate)).setImageResource(0);
        for (Button letter : soup) {
            letter.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The clear button uses this same listener, so it is told apart by its id.
        if (v.getId() == R.id.clear_button) {
            reset();
            return;
        }
        // A full input ignores further taps, which also blocks taps during the 600 ms before the
        // check runs.
        if (input.length() == answers[round].length()) {
            return;
        }
        // A used letter is disabled so it cannot be entered twice; repeated letters each have
        // their own button.
        v.setEnabled(false);
        input.append(((Button) v).getText());
        if (input.length() == answers[round].length()) {
            // The check runs only at full length, e.g. answer "Hund" with input "Hudn" is wrong,
            // and after 600 ms the letters come back.
            boolean right = words.takes(round, input.getText().toString());
            input.setBackgroundResource(right ? R.drawable.alphabet_soup_input_correct : R.drawable.alphabet_soup_input_incorrect);
            ((ImageView) rootView.findViewById(R.id.imagewinstate)).setImageResource(
                    right ? R.drawable.alphabet_soup_correct_mark : R.drawable.alphabet_soup_incorrect_mark);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!right) {
                        reset();
                    } else if (++round < answers.length) {
                        showRound();
                    } else {
                        // Passes game number 3 on SDK 11 and up, and 1 below that.
                        WinScreen.show(AlphabetSoupFragment.this, Build.VERSION.SDK_INT >= 11 ? 3 : 1);
                    }
                }
            }, 600);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending check, so it cannot touch views after they are destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
