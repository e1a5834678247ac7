/*
 * Words list with a tab for the configured verb table dictionary and an optional grammar tab. List
 * entries open as nested levels inside the selected tab, and word entries open as articles. Each
 * TabPage keeps a history of opened list items, with saved scroll state. openItem pushes onto that
 * history, handleBack pops it and updateBreadcrumbs shows it as a path. openPath rebuilds the
 * history from a path and switches tabs when the path belongs to another dictionary.
 */
package com.torvibex.dictionary;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.AppLocale;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.WordsAdapter;
import com.evrivo.translation.OpenMode;
import com.evrivo.translation.OpenPathInfo;

import java.util.LinkedList;

import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.R;

public class WordsFragmentVerbtabellen extends WordsFragment {
	TabBar tabs;

	/**
	 * Builds a fresh adapter for the dictionary's current state, keyed by its id and sized by its
	 * current word count.
	 */
	private WordsAdapter createAdapter(ActionBarActivity context, Dictionary activated) {
		return new WordsAdapter(context, this, listView, activated, activated.getId(), activated.getWordCount(), true, true);
	}

	/**
	 * Selects and opens the first row only when there is an article pane and that row is a word
	 * entry, not a list.
	 */
	final void selectFirstTab() {
		if (activity.articleFragment != null && !tabs.selected.page.adapter.getWordItem(0).isList()) {
			selectItem(0, true, true);
		}
	}

	private void showDictionary(Dictionary dictionary) {
		tabs.selected.page.adapter = createAdapter(activity, dictionary);
		tabs.selected.page.listView.setAdapter(tabs.selected.page.adapter);
		updateBreadcrumbs();
	}

	/**
	 * Each history entry's text is prepended, so the bar shows history entries in reverse order of
	 * iteration, and the entry prepended last gets no separator; for entries A then B it reads "B
	 * / A".
	 */
	final void updateBreadcrumbs() {
		View view = getView().findViewById(R.id.bread);
		if (TabPage.hasHistory(tabs.selected.page)) {
			StringBuilder s = new StringBuilder();
			int counter = 0;
			for (Pair pair: tabs.selected.page.history) {
				s.insert(0, (++counter == tabs.selected.page.history.size() ? "" : " / ") + ((WordItem) pair.first).getText());
			}
			((TextView)view.findViewById(R.id.crumbs)).setText(s);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	final void openItem(WordItem item, boolean suppressData) {
		if (item != null) {
			if (item.isList()) {
				// The current scroll state is saved with the entry before the new level replaces
				// the adapter, so Back can restore it.
				TabPage.pushHistory(tabs.selected.page, item, tabs.selected.page.listView.onSaveInstanceState());
				// Reopens the tab's dictionary and applies the state TabPage derives from the
				// entry's list index and index, which shows the new level.
				Dictionary dictionary = activity.itemFilter.getDictionary(tabs.selected.page.adapter.dictionaryId).openList(-1);
				showDictionary(dictionary.setState(TabPage.stateFor(tabs.selected.page, item.getListIndex(), item.getIndex())));
				selectFirstTab();
			} else if (DeviceUtils.isTablet()) {
				activity.articleFragment.showArticle(AppLocale.articleRequest(item.getReference()));
			} else {
				AppLocale.openArticle(activity, item.getReference());
			}
		}
	}

	@Override
	public final void openPath(OpenPathInfo openInfo) {
		Dictionary test = activity.itemFilter.getDictionary(openInfo.dictionaryId).openList(-1);
		
		LinkedList<Integer> path = test.getPathIndices(openInfo.path);
		// OPEN_LIST needs the whole path to be valid; other modes need all but the last index to
		// be valid, with the last below the word count.
		if (openInfo.mode == OpenMode.OPEN_LIST ? test.isValidPath(path) : (test.isValidPath(path.subList(0, path.size() - 1)) && path.getLast() < test.getWordCount())) {
			// When ListOpenCheck allows it, the tab for the path's dictionary is selected if it is
			// not already, and the history is rebuilt from scratch.
			if (new ListOpenCheck(this, openInfo).shouldOpenList()) {
				if (openInfo.dictionaryId != tabs.selected.info.dictionaryId) {
					tabs.select(false, new TabFinder(this, openInfo).find());
				}

				TabPage.clearHistory(tabs.selected.page);
				// reset returns the dictionary to its starting level before the path is walked;
				// each level is pushed without scroll state, and the tab's state follows each
				// step.
				test.reset();
				if (openInfo.mode == OpenMode.OPEN_LIST) {
					for (int index: path) {
						TabPage.pushHistory(tabs.selected.page, test.getWordItem(null, index, false, false), null);
						test.openList(index);
						tabs.selected.page.state = test.getState();
					}
					showDictionary(test);
					selectFirstTab();
				} else if (openInfo.mode == OpenMode.OPEN_ITEM || openInfo.mode == OpenMode.SELECT_ITEM) {
					// The last index is the target row, removed so that only list levels are
					// walked.
					int index = path.removeLast();
					for (int y : path) {
						TabPage.pushHistory(tabs.selected.page, test.getWordItem(null, y, false, false), null);
						test.openList(y);
						tabs.selected.page.state = test.getState();
					}
					showDictionary(test);
					// SELECT_ITEM only centers the row, while OPEN_ITEM also checks and opens it
					// unless the target is a list; a non-empty query wraps the item in a
					// QueryTransformer.
					boolean show = openInfo.mode == OpenMode.OPEN_ITEM && !test.isList(index);
					selectItem(index, true, show, show, !TextUtils.isEmpty(openInfo.query) ? new QueryTransformer(this, openInfo) : null);
				} else {
					// Any other mode shows the dictionary's reset level with no row selected.
					showDictionary(test);
				}
			} else if (openInfo.mode == OpenMode.OPEN_ITEM) {
				if (!test.isList(path.getLast())) {
					WordItem item = test.getWordItem(null, path.getLast(), false, false).withQuery(openInfo.query);
					openItem(item, false);
				}
			}
		}
	}

	@Override
	final boolean handleBack(int keyCode) {
		boolean result = false;
		// Consumed only for Back with history to pop; returning false leaves the key to the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && TabPage.hasHistory(tabs.selected.page)) {
			// Pops the entry and restores the previous level's state, then the saved scroll
			// position if one was stored; entries pushed by openPath carry none.
			Parcelable restored = (Parcelable)TabPage.popHistory(tabs.selected.page).second;
			Dictionary dictionary = activity.itemFilter.getDictionary(tabs.selected.page.adapter.dictionaryId).openList(-1);
			showDictionary(dictionary.setState(TabPage.previousState(tabs.selected.page)));
			if (restored != null) {
				tabs.selected.page.listView.onRestoreInstanceState(restored);
			}
			result = true;
		}
		return result;
	}

	@Override
	final void refresh() {
		super.refresh();
	}

	@Override
	final void setUp() {
		super.setUp();

		// Both tabs share this fragment's listView, each with its own adapter.
		tabs = new TabBar(activity, (HorizontalScrollView)getView().findViewById(R.id.tabs), new TabSelectListener(this));

		// The first verb table id always gets a tab, the grammar tab is added only when the config
		// lists a grammar id, and the tab strip is hidden when there is a single tab.
		Dictionary verbDictionary = activity.itemFilter.getDictionary(activity.wordsController.getConfig().getVerbTableIds().get(0));
		TabBar.addTab(tabs, new TabInfo(verbDictionary.getId(), R.drawable.words_tab_verben, AppLocale.getListTitle(verbDictionary)), new TabPage(listView, createAdapter(activity, verbDictionary)));

		if (!activity.wordsController.getConfig().getGrammarIds().isEmpty()) {
			Dictionary grammarDictionary = activity.itemFilter.getDictionary(activity.wordsController.getConfig().getGrammarIds().get(0));
			TabBar.addTab(tabs, new TabInfo(grammarDictionary.getId(), R.drawable.words_tab_grammatik, AppLocale.getListTitle(grammarDictionary)), new TabPage(listView, createAdapter(activity, grammarDictionary)));
			TabBar.finishTabs(tabs);
			tabs.tabStrip.setVisibility(View.VISIBLE);
		} else {
			TabBar.finishTabs(tabs);
			tabs.tabStrip.setVisibility(View.GONE);
		}
	}

	@Override
	final void configureList() {
		super.configureList();

		// Row clicks go to a WordClickListener, set after the base configuration.
		listView.setOnItemClickListener(new WordClickListener(this));
	}

	@Override
	final int getLayoutId() {
		return R.layout.words_view_verbtabellen;
	}
}
