/*
 * Shows the results of a spelling game: a score line and one row per question. Its state arrives
 * as arrays and a time value, either in the fragment arguments or in the saved instance state, and
 * onSaveInstanceState writes it back under the same keys. onCreate loads the state and fails fast
 * if any part is missing. onCreateView inflates or reuses the root view. onViewCreated then works
 * out the score and builds the rows.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.renlelia.dictionaries.R;

public class ResultsFragment extends Fragment {

	private static final String TAG = ResultsFragment.class.getSimpleName();

	private View rootView;
	private int questionCount;
	private String answers[], userAnswers[];
	private int markerStates[];
	private long chronoDelta;

	private View findView(int id) {
		return rootView.findViewById(id);
	}

	/**
	 * Builds one row per question. For a right answer the row shows the correct answer. For a
	 * wrong one it shows the user's answer struck through, then a space and the correct answer in
	 * red. For example, "recieve" and "receive" give "recieve receive", with 0..7 struck through
	 * and 7..15 in red.
	 */
	private void showMarkers() {
		LinearLayout markersLayout = (LinearLayout) findView(R.id.spelling_game_results_markers);

		markersLayout.removeAllViews();

		for (int i = 0; i < questionCount; i++) {
			TextView marker = (TextView) getActivity().getLayoutInflater().inflate(R.layout.spelling_game_results_line, null);
			TextView line = marker;

			// The row's left compound drawable shows the answer state: its level is set to the
			// marker value for that question.
			Drawable d = line.getCompoundDrawables()[0];
			d.setLevel(markerStates[i]);

			markersLayout.addView(line);

            // marker state 2 means the answer was right
            if (markerStates[i] == PlayFragment.RIGHT) {
                line.setText(answers[i]);
            } else {
                String ans = answers[i];
                String userAns = userAnswers[i];
                Spannable textAns = new SpannableString(userAns + " " + ans);
                int len = userAns.length();
                textAns.setSpan(new StrikethroughSpan(), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textAns.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fc_red)), len, textAns.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                line.setText(textAns);

            }
		}
	}

	/**
	 * questionCount comes from answers.length. userAnswers and markerStates are indexed up to that
	 * count, so they must be at least as long.
	 */
	private void restoreState(Bundle bundle) {
		answers = bundle.getStringArray("answers");
		userAnswers = bundle.getStringArray("userAnswers");
		markerStates = bundle.getIntArray("markerStates");
		chronoDelta = bundle.getLong("chronoDelta");
		questionCount = answers.length;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else {
			Bundle bundle = getArguments();
			if(bundle != null)
				restoreState(bundle);
		}

		// If neither source supplied the data, the fields are still null or zero and the fragment
		// refuses to start. The zero check on chronoDelta also keeps the score division in
		// onViewCreated from dividing by zero.
		if(answers == null || userAnswers == null || markerStates == null || chronoDelta == 0)
			throw new IllegalArgumentException("Fragment arguments are not set.");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across view recreation. It is detached from its old parent first
        // because a view can belong to only one parent.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(rootView);
            }
        } else {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.spelling_game_results, container, false);
        }

		// The restart listener is attached again each time, including when the view is reused.
		Button restartButton = (Button) findView(R.id.butRestart);

		RestartGameListener restartGameListener = new RestartGameListener(this);

		restartButton.setOnClickListener(restartGameListener);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match those read in restoreState, or a restored fragment fails the check
		// in onCreate.
		outState.putStringArray("answers", answers);
		outState.putIntArray("markerStates", markerStates);
		outState.putStringArray("userAnswers", userAnswers);
		outState.putLong("chronoDelta", chronoDelta);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView congratulationView = (TextView) findView(R.id.spelling_game_results_congrats);
		int rights = 0;

		for(int marker : markerStates)
			rights += (marker == PlayFragment.RIGHT ? 1 : 0);

		// 100000 * rights is computed as an int and then divided as a long by chronoDelta. For
		// example, 5 right answers with chronoDelta 25000 gives 500000 / 25000 = 20.
		int score = (int)(100000 * rights / chronoDelta);

		String congrPat = getResources().getString(R.string.spelling_game_congrats);

		// The enlarged span starts where "%d" is in the pattern and covers as many characters as
		// the formatted score has. This holds only if formatting leaves the text before "%d"
		// unchanged.
		int scorePlaceholderPos = congrPat.indexOf("%d");
		int scoreLength = Integer.toString(score).length();

		SpannableString congrText = new SpannableString(String.format(congrPat, score));

		congrText.setSpan(new AbsoluteSizeSpan(55, true), scorePlaceholderPos, scorePlaceholderPos + scoreLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		congratulationView.setText(congrText);

		showMarkers();
	}
}
