/*
 * Shows the win screen after a game. It puts the game's name, taken from the "game_number"
 * argument, into a congratulation text and sizes both text views from the screen's longer or
 * shorter side for the current orientation. It also sets up a restart button handled by
 * RestartClickListener, hides the soft keyboard and enables the host activity's new-game action.
 * The game list depends on the SDK level, and names and classes share one index.
 */
package uk.co.renlelia.dictionaries.pons_games;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.pons_games.alphabet_soup.AlphabetSoupFragment;
import uk.co.renlelia.dictionaries.pons_games.memory.MemoryFragment;
import uk.co.renlelia.dictionaries.pons_games.profitest.ProfitestFragment;
import uk.co.renlelia.dictionaries.pons_games.snake.SnakeFragment;
import uk.co.renlelia.dictionaries.pons_games.wordcombination.WordcombinatorFragment;

public class YouWinFragment extends Fragment {
	/**
	 * Screen extents in pixels, independent of orientation. They are computed once in onCreateView
	 * and reused after rotation.
	 */
	private int largerSide, smallerSide;
	private int gameNumber;
	/**
	 * Game fragment classes, in the same order as gameNames. RestartClickListener reads them with
	 * the game number from the intent.
	 */
	Class[] gameClasses;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.win, container, false);
		List<String> gameNames = new ArrayList<>();
		int sdk = android.os.Build.VERSION.SDK_INT;
		// Below SDK 11, word combinator and snake are left out, so only three games exist and the
		// indices shift: index 1 is alphabet soup instead of word combinator.
		if (sdk >= 11) {
			gameNames.add(getResources().getString(R.string.memory));
			gameNames.add(getResources().getString(R.string.word_combinator));
			gameNames.add(getResources().getString(R.string.snake));
			gameNames.add(getResources().getString(R.string.alphabet_soup));
			gameNames.add(getResources().getString(R.string.profi_test));
		} else {
			gameNames.add(getResources().getString(R.string.memory));
			gameNames.add(getResources().getString(R.string.alphabet_soup));
			gameNames.add(getResources().getString(R.string.profi_test));
		}
		int i;
		if (sdk >= 11) {
			i = 0;
			gameClasses = new Class[5];
		} else {
			i = 0;
			gameClasses = new Class[3];
		}
			// The unbraced ifs guard only the line that follows each one. Memory, alphabet soup
			// and profi test are always added, which gives 5 or 3 classes, matching gameNames.
			gameClasses[i++] = MemoryFragment.class;
		if (sdk >= 11)
			gameClasses[i++] = WordcombinatorFragment.class;
		if (sdk >= 11)
			gameClasses[i++] = SnakeFragment.class;
			gameClasses[i++] = AlphabetSoupFragment.class;
			gameClasses[i++] = ProfitestFragment.class;
		largerSide = getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels ? getResources().getDisplayMetrics().heightPixels
				: getResources().getDisplayMetrics().widthPixels;
		smallerSide = getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels ? getResources().getDisplayMetrics().widthPixels
				: getResources().getDisplayMetrics().heightPixels;
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		getActivity().findViewById(R.id.action_new_game).setEnabled(true);
		// Initialize the gameNumber variable and text fields
		gameNumber = getArguments().getInt("game_number");
		String headText = String.format(
				getResources().getString(R.string.correct_answer),
				gameNames.get(gameNumber));
		TextView scoreText = (TextView) rootView.findViewById(R.id.congrtext);
		TextView headTextView = (TextView) rootView
				.findViewById(R.id.headercongr);
		scoreText.setText(headText);
		
		int orientation = getActivity().getResources().getConfiguration().orientation;
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			// Example with integer division on a 1280x720 screen: portrait gives 1280/26 = 49 px
			// body text and 1280/16 = 80 px header text. Landscape gives 720/20 = 36 px and 720/12
			// = 60 px.
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largerSide / 26);
			headTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largerSide / 16);
		} else {
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerSide / 20);
			headTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerSide / 12);
		}

		LinearLayout restartButton = ((LinearLayout) rootView
				.findViewById(R.id.button_restart_profi));
		restartButton.setOnClickListener(new RestartClickListener(this));

		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TextView scoreText = (TextView) rootView.findViewById(R.id.congrtext);
		TextView headTextView = (TextView) rootView
				.findViewById(R.id.headercongr);
		
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largerSide / 26);
			headTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largerSide / 16);

		} else {
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerSide / 20);
			headTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerSide / 12);
		}

	}
}
