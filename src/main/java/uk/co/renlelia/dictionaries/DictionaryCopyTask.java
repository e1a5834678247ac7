/*
 * Background task that copies a product's dictionary file from the app assets into a storage
 * directory. installDictionary passes that directory as the only parameter, and doInBackground
 * returns the copy result.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Copies dictionary to the dictionary directory
 *
 */
final class DictionaryCopyTask extends AsyncTask {
	final Context context;
	final CatalogItem product;
	
	DictionaryCopyTask(Context context, CatalogItem product) {
		this.context = context;
		this.product = product;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// The caller passes a String[] as the whole varargs array, so this cast holds; only its
		// first element, the target directory, is used.
		String pathToTheDir = ((String[])params)[0];
		String sourcePath = DictType.DICT.getAssetsDir() + File.separator + DictType.DICT.getAssetFileName(product);
		File destinationFile = new File(pathToTheDir, DictType.DICT.getFileName(product));
		return AppUtils.copyAssetToFile(context, sourcePath, destinationFile);
	}
}
