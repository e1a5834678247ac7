/*
 * Base fragment for a words list in WordsActivity, used with or without an article pane. Setup
 * runs once, on the first onResume: it configures the list, registers a list text size observer
 * and joins DictionaryManager's listeners. Every resume then redraws data flagged as changed and
 * serves a pending open-path launch action. Subclasses supply the layout, item opening and Back
 * handling, and both selectItem and openPath lead into openItem. onDestroy undoes the
 * registrations.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.Status;
import com.evrivo.core.AdapterEventListener;
import com.evrivo.core.Dictionary;
import com.evrivo.core.OpenPathListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemTransformer;
import com.evrivo.core.adapter.AdapterEvent;
import com.evrivo.core.adapter.BaseWordsAdapter;
import com.evrivo.translation.OpenPathInfo;

import java.util.LinkedList;

import uk.co.renlelia.dictionaries.ActivityResultDispatcher;
import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.DictType;
import uk.co.renlelia.dictionaries.DictionaryManager;
import uk.co.renlelia.dictionaries.LaunchAction;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.SettingsAppearanceActivity;
import uk.co.renlelia.dictionaries.StorePurchaseHelper;
import uk.co.renlelia.dictionaries.core.ResourceCache;

public abstract class WordsFragment extends Fragment implements OpenPathListener, AdapterEventListener, DownloadListener{
	WordsActivity activity;
	ListView listView;

	/**
	 * onAdapterEvent posts each event to this handler rather than handling it on the caller's
	 * thread; the handler is bound to the thread that created the fragment.
	 */
	final Handler uiHandler = new Handler();

    @Override
    public final void onAdapterEvent(AdapterEvent event) {
        uiHandler.post(new AdapterEventRunnable(this, event));
    }
	
	abstract void openItem(WordItem item, boolean showBackButton);
	
	/**
	 * Shortcut that always changes the checked row and applies no transformer.
	 */
	final WordItem selectItem(int position, boolean center, boolean open) {
		return selectItem(position, center, true, open, null);
	}
	
	/**
	 * Reads the item at a position, lets an optional transformer replace it, and checks its row
	 * unless it is a list or changeSelection is false. Scrolling to the position happens whether
	 * or not an item was found. Returns the possibly transformed item, or null when the list has
	 * none there.
	 */
	final WordItem selectItem(int position, boolean center, boolean changeSelection, boolean open, WordItemTransformer transformer) {
		WordItem item = (WordItem)listView.getItemAtPosition(position);

		if (item != null) {
			if (transformer != null) {
				item = transformer.transform(item);
			}
			// List entries never take the checked state, so the checked row stays on a word entry.
			if (changeSelection && !item.isList()) {
				listView.setItemChecked(position, true);
			}
		}

		if (center) {
			listView.setSelection(position);
		}

		// Even when opening is requested, nothing opens without an article pane.
		if (open && activity.articleFragment != null && item != null) {
			openItem(item, false);
		}
		
		return item;
	}
	
	/** Opens the entry a path leads to; panes that browse lists open the list too. */
	@Override
	public void openPath(OpenPathInfo info) {
		// Converts the path into one index per level: all but the last must open as lists, and the
		// last must be a word, not a list, within the word count of the list reached.
		Dictionary dictionary = activity.itemFilter.getDictionary(info.dictionaryId).openList(-1);
		LinkedList<Integer> path = dictionary.getPathIndices(info.path);
		// An empty path, a failed list walk, an out-of-range index or a list as the target all
		// open nothing.
		if (!path.isEmpty() && dictionary.openPath(path.subList(0, path.size() - 1))
				&& path.getLast() < dictionary.getWordCount() && !dictionary.isList(path.getLast())) {
			openItem(dictionary.getWordItem(null, path.getLast(), false).withQuery(info.query), false);
		}
	}

	abstract boolean handleBack(int keyCode);
	
	/**
	 * Uses |= so both the purchase helper and the general dispatcher always see the result;
	 * returns true if either one handled it.
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;
		result |= StorePurchaseHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
		result |= ActivityResultDispatcher.getInstance().handleActivityResult(requestCode, resultCode, data);
		return result;
	}

	void onWordItem(WordItem wordItem) { }

	final BaseWordsAdapter adapter() { return (BaseWordsAdapter)listView.getAdapter(); }
	
	boolean dataChanged;

	/**
	 * Flags the list for a redraw at the next refresh; always returns true.
	 */
	static boolean markDataChanged(WordsFragment fragment) {
		fragment.dataChanged = true;
		return true;
	}
	
	private ContentObserver contentObserver;
	
	/**
	 * Rows stay checked only on tablets, while phones use no choice mode; an article pane, when
	 * present, gets an ArticlePaneListener built on this fragment.
	 */
	void configureList() { 
		listView.setChoiceMode(DeviceUtils.isTablet() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);

		if (activity.articleFragment != null) {
			activity.articleFragment.setListener(new ArticlePaneListener(this));
		}
	}
	
	void refresh() {
		// The flag is cleared even when the list is hidden or has no adapter, in which case no
		// redraw follows.
		if (dataChanged) {
			dataChanged = false;
			if (listView.getVisibility() == View.VISIBLE && adapter() != null) {
				adapter().notifyDataSetChanged();
			}
		}
		
		// The pending launch action carries its OpenPathInfo as the pair's second element.
		if (LaunchAction.isPending(LaunchAction.OPEN_PATH)) {
            openPath((OpenPathInfo)LaunchAction.getPending().second);
		}

		// With an article pane, this fragment becomes the controller's open-path listener on every
		// refresh; onDestroy clears it only while it still points here.
		if (activity.articleFragment != null) {
			activity.wordsController.setOpenPathListener(this);
		}
	}
	
	/**
	 * Runs from onResume rather than earlier because subclasses read getView() during setup.
	 */
	void setUp() {
		configureList();
		
		// The observer's Handler is created here, on the thread running onResume.
		contentObserver = new ListTextSizeObserver(this, new Handler());
		SettingsAppearanceActivity.registerListTextSizeObserver(contentObserver);
		
		DictionaryManager.getInstance().addListener(this);
	}
	
	private boolean initialized;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a WordsActivity, since any other activity fails this cast.
		this.activity = (WordsActivity)activity;

		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater lf,	ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no root, so the layout's root layout parameters are not resolved against
		// container.
		View view = lf.inflate(getLayoutId(), null);

		listView = (ListView)view.findViewById(R.id.list);

		return view;
	}

	abstract int getLayoutId();

	@Override
	public void onStart() {
        super.onStart();
		if (AppUtils.isSpecOfferActive()) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// initialized keeps setUp to the first resume, while refresh runs on every resume, the
		// first included.
		if (!initialized) {
			setUp();
			initialized = true;
		}

		refresh();
	}
	
	@Override
	public void onDestroy() {
		// The observer is null when the fragment is destroyed before it ever resumed.
		if (contentObserver != null) {
			SettingsAppearanceActivity.unregisterListTextSizeObserver(contentObserver);
		}
		
		DictionaryManager.getInstance().removeListener(this);
        // Leaves the controller's listener alone if another fragment has registered since.
        if (activity != null && activity.wordsController !=null) {
            if (activity.wordsController.getOpenPathListener()==this)
                activity.wordsController.setOpenPathListener(null);
        }
		super.onDestroy();
		ResourceCache.getInstance().release();
	}
	
	@Override
	public void onDownloadChanged(DownloadInfo info, DownloadListener.Type event) {
		// Acts only on a successful state change of a download of either sound type; the meta type
		// is compared by identity. Sounds reload only when consume() returns true, but the list is
		// redrawn in both cases.
		if (event == DownloadListener.Type.STATE && info.status == Status.SUCCESSFULL && (info.request.meta.get("type") == DictType.SOUND1 || info.request.meta.get("type") == DictType.SOUND2)) {  
			if (info.consume()) {
				activity.wordsController.reloadSounds();
			}
			if (adapter() != null) {
				adapter().notifyDataSetChanged();
			}
		}
	}
}
