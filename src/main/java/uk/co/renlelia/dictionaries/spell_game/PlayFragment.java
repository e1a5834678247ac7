/*
 * Runs one round over parallel arrays: prompts and accepted spellings from the arguments, and
 * typed answers and marks filled in as index moves from the first word to the last. The fragment
 * is retained, so its fields, index, start time and player survive a rotation; only the views are
 * rebuilt, after which showPrompt asks the current word again. playSound reads the clip's place
 * from SoundFile's index and plays that slice of the file. submitAnswer judges each answer with
 * isRight and moves on; after the last word it hands the correct spellings, typed answers, marks
 * and elapsed time to GameActivity.show for the results.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import uk.co.renlelia.dictionaries.R;

/**
 * Asks the game's words one after another: plays the word's clip from the sound file where the
 * arguments name one and it holds the word (a tap on the prompt plays it again), else shows the
 * word's prompt; Enter in the answer field judges what was typed. After the last word the results
 * replace it. The fragment is retained, so the game goes on across a rotation.
 */
public class PlayFragment extends Fragment {

    /** Marker states as ResultsFragment reads them. */
    static final int WRONG = 1, RIGHT = 2;

    private String[] prompts;
    private List<List<String>> accepted;
    private String[] userAnswers;
    /**
     * Holds 0 for a word not yet answered, and WRONG or RIGHT after its answer.
     */
    private int[] markerStates;
    /**
     * The position of the word being asked; it reaches prompts.length only once the last answer is
     * in, which is when the results are shown.
     */
    private int index;
    /**
     * Taken from the monotonic elapsed clock in onCreate, which runs once per round because the
     * instance is retained.
     */
    private long startTime;

    private TextView promptView;
    private EditText answerView;

    /** The pronunciation of the typed words and its player; null when the words are played by sight. */
    private SoundFile sound;
    private MediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate and onDestroy run once per game, so the
        // arguments are read and the player made only once.
        setRetainInstance(true);
        prompts = getArguments().getStringArray("prompts");
        // An unchecked cast: the arguments hold an ArrayList of ArrayLists, as GameActivity builds
        // them.
        accepted = (List<List<String>>) getArguments().getSerializable("accepted");
        userAnswers = new String[prompts.length];
        markerStates = new int[prompts.length];
        startTime = SystemClock.elapsedRealtime();
        String soundPath = getArguments().getString("sound");
        try {
            // A sound file that can't be read, or has no @data line, turns the game to text
            // prompts.
            sound = soundPath == null ? null : new SoundFile(new File(soundPath));
        } catch (IOException e) {
            sound = null;
        }
        // The player exists exactly when sound does, so playSound can use it once the clip check
        // passes.
        player = sound == null ? null : new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player when the game fragment goes for good; a rotation doesn't reach
            // here.
            player.release();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spelling_game_play, container, false);
        promptView = (TextView) view.findViewById(R.id.spelling_game_prompt);
        answerView = (EditText) view.findViewById(R.id.spelling_game_answer);
        // The views are rebuilt after a rotation, so the listeners are set again here each time.
        answerView.setOnKeyListener(new EnterKeyListener(this));
        promptView.setOnClickListener(new PlaySoundListener(this));
        // Rebuilding the view also replays the current word's sound.
        showPrompt();
        return view;
    }

    /** Plays the current word and asks for what is heard, or shows its prompt. */
    private void showPrompt() {
        if (playSound()) {
            promptView.setText(R.string.spelling_game_listen);
        } else {
            promptView.setText(prompts[index]);
        }
    }

    /**
     * Plays the current word's clip, keyed by the word as it is typed; false where there is no
     * sound file, the word has no clip in it or it can't be read.
     */
    boolean playSound() {
        // The key is the first accepted spelling; sound == null or a word missing from the file's
        // index gives null, and the prompt is shown as text.
        long[] clip = sound == null ? null : sound.clips.get(accepted.get(index).get(0));
        if (clip == null) {
            return false;
        }
        try {
            FileInputStream in = new FileInputStream(sound.file);
            try {
                // reset brings the player back to its idle state, which setDataSource needs after
                // an earlier clip.
                player.reset();
                // Clip offsets count from dataStart: e.g. with dataStart 200 and a clip of [0,
                // 1200], bytes 200 to 1399 of the file are played.
                player.setDataSource(in.getFD(), sound.dataStart + clip[0], clip[1]);
                player.prepare();
            } finally {
                in.close();
            }
            player.start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A typed word is right when, without the spaces around it, it is spelled exactly as one of the
     * word's accepted spellings, capitals included.
     */
    static boolean isRight(String typed, List<String> spellings) {
        // E.g. " Haus " matches [Haus] but "haus" does not.
        return spellings.contains(typed.trim());
    }

    /** Judges the answer to the word shown and shows the next word, or the results after the last. */
    void submitAnswer() {
        String typed = answerView.getText().toString();
        // The raw text is kept untrimmed for the results.
        userAnswers[index] = typed;
        markerStates[index] = isRight(typed, accepted.get(index)) ? RIGHT : WRONG;
        index++;
        if (index < prompts.length) {
            // The field is cleared only between words; the last answer stays until the results
            // replace the screen.
            answerView.setText("");
            showPrompt();
            return;
        }
        String[] answers = new String[prompts.length];
        for (int i = 0; i < answers.length; i++) {
            // The first accepted spelling stands as the correct answer, e.g. "Haus" for [Haus,
            // Gebäude].
            answers[i] = accepted.get(i).get(0);
        }
        Bundle results = new Bundle();
        results.putStringArray("answers", answers);
        results.putStringArray("userAnswers", userAnswers);
        results.putIntArray("markerStates", markerStates);
        // ResultsFragment divides by the time, so it is at least a millisecond.
        results.putLong("chronoDelta", Math.max(1, SystemClock.elapsedRealtime() - startTime));
        ((GameActivity) getActivity()).show(new ResultsFragment(), results);
    }
}
