/*
 * Runs a one-entry translation quiz: it draws one entry at random from parallel arrays passed in
 * the arguments or saved state, collects that entry's accepted answers, and checks the user's
 * typed text against them. onCreate builds the question and answer lists through restoreState
 * before any view exists, and onViewCreated then wires the buttons, the text watcher and the Enter
 * key to this fragment. A check shows a correct or incorrect mark and posts a delayed runnable
 * that either opens the win screen or clears the input; those runnables use answerField and
 * stateImage directly. The gameOver flag is saved with the state and makes a recreated view show
 * the solution again.
 */
package uk.co.renlelia.dictionaries.pons_games.profitest;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Collection;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.pons_games.WinScreen;
import uk.co.renlelia.dictionaries.pons_games.alphabet_soup.AlphabetSoupFragment;
import uk.co.renlelia.dictionaries.pons_games.memory.MemoryFragment;
import uk.co.renlelia.dictionaries.pons_games.snake.SnakeFragment;
import uk.co.renlelia.dictionaries.pons_games.wordcombination.WordcombinatorFragment;

@SuppressWarnings("unchecked")
public class ProfitestFragment extends Fragment implements TextWatcher, View.OnClickListener {

    private static final String TAG = ProfitestFragment.class.getSimpleName();
    /**
     * Game fragments in a fixed order; ShowWinRunnable reads this fragment's own class from the
     * last slot, index 4, or index 2 below API level 11, where the array is shorter.
     */
    Class[] gameClasses;
    /**
     * Assigned in onViewCreated; the runnables and RestartClickListener use it directly.
     */
    EditText answerField;
    /**
     * Assigned only when a check runs, which is before ResetInputRunnable, the runnable that reads
     * it, can be posted.
     */
    ImageView stateImage;
    /**
     * Parallel to answerStrings, directionFlags and translations: index i of each describes the
     * same entry.
     */
    private String[] questionStrings;
    private String[] answerStrings;
    /**
     * One Boolean per entry: true makes the question string the prompt and its translations the
     * answers, false makes the translations the prompts and the answer string the only answer.
     */
    private ArrayList directionFlags;
    /**
     * One collection of translation strings per entry.
     */
    private ArrayList translations;

    /**
     * Prompt candidates for the drawn entry; onViewCreated shows one of them at random.
     */
    private ArrayList questionList;
    /**
     * Accepted answers for the drawn entry; a check passes if any one of them matches.
     */
    private ArrayList answerList;

    private String languageTo;
    private String languageFrom;

    /**
     * Index of the drawn entry in the parallel arrays.
     */
    private int currentIndex;

    /**
     * Set once the solution is shown; afterTextChanged then keeps the check button disabled.
     */
    private boolean gameOver;
    /**
     * After onViewCreated swaps the values, this holds the longer screen side and screenWidth the
     * shorter side, whatever the orientation.
     */
    private int screenHeight;
    private int screenWidth;

    private View rootView;
    /** Runs what a check posts; what it holds is dropped when the view goes. */
    private final Handler handler = new Handler();

    /**
     * Return a child view. This differs from using {@link Activity#findViewById(int)} because
     * it only scopes the findViewById to the current fragment, whereas the activity scoping
     * would require all view ids to be unique.
     *
     * @param id The id of the view to find
     * @return A view with the given id if found, <code>null</code> otherwise
     */
    View findChildView(int id) {
        // Needs rootView, so it only works after onCreateView has inflated the layout.
        return rootView.findViewById(id);
    }

    /**
     * Ends the round on screen: it removes the solution, check and clear buttons, shows the
     * restart button and writes every accepted answer into the answer field.
     */
    private void showSolution() {
        LinearLayout solutionButton = (LinearLayout) findChildView(R.id.solution_button);
        solutionButton.setEnabled(false);
        solutionButton.setVisibility(View.GONE);

        LinearLayout checkButton = (LinearLayout) findChildView(R.id.check_button);
        checkButton.setEnabled(false);
        checkButton.setVisibility(View.GONE);

        Button clearButton = (Button) findChildView(R.id.clear_button);
        clearButton.setEnabled(false);
        clearButton.setVisibility(View.GONE);

        ((LinearLayout) findChildView(R.id.button_restart_profi)).setVisibility(View.VISIBLE);

        // multi-line input so the bullet list of solutions can be shown
        answerField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        String solutionString = "";
        // Example: answers "a" and "b" give "• a" and "• b" on two lines; a single answer is shown
        // as it is, without a bullet, so answerList must hold at least one entry here.
        if (answerList.size() > 1){
            for (int i = 0; i < answerList.size(); i++) {
                if (i == answerList.size()-1){
                    solutionString = solutionString + "\u2022 " + answerList.get(i);
                }
                else{
                    solutionString = solutionString + "\u2022 " + answerList.get(i) + "\n";
                }
            }
        }
        else{
            solutionString = (String) answerList.get(0);
        }
        answerField.setText(solutionString);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findChildView(R.id.answer_text_field).getLayoutParams();
        // Gives each answer two text-size units; with an answer_text_size of 20 px and three
        // answers the field becomes 3 * 2 * 20 = 120 px high.
        lp.height = answerList.size() * 2 * (int) getActivity().getResources().getDimension(R.dimen.answer_text_size);
    }

    /**
     * Reads the same keys whether the bundle is saved state or the fragment arguments; the two
     * language codes come from the activity's intent extras instead. Each call draws a new random
     * entry.
     */
    private void restoreState(Bundle savedInstanceState) {
        answerList = new ArrayList();
        questionList = new ArrayList();

        gameOver = savedInstanceState.getBoolean("isGameOver");
        directionFlags = (ArrayList) savedInstanceState.getSerializable("waytranslations");

        languageTo = getActivity().getIntent().getExtras().getString("changedLangTo");
        languageFrom = getActivity().getIntent().getExtras().getString("changedLangFrom");

        answerStrings = (String[]) savedInstanceState.getSerializable("answers");
        questionStrings = (String[]) savedInstanceState.getSerializable("questions");

        // Math.random() is below 1, so the index lies in 0..length-1; for example, 5 entries and
        // 0.73 give index 3.
        currentIndex = (int) (Math.random() * answerStrings.length);
        translations = (ArrayList) savedInstanceState.getSerializable("translates");

        // Direction true: the question string is the single prompt and its translations are the
        // answers; false: the translations become the prompts and the answer string is the single
        // answer.
        if ((Boolean) directionFlags.get(currentIndex)) {
            answerList.addAll((Collection) translations.get(currentIndex));
            questionList.add(questionStrings[currentIndex]);
        } else {
            answerList.add(answerStrings[currentIndex]);
            questionList.addAll((Collection) translations.get(currentIndex));
        }

        // When either language is English and the entry runs in the false direction, answers
        // containing "to " lose it, so "to run" becomes "run"; replace drops every occurrence, not
        // only a leading one.
        if ((languageFrom.equals("en") || languageTo.equals("en")) && !((boolean) directionFlags.get(currentIndex))) {
            // Walking backwards lets a stripped answer be removed and appended at the end without
            // shifting any index still to be visited, and the appended copy lies past i, so it is
            // never visited again.
            for (int i = answerList.size() - 1; i >= 0; i--) {
                if (((String) answerList.get(i)).startsWith("to ")) {
                    String sol = ((String) answerList.get(i)).replace("to ", "");
                    answerList.remove(i);
                    answerList.add(sol);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Button clearButton = (Button) findChildView(R.id.clear_button);
        LinearLayout checkButton = (LinearLayout) findChildView(R.id.check_button);
        // Check and clear work only for non-empty text in a running round, so the solution text
        // written by showSolution leaves them disabled.
        if (answerField.getText().length() > 0 && !gameOver) {
            clearButton.setVisibility(View.VISIBLE);
            checkButton.setEnabled(true);
            answerField.requestFocus();
        } else {
            // INVISIBLE rather than GONE keeps the clear button's space in the layout.
            clearButton.setVisibility(View.INVISIBLE);
            checkButton.setEnabled(false);
            answerField.requestFocus();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.solution_button:
                // Set before showSolution writes the answers, so the afterTextChanged it triggers
                // keeps the check button disabled.
                gameOver = true;
                WinScreen.over(this);
                showSolution();
                break;
            case R.id.clear_button:
                answerField.setText("");
                break;
            case R.id.check_button:
                boolean successfulChecking = false;
                // A match is the dictionary engine's compare returning 0 for any accepted answer;
                // the loop keeps going after a match.
                for (int i = 0; i < answerList.size(); i++) {
                    if (LaunchApplication.getInstance().getEngine().getJniEngine().compare(answerField.getText().toString(), (String) answerList.get(i)) == 0) {
                        successfulChecking = true;
                    }
                }
                stateImage = (ImageView) findChildView(R.id.imagewinstate);
                if (successfulChecking == true) {
                    // Padding is read before setBackgroundResource because a new background
                    // drawable can reset it; it is then put back with top and bottom set to 0.
                    int paddingRight = answerField.getPaddingRight();
                    int paddingLeft = answerField.getPaddingLeft();
                    answerField.setBackgroundResource(R.drawable.alphabet_soup_input_correct);
                    answerField.setPadding(paddingLeft, 0, paddingRight, 0);
                    stateImage.setBackgroundResource(R.drawable.alphabet_soup_correct_mark);
                } else {
                    int paddingRight = answerField.getPaddingRight();
                    int paddingLeft = answerField.getPaddingLeft();
                    answerField.setBackgroundResource(R.drawable.alphabet_soup_input_incorrect);
                    answerField.setPadding(paddingLeft, 0, paddingRight, 0);
                    stateImage.setBackgroundResource(R.drawable.alphabet_soup_incorrect_mark);
                }
                // Correct: after a second ShowWinRunnable replaces this fragment; wrong: the field
                // is reset after a second, and the solution button stays disabled for that same
                // second.
                if (successfulChecking) {
                    WinScreen.over(this);
                    handler.postDelayed(
                            new ShowWinRunnable(this),
                            1000
                    );
                } else {
                    handler.postDelayed(
                            new ResetInputRunnable(this),
                            1000
                    );
                    findChildView(R.id.solution_button).setEnabled(false);
                    handler.postDelayed(new EnableSolutionRunnable(this), 1000);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // hide the soft keyboard in landscape, show it otherwise
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } else {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
            // Focus returns to the answer field so the shown keyboard types into it.
            answerField.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments; if neither supplies data, the lists stay
        // null and the check below throws IllegalArgumentException.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                restoreState(arguments);
            }
        }

        if (questionList == null || answerList == null) {
            throw new IllegalArgumentException("Fragment arguments are not set.");
        }

        // The order and length here must match the indices that ShowWinRunnable reads.
        if (Build.VERSION.SDK_INT >= 11) {
            gameClasses = new Class[]{MemoryFragment.class, WordcombinatorFragment.class, SnakeFragment.class, AlphabetSoupFragment.class, ProfitestFragment.class};
        } else {
            gameClasses = new Class[]{MemoryFragment.class, AlphabetSoupFragment.class, ProfitestFragment.class};
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation; a view can have only one parent, so it is
        // detached from its old container before being returned again.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.profitest, container, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        answerField.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("question", questionList);
        outState.putStringArrayList("answer", answerList);
        // On recreation, gameOver makes onViewCreated call showSolution again.
        outState.putBoolean("isGameOver", gameOver);
        // What restoreState reads to draw an entry again.
        outState.putSerializable("waytranslations", directionFlags);
        outState.putSerializable("answers", answerStrings);
        outState.putSerializable("questions", questionStrings);
        outState.putSerializable("translates", translations);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field gets a size from the shorter screen side, for example 1080 / 25 = 43 px
        // with integer division; typed text uses the answer_text_size dimension.
        if (s.length() == 0)
            answerField.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);
        else
            answerField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.answer_text_size));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

        // Swapping keeps screenWidth the shorter side; a 1920 x 1080 landscape screen gives height
        // 1920 and width 1080.
        if (screenHeight < screenWidth) {
            int tmp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = tmp;
        }
        findChildView(R.id.solution_button).setOnClickListener(this);
        findChildView(R.id.check_button).setOnClickListener(this);
        findChildView(R.id.clear_button).setOnClickListener(this);

        // Same view as answerField below; it is looked up twice.
        final EditText editText = (EditText) findChildView(R.id.answer_text_field);

        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        TextView questionTextView = (TextView) findChildView(R.id.question_text_view);
        // A true-direction entry has one prompt; otherwise any of its translations may be shown.
        questionTextView.setText((CharSequence) questionList.get((int) (Math.random() * questionList.size())));
        answerField = (EditText) findChildView(R.id.answer_text_field);
        // The watcher is added before setText(""), so the empty text runs afterTextChanged and
        // onTextChanged, setting the first button states and text size.
        answerField.addTextChangedListener(this);
        answerField.setText("");
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findChildView(R.id.answer_text_field).getLayoutParams();
        // Room for two lines of answer text; showSolution resizes the field to two lines per
        // answer.
        lp.height = 2 * (int) getActivity().getResources().getDimension(R.dimen.answer_text_size);
        answerField.setOnKeyListener(new EnterKeyListener(this));
        // Restores the ended round; this must follow the listener setup, because showSolution's
        // setText runs the watcher.
        if (gameOver) showSolution();
        ((LinearLayout) view.findViewById(R.id.button_restart_profi)).setOnClickListener(new RestartClickListener(this));
    }
}
