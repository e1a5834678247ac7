/*
 * Handles a broadcast whose "sendaction" extra chooses how the game word files for the current
 * dictionary pair are rewritten. "clearjsons" writes empty JSON arrays to both settings files.
 * "setoneword" and "setseveralwords" open the pair's DictionaryStore and walk down the first-child
 * chain to the deepest level of entries. They then write the first one, or up to six, of those
 * entries as JSON objects to the first file, and an empty array to the second. wordToJson uses the
 * language codes that the same call stores in the fields.
 */
package uk.co.renlelia.dictionaries.pons_games;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppLocale;
import com.evrivo.core.Language;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.catalog.CatalogEntry;
import uk.co.renlelia.dictionaries.store.DictionaryStore;
import uk.co.renlelia.dictionaries.catalog.GameEntry;

public class ReceiverForHideCalls extends BroadcastReceiver {
	/**
	 * Set again on every onReceive call. dictionaryFrom and dictionaryTo must be set before
	 * wordToJson runs, because it builds its own store from them.
	 */
	private String sendAction, pairKey, dictionaryFrom, dictionaryTo;

	@Override
	public void onReceive(Context context, Intent i) {

		sendAction = i.getExtras().getString("sendaction");
		pairKey = LaunchApplication.getCurrentItem().id;

		switch (sendAction) {
		case "clearjsons": {
			dictionaryFrom = LaunchApplication.getCurrentItem().languageFrom;
			dictionaryTo = LaunchApplication.getCurrentItem().languageTo;
			JSONArray JSONlang = new JSONArray();
			JSONArray JSONgame = new JSONArray();
			// The first path receives the word list and the second the game data. Both files are
			// overwritten, not appended to.
			String langJSONpath = (String) AppUtils.getSettingsFilePaths(pairKey).first;
			String gameJSONpath = (String) AppUtils.getSettingsFilePaths(pairKey).second;

			AppLocale.writeToFile(JSONlang.toString(), langJSONpath);
			AppLocale.writeToFile(JSONgame.toString(), gameJSONpath);
			break;
		}
		case "setoneword":
			sendOneWord();
			break;	
		case "setseveralwords":
			List<CatalogEntry> wordToPlayGame;
			dictionaryFrom = LaunchApplication.getCurrentItem().languageFrom;
			dictionaryTo = LaunchApplication.getCurrentItem().languageTo;
			DictionaryStore dictionaryStore;
			dictionaryStore = new DictionaryStore();

			Language langFrom = Language.fromCode(dictionaryFrom);
			Language langTo = Language.fromCode(dictionaryTo);
			// A pair stored the other way round is opened by retrying with the languages swapped.
			boolean res = dictionaryStore.open(langFrom, langTo);
			if (!res) {
				dictionaryStore.open(langTo, langFrom);
			}
			
			wordToPlayGame = new ArrayList<>();
			List<CatalogEntry> list = dictionaryStore.getEntries(new ArrayList<Integer>());
			if (list != null) {
				// descend along the first child until there is no deeper level
				List<Integer> history = new ArrayList<>();
				// getEntries returns null once the path goes past the deepest level, and that ends
				// the loop.
				while (dictionaryStore.getEntries(history) != null) {
					history.add(0);
				}
				// Example: if entries exist at [], [0] and [0,0] but not at [0,0,0], history grows
				// to [0,0,0] and is trimmed back to [0,0], the deepest existing level.
				history.remove(history.size() - 1);
				wordToPlayGame.addAll(dictionaryStore.getEntries(history));
				dictionaryStore.close();

				JSONArray JSONlang = new JSONArray();
				JSONArray JSONgame = new JSONArray();
				String langJSONpath = (String) AppUtils
						.getSettingsFilePaths(pairKey).first;
				String gameJSONpath = (String) AppUtils
						.getSettingsFilePaths(pairKey).second;

				// At most six entries are written, or fewer if the deepest level holds fewer.
				for (int i1 = 0; i1 < Math.min(6, wordToPlayGame.size()); ++i1) {
					JSONlang.put(wordToJson(wordToPlayGame.get(i1)));
				}
				
				AppLocale.writeToFile(JSONlang.toString(), langJSONpath);
				// The game file is reset to an empty array every time new words are chosen.
				AppLocale.writeToFile(JSONgame.toString(), gameJSONpath);
			}
			break;
		// Unknown actions write nothing.
		default:
			break;
		}
	}
	
	/**
	 * Does the same as the "setseveralwords" branch, but writes only the first entry of the
	 * deepest level.
	 */
	private void sendOneWord() {
		List<CatalogEntry> wordToPlayGame;
		dictionaryFrom = LaunchApplication.getCurrentItem().languageFrom;
		dictionaryTo = LaunchApplication.getCurrentItem().languageTo;
		DictionaryStore dictionaryStore;
		dictionaryStore = new DictionaryStore();

		Language langFrom = Language.fromCode(dictionaryFrom);
		Language langTo = Language.fromCode(dictionaryTo);

		boolean res = dictionaryStore.open(langFrom, langTo);

		if (!res) {
			dictionaryStore.open(langTo, langFrom);
		}

		wordToPlayGame = new ArrayList<>();
		List<CatalogEntry> list = dictionaryStore
				.getEntries(new ArrayList<Integer>());
		if (list != null) {
			// descend along the first child until there is no deeper level
			List<Integer> history = new ArrayList<>();

			while (dictionaryStore.getEntries(history) != null) {
				history.add(0);
			}

			history.remove(history.size() - 1);
			wordToPlayGame.addAll(dictionaryStore.getEntries(history));
			dictionaryStore.close();

			JSONArray JSONlang = new JSONArray();
			JSONArray JSONgame = new JSONArray();
			String langJSONpath = (String) AppUtils
					.getSettingsFilePaths(pairKey).first;
			String gameJSONpath = (String) AppUtils
					.getSettingsFilePaths(pairKey).second;

			// get(0) needs the deepest level to hold at least one entry.
			JSONlang.put(wordToJson(wordToPlayGame.get(0)));
			AppLocale.writeToFile(JSONlang.toString(), langJSONpath);
			AppLocale.writeToFile(JSONgame.toString(), gameJSONpath);
		}
	}
	
	/**
	 * Builds the JSON for one entry: its word, its translations, the engine's hierarchy path and
	 * the engine's blob for the entry's global index. The entry must be a GameEntry for the
	 * translation casts to succeed. A fresh JNIEngine is opened on the dictionary asset for every
	 * word and closed after the blob is read.
	 */
	private JSONObject wordToJson(CatalogEntry word) {
		AssetFileDescriptor fd = null;
		DictionaryStore dictionaryStore;
		JNIEngine engine;
		dictionaryStore = DictionaryStore.forLanguages(dictionaryFrom, dictionaryTo);
		String dictionaryPath = DictionaryStore.getAssetFolder();
		try {
			fd = LaunchApplication.getInstance().getAssets()
					.openFd(dictionaryPath + "/" + dictionaryStore.getFileName());
		} catch (IOException e) {
			e.printStackTrace();
		}
		engine = new JNIEngine();
		try {
			// The engine reads the dictionary from the application's source file, starting at the
			// asset's offset. openFd only works for assets stored uncompressed.
			engine.open(AppLocale.getSourcePath(LaunchApplication.getInstance()),
					fd.getStartOffset());
			fd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// List 0 is selected before the hierarchy and blob lookups by global index.
		engine.selectList(0);
		JSONObject wordObj = new JSONObject();
		List<String> hierarchy = new LinkedList<>();
		hierarchy.addAll(engine.getHierarchy(word.getGlobalIndex()));

		try {
			wordObj.put("word", word.getWord().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONArray wordTranslates = new JSONArray();
		try {
			for (int j = 0; j < ((GameEntry) word).getTranslations()
					.size(); ++j) {
				wordTranslates.put((String) ((GameEntry) word).getTranslations()
						.get(j));
			}
			wordObj.put("wordtranslates", wordTranslates);

			JSONArray ierarchy = new JSONArray();
			for (int j = 0; j < hierarchy.size(); ++j) {
				ierarchy.put(hierarchy.get(j));
			}
			wordObj.put("ierarhy", ierarchy);

			byte[] blob = null;

			try {
				blob = engine.getBlob(word.getGlobalIndex());
			} catch (Exception e) {
				e.printStackTrace();
			}

			engine.close();
			String blobStr = "";
			// Each byte is appended as its signed decimal text with no separator, so bytes 1, -2
			// and 30 give "1-230". A null blob leaves the string empty.
			for (int j = 0; blob != null && j < blob.length; ++j) {
				blobStr += Byte.toString(blob[j]);
			}
			wordObj.put("Blob", blobStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return wordObj;
	}
}
