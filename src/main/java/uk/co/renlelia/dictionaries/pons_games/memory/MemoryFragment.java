/*
 * Lays out two cards per word pair, shuffled, in a three-column grid inside a GameLayout with the
 * game_board id that WinScreen.over looks up. A tap shows a card. A second card of the same pair
 * turns both green and disables them. A second card of another pair turns both back after 800 ms,
 * and taps are blocked until then. open, waiting and matched carry the state from one tap to the
 * next.
 */
package uk.co.renlelia.dictionaries.pons_games.memory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.pons_games.GameLayout;
import uk.co.renlelia.dictionaries.pons_games.GameWords;
import uk.co.renlelia.dictionaries.pons_games.WinScreen;

/**
 * Memory: each word and its translation lie face down on a card. Two cards are turned at a time;
 * a word with its own translation stays open, any other two turn back. All pairs open wins.
 */
public class MemoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Colours of a face-down card, a face-up card and a matched card.
     */
    static final int HIDDEN = Color.parseColor("#90A4AE");
    static final int SHOWN = Color.WHITE;
    static final int MATCHED = Color.parseColor("#B4E7C1");

    private GameWords words;
    /** Card i shows side cards.get(i): pair * 2 for the question, pair * 2 + 1 for the answer. */
    private final List<Integer> sides = new ArrayList<Integer>();
    private final List<Button> cards = new ArrayList<Button>();
    /** The card turned up alone, or -1. */
    private int open = -1;
    /** True while two unlike cards are shown before they turn back. */
    private boolean waiting;
    /**
     * Number of pairs found; the game is won when it equals the number of questions.
     */
    private int matched;
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        words = new GameWords(getArguments());
        // n pairs give 2n sides, e.g. 6 pairs give 12 cards in 4 rows of 3.
        for (int i = 0; i < words.questions.length * 2; i++) {
            sides.add(i);
        }
        Collections.shuffle(sides);
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(3);
        // 4 dp turned into pixels, e.g. a density of 2.0 gives an 8 px margin.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < sides.size(); i++) {
            Button card = new Button(getActivity());
            // The tag holds the card's index, which onClick reads back.
            card.setTag(i);
            card.setBackgroundColor(HIDDEN);
            card.setOnClickListener(this);
            cards.add(card);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.setMargins(gap, gap, gap, gap);
            grid.addView(card, params);
        }
        GameLayout board = new GameLayout(getActivity());
        // This id is what WinScreen.over finds to stop touches on the board.
        board.setId(R.id.game_board);
        board.addView(grid);
        return board;
    }

    private String text(int card) {
        int side = sides.get(card);
        // Side 7 gives pair 3, and 7 % 2 = 1 selects its answer text.
        return words.text(side / 2, side % 2 == 0);
    }

    @Override
    public void onClick(View v) {
        final int card = (Integer) v.getTag();
        // Ignores taps while a wrong pair is on show, on the card already open, and on matched
        // cards, which are disabled.
        if (waiting || card == open || !v.isEnabled()) {
            return;
        }
        cards.get(card).setText(text(card));
        cards.get(card).setBackgroundColor(SHOWN);
        if (open < 0) {
            open = card;
        } else if (sides.get(open) / 2 == sides.get(card) / 2) {
            for (Button pair : new Button[]{cards.get(open), cards.get(card)}) {
                pair.setBackgroundColor(MATCHED);
                pair.setEnabled(false);
            }
            open = -1;
            if (++matched == words.questions.length) {
                WinScreen.show(this, 0);
            }
        } else {
            // open is copied here because it is reset to -1 before the delayed turn-back runs.
            final int first = open;
            open = -1;
            // Blocks all taps until both cards have turned back.
            waiting = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int turned : new int[]{first, card}) {
                        cards.get(turned).setText("");
                        cards.get(turned).setBackgroundColor(HIDDEN);
                    }
                    waiting = false;
                }
            }, 800);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending turn-back once the views are gone.
        handler.removeCallbacksAndMessages(null);
    }
}
