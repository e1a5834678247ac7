/*
 * Shows the catalog list and keeps it current: the item set is chosen once from the hosting
 * CatalogActivity's intent, and the list is redrawn whenever downloads, dictionary files,
 * purchases or the multi-select selection change. While started, the fragment listens to
 * DictionaryManager and StorePurchaseHelper; taps and long taps go to separate listener objects
 * that act on its shared fields. Download failures are also reported here as a message dialog.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.Status;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * The catalog list: the products for the device's language under its header, then the others.
 */
public class CatalogoFragment extends Fragment implements DictionaryListener, PurchaseListener {
    CatalogoAdapter adapter;
    /**
     * Non-null only while multi-select is active; the action mode callback resets it to null.
     */
    ActionMode actionMode;
    /**
     * Rows picked in multi-select; emptied when the action mode ends.
     */
    final HashSet<CatalogItem> selectedItems = new HashSet<CatalogItem>();
    DictionaryLauncher dictionaryLauncher;
    Activity hostActivity;
    ListView listView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        dictionaryLauncher = new DictionaryLauncher(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.catalog_list, container, false);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, since both the adapter and the choice of items need
        // it; the host must be a CatalogActivity or the cast fails.
        adapter = new CatalogoAdapter(this, getActivity(), items((CatalogActivity) getActivity()));
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new CatalogItemLongClickListener(this));
        listView.setOnItemClickListener(new CatalogItemClickListener(this));
    }

    /** The products the screen asks for: the installed ones, those in a state, or the whole catalog. */
    private static ArrayList<CatalogItem> items(CatalogActivity activity) {
        if (CatalogActivity.SCOPE_INSTALLED.equals(activity.getIntent().getStringExtra(CatalogActivity.EXTRA_SCOPE))) {
            return new ArrayList<CatalogItem>(ProductCatalog.getInstalledProducts());
        }
        DictionaryState state = activity.getState();
        // ALL is treated like no state: the locale-grouped full catalog.
        return state != null && state != DictionaryState.ALL
                ? DictionaryStateManager.getInstance().getProducts(state) : buildItems(Locale.getDefault());
    }

    /**
     * The products for the locale's language under their header, then every other product under
     * the all-languages header; "lang_not_found" heads the list when none is for that language.
     */
    static ArrayList<CatalogItem> buildItems(Locale locale) {
        ArrayList<CatalogItem> local = new ArrayList<CatalogItem>();
        ArrayList<CatalogItem> others = new ArrayList<CatalogItem>();
        for (CatalogItem item : ProductCatalog.getInstance().getProducts()) {
            (item.matchesLocale(locale) ? local : others).add(item);
        }
        ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
        // Example: locale de with product A for de and B, C for others gives header de, A, header
        // _all_languages, B, C; with no de product the list is lang_not_found, the all-languages
        // header, then every product.
        if (local.isEmpty()) {
            items.add(new LanguageHeaderItem("lang_not_found", null));
        } else {
            items.add(new LanguageHeaderItem(locale.getLanguage(), locale.getLanguage()));
            items.addAll(local);
        }
        // No all-languages header is added when every product matches the locale.
        if (!others.isEmpty()) {
            items.add(new LanguageHeaderItem("_all_languages", "_all_languages"));
            items.addAll(others);
        }
        return items;
    }

    @Override
    public void onStart() {
        super.onStart();
        DictionaryManager.getInstance().addListener(this);
        StorePurchaseHelper.getInstance().addListener(this);
        // Redraws at start, since changes made while stopped were not heard.
        refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();
        DictionaryManager.getInstance().removeListener(this);
        StorePurchaseHelper.getInstance().removeListener(this);
    }

    final void toggleSelection(CatalogItem item) {
        // remove returns false for an item not yet selected, so one call toggles it either way.
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        // Requires an active action mode; its title is the selected count.
        actionMode.setTitle(String.valueOf(selectedItems.size()));
        refreshList();
    }

    final void refreshList() {
        // The adapter stays null until onActivityCreated runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadChanged(DownloadInfo info, DownloadListener.Type type) {
        refreshList();
        // Only STATE events can raise a message; progress events just redraw the list.
        int message = type == DownloadListener.Type.STATE ? failureMessage(info.status) : 0;
        // A failure is told once, here or in the product pane beside the list.
        if (message != 0 && info.consume()) {
            DialogHelper.showMessage(getActivity(), getString(message));
        }
    }

    /** What the product details say of a download that ended in this status; 0 when it did not fail. */
    static int failureMessage(Status status) {
        // Example: NETWORK_UNAVAILABLE gives the check-network text, CANCELED gives 0 and so no
        // message; a status not listed here gets the try-later text.
        switch (status) {
            case CONNECTING:
            case DOWNLOADING:
            case PAUSED:
            case SUCCESSFULL:
            case CANCELED:
                return 0;
            case NETWORK_UNAVAILABLE:
            case HTTP_DATA_ERROR:
                return R.string.cant_download_base_check_network;
            case FILE_ERROR:
                return R.string.cant_download_base_fs_error;
            case STORAGE_INSUFFICIENT_SPACE:
                return R.string.cant_download_base_ext_storage_insufficient_space;
            case UNKNOWN_ERROR:
                return R.string.cant_download_base;
            default:
                return R.string.cant_download_base_try_later;
        }
    }

    @Override
    public void onDictionaryChanged() {
        refreshList();
    }

    @Override
    public void onDownloadsChanged() {
        refreshList();
    }

    @Override
    public void onPurchaseChanged() {
        refreshList();
    }
}
