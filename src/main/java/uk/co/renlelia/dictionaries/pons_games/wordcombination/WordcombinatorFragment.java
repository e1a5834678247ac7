/*
 * Builds a matching game from the pairs in the fragment's arguments: two equal-width columns of
 * buttons, questions on the left and answers on the right, each shuffled on its own and tagged
 * with its pair index. A tap on the left marks one word as chosen. A tap on the right then
 * compares its tag with the chosen pair: on a match it joins and disables both buttons, and on a
 * miss it flashes both for 600 ms. Each match raises joined by one, so the win screen shows when
 * joined reaches the number of questions, and onDestroyView drops any flash still pending.
 */
package uk.co.renlelia.dictionaries.pons_games.wordcombination;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.pons_games.GameLayout;
import uk.co.renlelia.dictionaries.pons_games.GameWords;
import uk.co.renlelia.dictionaries.pons_games.WinScreen;

/**
 * Word combinator: the words on the left, their translations mixed on the right. A word and then
 * its translation are joined; a wrong translation flashes red. All words joined wins.
 */
public class WordcombinatorFragment extends Fragment implements View.OnClickListener {
    static final int CHOSEN = Color.parseColor("#FFF59D");
    static final int JOINED = Color.parseColor("#B4E7C1");
    static final int WRONG = Color.parseColor("#EF9A9A");

    private GameWords words;
    /**
     * Holds the left buttons only, in their shuffled order; onClick tells the columns apart by
     * membership in this list, and findLeft looks words up in it.
     */
    private final List<Button> left = new ArrayList<Button>();
    /** The pair of the chosen word on the left, or -1. */
    private int chosen = -1;
    /**
     * Counts the pairs joined so far; it can only grow, because joined buttons are disabled and
     * get no more taps.
     */
    private int joined;
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        words = new GameWords(getArguments());
        LinearLayout columns = new LinearLayout(getActivity());
        // A width of 0 with weight 1 gives each column half the row; -2 is wrap-content height.
        columns.addView(column(true), new LinearLayout.LayoutParams(0, -2, 1));
        columns.addView(column(false), new LinearLayout.LayoutParams(0, -2, 1));
        GameLayout board = new GameLayout(getActivity());
        board.setId(R.id.game_board);
        board.addView(columns);
        return board;
    }

    /** A column of the questions (left) or answers in a random order; each button's tag is its pair. */
    private LinearLayout column(boolean isLeft) {
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < words.questions.length; i++) {
            order.add(i);
        }
        // Each call shuffles its own order, so a word and its answer are placed independently of
        // each other.
        Collections.shuffle(order);
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        for (int pair : order) {
            Button button = new Button(getActivity());
            button.setText(words.text(pair, isLeft));
            button.setTag(pair);
            button.setContentDescription(isLeft ? "left" : "right");
            button.setOnClickListener(this);
            column.addView(button);
            if (isLeft) {
                left.add(button);
            }
        }
        return column;
    }

    @Override
    public void onClick(final View v) {
        int pair = (Integer) v.getTag();
        if (left.contains(v)) {
            // Only enabled words are recoloured, so joined words keep their colour, and the tapped
            // word ends up the only one marked as chosen.
            for (Button word : left) {
                if (word.isEnabled()) {
                    word.setBackgroundColor(word == v ? CHOSEN : Color.TRANSPARENT);
                }
            }
            chosen = pair;
        } else if (chosen >= 0) {
            final Button word = findLeft(chosen);
            // Reset before judging, so after a match or a miss a new left word must be chosen
            // first.
            chosen = -1;
            // The word's tag is the chosen pair, so this asks whether both buttons carry the same
            // pair index, e.g. left tag 3 and right tag 3.
            if (pair == (Integer) word.getTag()) {
                for (View joinedView : new View[]{word, v}) {
                    joinedView.setBackgroundColor(JOINED);
                    joinedView.setEnabled(false);
                }
                if (++joined == words.questions.length) {
                    WinScreen.show(this, 1);
                }
            } else {
                word.setBackgroundColor(WRONG);
                v.setBackgroundColor(WRONG);
                // After 600 ms both buttons go back to transparent; onDestroyView cancels this if
                // the view goes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        word.setBackgroundColor(Color.TRANSPARENT);
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 600);
            }
        }
    }

    /**
     * Searches the left buttons by tag; it returns null only for a pair no left button has, and
     * onClick never asks for one because chosen always comes from a left tag.
     */
    private Button findLeft(int pair) {
        for (Button word : left) {
            if ((Integer) word.getTag() == pair) {
                return word;
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending flash resets so they don't touch buttons of a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }
}
