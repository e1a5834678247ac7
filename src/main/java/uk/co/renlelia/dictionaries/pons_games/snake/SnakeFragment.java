/*
 * Runs one round of snake on a 10 by 10 grid. It picks a random pair, uses its answer in upper
 * case without spaces as the word, and scatters the word's letters off the middle row. It starts a
 * three-cell snake on that row heading right. A Handler calls step every 400 ms until over is set,
 * and the direction buttons change dx and dy in between. BoardView redraws from the same fields,
 * snake, letters, over, eaten and word, after every step.
 */
package uk.co.renlelia.dictionaries.pons_games.snake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.pons_games.GameWords;
import uk.co.renlelia.dictionaries.pons_games.WinScreen;

/**
 * Snake: the letters of a word's translation lie on the board and the snake eats them in the
 * word's order, growing with each. A wrong letter, the wall or its own body ends the game; the
 * whole word eaten wins.
 */
public class SnakeFragment extends Fragment implements View.OnClickListener {
    /**
     * SIZE gives 100 cells, numbered y * SIZE + x; TICK is the step period in milliseconds.
     */
    static final int SIZE = 10;
    static final long TICK = 400;

    /** Cells (y * SIZE + x) of the snake, head first. */
    final LinkedList<Integer> snake = new LinkedList<Integer>();
    /**
     * Each letter not yet eaten, keyed by its cell.
     */
    final Map<Integer, Character> letters = new HashMap<Integer, Character>();
    /**
     * The snake starts moving right.
     */
    int dx = 1;
    int dy = 0;
    String word;
    /** The article shown before the letters eaten, where the word is a noun's translation. */
    String article;
    /**
     * Letters eaten so far, which is also the index in word of the next letter wanted.
     */
    int eaten;
    /**
     * Set on a loss or a win; it stops the tick from posting itself again.
     */
    boolean over;

    private View rootView;
    private View board;
    private final Handler handler = new Handler();
    /**
     * Reposts itself only while the game is not over, so one step runs per tick.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step();
            if (!over) {
                handler.postDelayed(this, TICK);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.snake, container, false);
        GameWords words = new GameWords(getArguments());
        Random random = new Random();
        int pair = random.nextInt(words.questions.length);
        ((TextView) rootView.findViewById(R.id.snake_question)).setText(words.text(pair, true));
        article = words.article(pair, false);
        ((TextView) rootView.findViewById(R.id.snake_state)).setText(article);
        // e.g. "ice cream" becomes "ICECREAM", 8 letters to place and eat.
        word = words.answers[pair].replace(" ", "").toUpperCase();
        // Row 5, so the snake fills cells 52, 51 and 50, with the head at x = 2.
        int row = SIZE / 2;
        for (int x = 2; x >= 0; x--) {
            snake.add(row * SIZE + x);
        }
        // The letters keep off the starting row, so the first moves are free.
        for (int i = 0; i < word.length() && letters.size() < SIZE * (SIZE - 1); i++) {
            int cell;
            do {
                cell = random.nextInt(SIZE * SIZE);
            } while (cell / SIZE == row || letters.containsKey(cell));
            letters.put(cell, word.charAt(i));
        }
        board = new BoardView(getActivity());
        ((FrameLayout) rootView.findViewById(R.id.snake_board)).addView(board);
        for (int id : new int[]{R.id.snake_up, R.id.snake_down, R.id.snake_left, R.id.snake_right}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // The first step comes one tick after the view is created.
        handler.postDelayed(tick, TICK);
        return rootView;
    }

    /** Turns the snake; it cannot turn back into itself. */
    @Override
    public void onClick(View v) {
        // Maps the pressed button to a unit step, e.g. up gives (0, -1).
        int x = v.getId() == R.id.snake_left ? -1 : v.getId() == R.id.snake_right ? 1 : 0;
        int y = v.getId() == R.id.snake_up ? -1 : v.getId() == R.id.snake_down ? 1 : 0;
        // Only the direct reverse is refused: moving right (1, 0), a press of left gives (-1, 0),
        // which is (-dx, -dy), so it is ignored.
        if (x != -dx || y != -dy) {
            dx = x;
            dy = y;
        }
    }

    /** Moves the snake one cell on. */
    void step() {
        int head = snake.getFirst();
        // e.g. head 52 is x 2, y 5; with dx 1 the next cell is 53.
        int x = head % SIZE + dx;
        int y = head / SIZE + dy;
        int cell = y * SIZE + x;
        Character letter = letters.get(cell);
        // Bounds are checked first, so a cell number computed off the board short-circuits before
        // its letter is compared. The tail is left out because it moves away in this same step.
        if (x < 0 || y < 0 || x >= SIZE || y >= SIZE || snake.subList(0, snake.size() - 1).contains(cell)
                || letter != null && letter != word.charAt(eaten)) {
            over = true;
            ((TextView) rootView.findViewById(R.id.snake_state)).setText(R.string.snake_game_over);
            // over is already set, so the tick stops after this step.
            WinScreen.over(this);
        } else {
            // The new head is always added; the tail is kept only when a letter is eaten, so the
            // snake grows by one per letter.
            snake.addFirst(cell);
            if (letter != null) {
                letters.remove(cell);
                eaten++;
                ((TextView) rootView.findViewById(R.id.snake_state)).setText((article + " " + word.substring(0, eaten)).trim());
            } else {
                snake.removeLast();
            }
            // Eating the last letter wins at once, in the same step.
            if (eaten == word.length()) {
                over = true;
                WinScreen.show(this, 2);
            }
        }
        // Redraws after every step, including the step that ends the game.
        board.invalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the tick when the view goes.
        handler.removeCallbacksAndMessages(null);
    }

    /** Draws the board: the snake green, the letters on grey cells. */
    final class BoardView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BoardView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            // The board takes the given width for both sides, so it is square.
            int side = MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(side, side);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // e.g. a width of 1000 px gives 100 px cells.
            float cell = getWidth() / (float) SIZE;
            canvas.drawColor(Color.parseColor("#ECEFF1"));
            paint.setTextSize(cell * 0.7f);
            paint.setTextAlign(Paint.Align.CENTER);
            for (Map.Entry<Integer, Character> letter : letters.entrySet()) {
                float x = letter.getKey() % SIZE * cell;
                float y = letter.getKey() / SIZE * cell;
                paint.setColor(Color.parseColor("#B0BEC5"));
                canvas.drawRect(x, y, x + cell, y + cell, paint);
                paint.setColor(Color.BLACK);
                // The baseline at 0.75 of a cell puts text of 0.7 cell height roughly in the
                // middle.
                canvas.drawText(String.valueOf(letter.getValue()), x + cell / 2, y + cell * 0.75f, paint);
            }
            // The snake turns red on a loss (over before the whole word is eaten) and stays green
            // otherwise.
            paint.setColor(over && eaten < word.length() ? Color.parseColor("#E57373") : Color.parseColor("#43A047"));
            for (int part : snake) {
                canvas.drawRect(part % SIZE * cell, part / SIZE * cell, (part % SIZE + 1) * cell, (part / SIZE + 1) * cell, paint);
            }
        }
    }
}
