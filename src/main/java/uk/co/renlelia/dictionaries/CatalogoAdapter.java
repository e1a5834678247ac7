/*
 * Builds the catalog list rows for the fragment. getItemViewType sorts each item into one of three
 * layouts (ordinary item, language-found header, language-not-found header), so a recycled view
 * handed back to getView always has the layout that branch expects. For an ordinary item, getView
 * fills the icon, name, end date, promo and tag areas, then the download and launch area. Compact
 * mode shows only a status text or an open button. Full mode wires click and cancel listeners,
 * built from this adapter and the item, and shows buttons or progress according to where the main
 * or demo dictionary and the two sound files are. The fragment's action mode and selected items
 * decide the row background.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.component.http_downloader.DownloadInfo;
import com.evrivo.pons.DictionaryVariant;

import uk.co.renlelia.dictionaries.formats.DateFormats;

import java.util.List;
import java.util.Locale;

/**
 * Raw ArrayAdapter; getItem results are cast to CatalogItem throughout, so every list element must
 * be a CatalogItem or a ClassCastException follows.
 */
final class CatalogoAdapter extends ArrayAdapter {

    // vars ----------------------------------------------------------------------------------------

    final CatalogoFragment fragment;

    /**
     * Inflater and resources are taken from the fragment's activity once, so the fragment must be
     * attached to an activity when the adapter is built.
     */
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Resolved once at construction; the last step of getView paints checkedColor when action mode
     * is running and the item is in the fragment's selectedItems, else transparentColor, which
     * also clears a highlight left on a recycled row.
     */
    private final int checkedColor;
    private final int transparentColor;

    // constructors --------------------------------------------------------------------------------

    CatalogoAdapter(CatalogoFragment fragment, Context context, List items) {

        // getView below inflates every row itself, choosing among three layouts, instead of
        // leaving inflation to the superclass with this layout id.
        super(context, R.layout.mcatalog_item, items);

        this.fragment = fragment;
        inflater = fragment.getActivity().getLayoutInflater();
        resources = fragment.getActivity().getResources();
        checkedColor = resources.getColor(R.color.action_mode_item_checked);
        transparentColor = resources.getColor(android.R.color.transparent);
    }

    // public methods ------------------------------------------------------------------------------

    @Override
    public final int getItemViewType(int position) {

        CatalogItem item = (CatalogItem) getItem(position);

        // Headers with id "lang_not_found" get type 2, other language headers type 1, and every
        // other item type 0; this split must match the three layouts getView inflates, so a
        // recycled convertView always has the views that branch looks up.
        return item instanceof LanguageHeaderItem
                ? "lang_not_found".equals(item.id) ? 2 : 1
                : 0;
    }

    @Override
    public final int getViewTypeCount() {

        // Must equal the number of distinct values getItemViewType returns; adding a row type
        // means raising this and adding a layout branch in getView.
        return 3;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        final CatalogItem item = (CatalogItem) getItem(position);
        // Access and promo flags are computed once per row and reused by the discount tag, the
        // compact status, the full-mode dictionary type and the sound rows below.
        final boolean itemHasAccess = AccessType.hasAccess(item);
        final boolean itemIsDemo = item.isPromo();

        if (item instanceof LanguageHeaderItem) {

            // The not-found header has no data to bind, so a recycled view is returned unchanged.
            if ("lang_not_found".equals(item.id)) {

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mcatalog_item_lang_not_found, parent, false);
                }
            }

            else {

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mcatalog_item_lang_found_for, parent, false);
                }

                // Uses primaryLanguage, or secondaryLanguage when primary is null; the value
                // "_all_languages" maps to the lang_all string, any other code goes through
                // AppUtils.getLangStringId, and the result is formatted into lang_results.
                final String fromLang = item.primaryLanguage != null ? item.primaryLanguage : item.secondaryLanguage;
                final int toLangId = "_all_languages".equals(fromLang)
                        ? R.string.lang_all
                        : AppUtils.getLangStringId(resources, fromLang);

                ((TextView) convertView.findViewById(android.R.id.text1))
                        .setText(fragment.getString(R.string.lang_results, fragment.getString(toLangId)));
            }

        }

        else {

            // Views are rebound on each call because convertView may be a recycled row that showed
            // another item.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mcatalog_item, parent, false);
            }

            ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIconResId(
                    fragment.adapter.getContext().getResources(),
                    fragment.adapter.getContext().getPackageName()));
            final TextView nameView = (TextView) convertView.findViewById(R.id.name);
            ProductFragment.setProductText(item, nameView, false);
            // The accessibility description is the item's toString, independent of the text
            // setProductText puts on screen.
            nameView.setContentDescription(item.toString());

            // if there's "available until" date - show it
            final TextView availUntilView = (TextView) convertView.findViewById(R.id.product_available_until);
            // The end date is shown only for IVS_SERIAL access with a non-null end date; the else
            // branch hides it so a recycled row doesn't keep another item's date.
            if (AccessType.getState(item) == AccessType.IVS_SERIAL && AccessType.getIvsEndDate(item) != null) {
                availUntilView.setVisibility(View.VISIBLE);
                availUntilView.setText(DateFormats.format(AccessType.getIvsEndDate(item)));
            } else {
                availUntilView.setVisibility(View.GONE);
            }

            // set up promo area
            final PromoViewHolder promoViewHolder = new PromoViewHolder(convertView.findViewById(R.id.promoc));

            if (itemIsDemo) {
                // Promo texts depend on the app's promo type; the first fills line one, and the
                // second line is filled only when at least two texts come back.
                final String[] prompsarray = DictionaryVariant.getInstance().getPromoTexts(
                        fragment.adapter.getContext().getResources(), AppSettings.getInstance().getPromoType());
                promoViewHolder.firstLine.setText(prompsarray[0]);
                if (prompsarray.length > 1) {
                    promoViewHolder.secondLine.setText(prompsarray[1]);
                }
                promoViewHolder.container.setVisibility(View.VISIBLE);
            }

            // set up tag area
            final TagsViewHolder tagsViewHolder = new TagsViewHolder(convertView.findViewById(R.id.tags));

            //// populate tags

            // acquire price info
            final PriceInfo priceInfo = AccessType.getPrices(item);

            // add variant badge for highlighted items
            if (item.highlighted && !DictionaryVariant.getInstance().isBadgeHidden()) {
                // The badge needs both the item's highlighted flag and a variant that doesn't hide
                // badges; its icon comes from the variant.
                tagsViewHolder.badgeTag.setImageResource(DictionaryVariant.getInstance().getBadgeIcon(
                        fragment.adapter.getContext(), fragment.adapter.getContext().getResources()));
                tagsViewHolder.show(tagsViewHolder.badgeTag);
            }

            // add locale tag
            if (DictionaryVariant.getInstance().isLocaleTagEnabled() && item.matchesLocale(Locale.getDefault())) {
                // The locale tag is shown when the variant enables it and the item matches the
                // device's default locale.
                tagsViewHolder.show(tagsViewHolder.localeTag);
            }

            // add discount tag
            if (!itemHasAccess && priceInfo.discountPercent > 0) {

                // A discount tag appears only for items without access and a discountPercent above
                // zero, either as text (25 gives "-25%") or as an image.
                if (DictionaryVariant.getInstance().isTextDiscountEnabled()) {
                    tagsViewHolder.discountText.setText("-" + priceInfo.discountPercent + "%");
                    tagsViewHolder.show(tagsViewHolder.discountText);
                } else {
                    // The tag_discount drawable is looked up by name only while the image view has
                    // no drawable, so a recycled row reuses the one already set.
                    if (tagsViewHolder.discountImage.getDrawable() == null) {
                        final int bonus_image = fragment.getResources().getIdentifier(
                                "tag_discount", "drawable",
                                fragment.getActivity().getPackageName());
                        tagsViewHolder.discountImage.setImageResource(bonus_image);
                    }
                    tagsViewHolder.show(tagsViewHolder.discountImage);
                }
            }

            //// set up dictionary area

            // install parent views for all containers
            final LaunchViewHolder launchViewHolder = new LaunchViewHolder(convertView.findViewById(R.id.launch));
            // The main dictionary row sits inside the launch container, while both sound rows are
            // looked up from the whole row view.
            final DictionaryRowViewHolder mainDictViewHolder = new DictionaryRowViewHolder(launchViewHolder.container, launchViewHolder.container.findViewById(R.id.dictionary));
            final DictionaryRowViewHolder firstSoundViewHolder = new DictionaryRowViewHolder(convertView, convertView.findViewById(R.id.sound1));
            final DictionaryRowViewHolder secSoundViewHolder = new DictionaryRowViewHolder(convertView, convertView.findViewById(R.id.sound2));

            // compact mode
            if (DeviceUtils.isCompactMode()) {

                // Compact mode: items with access and promo items check the main dictionary and
                // both sound files for a download, any other item only its demo dictionary; while
                // isDownloading reports true, the status shows the variant's downloading text in
                // lower case.
                if ((itemHasAccess || itemIsDemo)
                    ? DictionaryManager.isDownloading(item, DictType.DICT, DictType.SOUND1, DictType.SOUND2)
                    : DictionaryManager.isDownloading(item, DictType.DEMO_DICT))
                {
                    // show downloading status
                    launchViewHolder.statusText.setText(
                            DictionaryVariant.getInstance().getDownloadingText(fragment.getActivity().getApplicationContext()).toLowerCase(Locale.ENGLISH));
                    launchViewHolder.show(launchViewHolder.statusText);
                }
                else if (itemHasAccess)
                {
                    // With access and no download reported, the open button appears only when the
                    // main dictionary is downloaded or in assets, and it then launches through
                    // DictionaryLaunchListener.
                    final DictionaryLocation location = DictionaryManager.getInstance().getLocation(item, DictType.DICT);
                    if (DictionaryLocation.DOWNLOADED == location || DictionaryLocation.ASSETS == location)
                    {
                        launchViewHolder.buttons.openButton.setOnClickListener(new DictionaryLaunchListener(this, item));
                        launchViewHolder.buttons.openButton.setText(DictionaryVariant.getInstance().getOpenButtonText(item));
                        launchViewHolder.buttons.show(launchViewHolder.buttons.openButton);
                    }
                }
                else
                {
                    // Without access, the status shows the highlighted discount title when
                    // discountPercent is positive, nothing when the price is Price.ZERO (compared
                    // by reference), and otherwise the price text.
                    launchViewHolder.statusText.setText(priceInfo.discountPercent > 0
                            ? AppUtils.buildHighlightedTitle(priceInfo)
                            : priceInfo.price == Price.ZERO
                            ? ""
                            : priceInfo.price.text
                    );
                    launchViewHolder.show(launchViewHolder.statusText);
                }
            }

            // full mode
            else {
                // prepare listeners
                launchViewHolder.buttons.buyButton.setOnClickListener(new ItemInfoClickListener(this, item));
                // Full mode: listeners are attached to every button up front, whatever its
                // visibility, so whichever one the state checks below reveal is already wired to
                // this item.
                launchViewHolder.buttons.openButton.setOnClickListener(new DictionaryTapListener(this, item));
                launchViewHolder.buttons.demoButton.setOnClickListener(new DemoDictionaryClickListener(this, item));
                launchViewHolder.cancelButton.setOnClickListener(new DemoDictionaryCancelListener(this, item));
                // setup main dict file
                mainDictViewHolder.downloadButton.setText(DictionaryManager.getDownloadButtonText(fragment.getActivity(), item,
                        DictType.DICT, mainDictViewHolder.downloadButton, 0.9f, 0.8f));
                // Download and cancel act on DictType.DICT; each listener re-checks the location
                // when clicked and only refreshes the list if it no longer matches.
                mainDictViewHolder.downloadButton.setOnClickListener(new DictionaryClickListener(this, item));
                mainDictViewHolder.cancelButton.setOnClickListener(new DictionaryCancelListener(this, item));
                // fetch main dict state

                final DictType dictType = itemHasAccess || itemIsDemo ? DictType.DICT : DictType.DEMO_DICT;
                // Items with access and promo items work with the full dictionary, others with the
                // demo dictionary; the switch below for that type decides what the row shows.
                final DictionaryLocation location = DictionaryManager.getInstance().getLocation(item, dictType);
                if (dictType == DictType.DICT) {
                    // Any location outside the handled cases throws IllegalArgumentException, as
                    // do the other three switches below, so a new DictionaryLocation value needs a
                    // case in each.
                    switch (location) {
                        // dictionary is not yet downloaded
                        case MISSED:
                            mainDictViewHolder.show(mainDictViewHolder.downloadButton);
                            break;
                        // dictionary is downloaded or in assets
                        case ASSETS:
                        case DOWNLOADED:
                            launchViewHolder.buttons.openButton.setText(DictionaryVariant.getInstance().getOpenButtonText(item));
                            launchViewHolder.buttons.show(launchViewHolder.buttons.openButton);
                            break;
                        // dictionary is in the process of being downloaded
                        case DOWNLOADING:
                            final DownloadInfo downloadInfo0 = DictionaryManager.getInstance().getDownloadInfo(item, dictType);
                            if (DownloadInfo.canShowProgress(downloadInfo0)) {
                                mainDictViewHolder.sizeText.setText(fragment.getString(R.string.download_size_of,
                                    AppUtils.formatFileSize(downloadInfo0.currentBytes),
                                    AppUtils.formatFileSize(downloadInfo0.request.fileSize)));
                                // Progress is currentBytes over request.fileSize scaled to 100 and
                                // truncated, computed in double to avoid integer division; for
                                // example 3,500,000 of 10,000,000 bytes gives 35.
                                final int progress0 = (int) (100 * (downloadInfo0.currentBytes / (double) downloadInfo0.request.fileSize));
                                mainDictViewHolder.percentText.setText(progress0 + "%");
                                mainDictViewHolder.show(mainDictViewHolder.percentText);
                                mainDictViewHolder.progressBar.setIndeterminate(false);
                                mainDictViewHolder.progressBar.setProgress(progress0);
                            } else {
                                // When canShowProgress rejects the info, the bar turns
                                // indeterminate and the size text shows the variant's downloading
                                // text instead of byte counts.
                                mainDictViewHolder.sizeText.setText(
                                    DictionaryVariant.getInstance().getDownloadingText(fragment.getActivity().getApplicationContext()));
                                mainDictViewHolder.progressBar.setIndeterminate(true);
                            }
                            // Size text, bar and cancel button are shown in both progress cases,
                            // so a running download can always be cancelled from this row.
                            mainDictViewHolder.show(mainDictViewHolder.sizeText);
                            mainDictViewHolder.show(mainDictViewHolder.progressBar);
                            mainDictViewHolder.show(mainDictViewHolder.cancelButton);
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                }

                // setup demo file
                else if (dictType == DictType.DEMO_DICT) {
                    switch (location) {
                        case MISSED:
                        case ASSETS:
                        case DOWNLOADED:
                            // Whether the demo dictionary is missing or present, the demo button
                            // is shown; its listener decides between launching and offering the
                            // base download.
                            launchViewHolder.buttons.show(launchViewHolder.buttons.demoButton);
                            break;
                        case DOWNLOADING:
                            // Demo download progress is drawn in the launch container's own views,
                            // not in the main dictionary row.
                            final DownloadInfo downloadInfo0 = DictionaryManager.getInstance().getDownloadInfo(item, dictType);
                            if (DownloadInfo.canShowProgress(downloadInfo0)) {
                                launchViewHolder.sizeText.setText(fragment.getString(R.string.download_size_of,
                                        AppUtils.formatFileSize(downloadInfo0.currentBytes),
                                        AppUtils.formatFileSize(downloadInfo0.request.fileSize)));
                                final int progress0 = (int) (100 * (downloadInfo0.currentBytes / (double) downloadInfo0.request.fileSize));
                                launchViewHolder.percentText.setText(progress0 + "%");
                                launchViewHolder.show(launchViewHolder.percentText);
                                launchViewHolder.progressBar.setIndeterminate(false);
                                launchViewHolder.progressBar.setProgress(progress0);
                            } else {
                                launchViewHolder.sizeText.setText(
                                    DictionaryVariant.getInstance().getDownloadingText(fragment.getActivity().getApplicationContext()));
                                launchViewHolder.progressBar.setIndeterminate(true);
                            }
                            launchViewHolder.show(launchViewHolder.sizeText);
                            launchViewHolder.show(launchViewHolder.progressBar);
                            launchViewHolder.show(launchViewHolder.cancelButton);
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                }

                // set purchase button text
                if (!itemHasAccess && launchViewHolder.cancelButton.getVisibility() != View.VISIBLE) {
                    // Runs after the demo switch: the buy button is shown only for items without
                    // access whose launch cancel button isn't visible, and the demo DOWNLOADING
                    // case makes that button visible. Text follows the compact rule, except that
                    // Price.ZERO shows the in_app_buy string.
                    launchViewHolder.buttons.buyButton.setText(priceInfo.discountPercent > 0
                            ? AppUtils.buildHighlightedTitle(priceInfo)
                            : priceInfo.price == Price.ZERO
                            ? fragment.adapter.getContext().getString(R.string.in_app_buy)
                            : priceInfo.price.text
                    );
                    launchViewHolder.buttons.show(launchViewHolder.buttons.buyButton);
                }

                // if sound one is present for this item
                if (DictType.SOUND1.isAvailableFor(item) && (itemHasAccess || itemIsDemo)) {

                    // setup view
                    firstSoundViewHolder.downloadButton.setText(DictionaryManager.getDownloadButtonText(
                            fragment.getActivity(), item, DictType.SOUND1, firstSoundViewHolder.downloadButton, 0.9f, 0.8f));
                    // Sound rows are built only when the type is available for the item and the
                    // item has access or is promo; the click listener gets the launch holder so
                    // its buy prompt can press the buy button.
                    firstSoundViewHolder.downloadButton.setOnClickListener(new SoundOneClickListener(this, item, launchViewHolder));
                    firstSoundViewHolder.cancelButton.setOnClickListener(new SoundOneCancelListener(this, item));

                    // handle download state
                    final DictionaryLocation sound1Location = DictionaryManager.getInstance().getLocation(item, DictType.SOUND1);
                    // For sound files ASSETS and DOWNLOADED show nothing in the row; only MISSED
                    // shows the download button and DOWNLOADING the progress views.
                    switch (sound1Location) {
                        // dictionary is not yet downloaded
                        case MISSED:
                            firstSoundViewHolder.show(firstSoundViewHolder.downloadButton);
                            break;
                        // dictionary is downloaded or in assets
                        case ASSETS:
                        case DOWNLOADED:
                            break;
                        // dictionary is in the process of being downloaded
                        case DOWNLOADING:
                            final DownloadInfo downloadInfo0 = DictionaryManager.getInstance().getDownloadInfo(item, DictType.SOUND1);
                            if (DownloadInfo.canShowProgress(downloadInfo0)) {
                                firstSoundViewHolder.sizeText.setText(fragment.getString(R.string.download_size_of,
                                        AppUtils.formatFileSize(downloadInfo0.currentBytes),
                                        AppUtils.formatFileSize(downloadInfo0.request.fileSize)));
                                // Same truncated percentage as for the main dictionary.
                                final int progress0 = (int) (100 * (downloadInfo0.currentBytes / (double) downloadInfo0.request.fileSize));
                                firstSoundViewHolder.percentText.setText(progress0 + "%");
                                firstSoundViewHolder.show(firstSoundViewHolder.percentText);
                                firstSoundViewHolder.progressBar.setIndeterminate(false);
                                firstSoundViewHolder.progressBar.setProgress(progress0);
                            } else {
                                firstSoundViewHolder.sizeText.setText(
                                        DictionaryVariant.getInstance().getDownloadingText(fragment.getActivity().getApplicationContext()));
                                firstSoundViewHolder.progressBar.setIndeterminate(true);
                            }
                            firstSoundViewHolder.show(firstSoundViewHolder.sizeText);
                            firstSoundViewHolder.show(firstSoundViewHolder.progressBar);
                            firstSoundViewHolder.show(firstSoundViewHolder.cancelButton);
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                }

                // The second sound file is handled exactly like the first, with its own holder,
                // listeners and location.
                if (DictType.SOUND2.isAvailableFor(item) && (itemHasAccess || itemIsDemo)) {

                    // setup view
                    secSoundViewHolder.downloadButton.setText(DictionaryManager.getDownloadButtonText(
                            fragment.getActivity(), item, DictType.SOUND2, secSoundViewHolder.downloadButton, 0.9f, 0.8f));
                    secSoundViewHolder.downloadButton.setOnClickListener(new SoundTwoClickListener(this, item, launchViewHolder));
                    secSoundViewHolder.cancelButton.setOnClickListener(new SoundTwoCancelListener(this, item));

                    // handle download state
                    final DictionaryLocation sound2Location = DictionaryManager.getInstance().getLocation(item, DictType.SOUND2);
                    switch (sound2Location) {
                        // dictionary is not yet downloaded
                        case MISSED:
                            secSoundViewHolder.show(secSoundViewHolder.downloadButton);
                            break;
                        // dictionary is downloaded or in assets
                        case ASSETS:
                        case DOWNLOADED:
                            break;
                        // dictionary is in the process of being downloaded
                        case DOWNLOADING:
                            final DownloadInfo downloadInfo0 = DictionaryManager.getInstance().getDownloadInfo(item, DictType.SOUND2);
                            if (DownloadInfo.canShowProgress(downloadInfo0)) {
                                secSoundViewHolder.sizeText.setText(fragment.getString(R.string.download_size_of,
                                        AppUtils.formatFileSize(downloadInfo0.currentBytes),
                                        AppUtils.formatFileSize(downloadInfo0.request.fileSize)));
                                final int progress0 = (int) (100 * (downloadInfo0.currentBytes / (double) downloadInfo0.request.fileSize));
                                secSoundViewHolder.percentText.setText(progress0 + "%");
                                secSoundViewHolder.show(secSoundViewHolder.percentText);
                                secSoundViewHolder.progressBar.setIndeterminate(false);
                                secSoundViewHolder.progressBar.setProgress(progress0);
                            } else {
                                secSoundViewHolder.sizeText.setText(
                                        DictionaryVariant.getInstance().getDownloadingText(fragment.getActivity().getApplicationContext()));
                                secSoundViewHolder.progressBar.setIndeterminate(true);
                            }
                            secSoundViewHolder.show(secSoundViewHolder.sizeText);
                            secSoundViewHolder.show(secSoundViewHolder.progressBar);
                            secSoundViewHolder.show(secSoundViewHolder.cancelButton);
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                }
            }

            // selection highlight
            convertView.setBackgroundColor(
                    fragment.actionMode != null && fragment.selectedItems.contains(item)
                            ? checkedColor
                            : transparentColor);
        }

        // Header rows return without the selection background, which is applied only to item rows.
        return convertView;
    }
}
