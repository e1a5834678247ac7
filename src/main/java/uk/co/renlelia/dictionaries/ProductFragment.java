/*
 * Shows one catalog product with its icon, title, description, tags and the controls for buying
 * it, opening it, trying a demo and downloading the dictionary and two sound packages. showProduct
 * stores the product in a field and fills the parts that never change, then refreshViews redraws
 * every part that depends on access, promo, price and download state. Every listener callback ends
 * in refreshViews. The listeners are added in onStart and removed only in onDestroy, so callbacks
 * can arrive after the view is gone, which refreshViews tolerates. refreshViews dereferences the
 * product field, so showProduct must run before any callback reaches it while a view exists.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.evrivo.pons.DictionaryVariant;

import java.util.ArrayList;
import java.util.Locale;

import uk.co.renlelia.dictionaries.formats.DateFormats;

public class ProductFragment extends Fragment
		implements PromoListener, ProductListListener, ProductUpdateListener, PurchaseListener, DictionaryListener,
		AppListener {
	/**
	 * Writes the product title into the TextView, using "<br/>" as the line break passed to
	 * getTitle. In the full variant a new product also gets a trailing "  TAG " marker. Joining
	 * the Spanned title with a String turns it into plain text and drops its spans, so bold is
	 * applied again as a StyleSpan. For a title of length L and a 3-character tag, the text is L+6
	 * long: the background covers L+1 to L+6 (space, tag, space), the white text covers L+2 to L+5
	 * (tag only), and bold covers 0 to L+1.
	 */
	public static void setProductText(CatalogItem item, TextView name, boolean makeBold) {
		if (item.isNew && DictionaryVariant.getInstance().isFull()) {
			String newTagText = name.getResources().getString(R.string.new_tag);
			SpannableStringBuilder itemText = new SpannableStringBuilder(formatHtml(item.getTitle("<br/>"), makeBold) + String.format("  %s ", newTagText));
			itemText.setSpan(new BackgroundColorSpan(name.getResources().getColor(R.color.action_bar_background)), itemText.length() - 2 - newTagText.length(), itemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			itemText.setSpan(new ForegroundColorSpan(Color.WHITE), itemText.length() - 1 - newTagText.length(), itemText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (makeBold) itemText.setSpan(new StyleSpan(Typeface.BOLD), 0, itemText.length() - 2 - newTagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			name.setText(itemText);
		} else name.setText(formatHtml(item.getTitle("<br/>"), makeBold));
	}

	/**
	 * Bold comes from wrapping the text in a b element before the HTML parser reads it.
	 */
	private static Spanned formatHtml(String text, boolean makeBold) {
		return makeBold ? Html.fromHtml("<b>" + text + "</b>") : Html.fromHtml(text);
	}

	/**
	 * Forwards activity results to the shared dispatcher, where this fragment registers in
	 * onStart.
	 */
	static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data);
	}

	@Override
	public final void onPromoChanged() {
		refreshViews();
	}

	@Override
	public final void onProductListsChanged(ArrayList materials, ArrayList groups) {
		// Redraws only when either changed list contains the shown product, as judged by contains
		// and so by equals.
		if (materials.contains(this.product) || groups.contains(this.product)) {
			refreshViews();
		}
	}

	@Override
	public final void onProductUpdated(CatalogItem item) {
		refreshViews();
	}

	@Override
	public final void onPurchaseChanged() {
		refreshViews();
	}

	CatalogItem product;

	/**
	 * Needs the fragment's view to exist already, because it uses getView without a null check.
	 * The product id is saved under "lvp" with a synchronous commit before any view work, so it is
	 * stored even if a later step fails.
	 */
	final void showProduct(final CatalogItem product) {
		this.product = product;

		// Remember the last viewed product
		PrefsHelper.getPreferences(this.getActivity(), PrefsHelper.ProductState).edit().putString("lvp", product.id).commit();

		final View view = getView();
		view.findViewById(R.id.scroll).scrollTo(0, 0);

		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		int icon = product.getIconResId(this.getResources(), this.getActivity().getPackageName());
		iconView.setImageResource(icon);

		final TextView nameView = (TextView) view.findViewById(R.id.name);
		setProductText(product, nameView, true);

		final TextView availableUntilView = (TextView) view.findViewById(R.id.product_available_until);
		final AccessType state = AccessType.getState(product);

		// The end date is shown only on phones, only for the IVS_SERIAL access state, and only
		// when that state has an end date.
		if (!(DeviceUtils.isTablet()) && (AccessType.IVS_SERIAL == state) && (null != AccessType.getIvsEndDate(product))) {
			availableUntilView.setVisibility(View.VISIBLE);
			availableUntilView.setText(DateFormats.format(AccessType.getIvsEndDate(product)));
		} else {
			availableUntilView.setVisibility(View.GONE);
		}

		final TextView descriptionView = (TextView) view.findViewById(R.id.description);
		descriptionView.setText(Html.fromHtml(ProductCatalog.getInstance().getDescription(product)));
		// LinkMovementMethod makes the links in the description HTML respond to taps.
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

		refreshViews();
	}

	@Override
	public final void onDictionaryChanged() {
		refreshViews();
	}

	@Override
	public final void onDownloadsChanged() {
		refreshViews();
	}

	@Override
	public final void onSettingsChanged() {
		refreshViews();
	}

	/**
	 * Builds new view holders around the existing child views on each call and calls show only on
	 * the pieces the current state needs. The dictionary row and the launch area follow dictType
	 * and DictionaryManager's location for it. The two sound rows appear only with access or
	 * promo.
	 */
	public final void refreshViews() {
		final View view = getView();
		// A callback between onDestroyView and onDestroy finds no view; onResume refreshes the next one.
		if (view == null) {
			return;
		}

		final Resources resources = getResources();

		final boolean settingsDirty = AppSettings.getInstance().isDirty();

		// onResume compares this tag with the current settings state
		view.setTag(settingsDirty);

		final boolean hasAccess = AccessType.hasAccess(product);

		final boolean isPromo = product.isPromo();

		// The promo block is shown only for promo products, with text built from the stored promo
		// code.
		final PromoViewHolder promo = new PromoViewHolder(view.findViewById(R.id.promo));
		if (isPromo) {

			final View promoContainer = promo.container;

			final TextView promoText = promo.firstLine;
			promoText.setText(DictionaryVariant.getInstance().getPromoText(resources, AppSettings.getInstance().getPromoCode()));
			promoContainer.setVisibility(View.VISIBLE);

		}

		final TagsViewHolder tags = new TagsViewHolder(view.findViewById(R.id.tags));
		final PriceInfo priceInfo = AccessType.getPrices(product);

		// Only the variant that is not full shows a new badge here; the full variant marks new
		// products in the title instead, in setProductText.
		if (product.isNew && !DictionaryVariant.getInstance().isFull()) {
			tags.badgeTag.setImageResource(DictionaryVariant.getInstance().getNewTagIcon(getActivity(), resources));
			tags.show(tags.badgeTag);
		}
		if (DictionaryVariant.getInstance().isLocaleTagEnabled() && product.matchesLocale(Locale.getDefault())) {
			tags.show(tags.localeTag);
		}

		// A discount tag appears only when the user lacks access and the discount is above zero,
		// either as text such as "-25%" or as an image.
		if (!hasAccess && priceInfo.discountPercent > 0) {

			if (DictionaryVariant.getInstance().isTextDiscountEnabled()) {

				tags.discountText.setText("-" + priceInfo.discountPercent + "%");

				tags.show(tags.discountText);

			} else {

				// The discount drawable is looked up by name only while the image view has none
				// yet.
				if (tags.discountImage.getDrawable() == null) {

					final int icon = resources.getIdentifier("tag_discount", "drawable", this.getActivity().getPackageName());

					tags.discountImage.setImageResource(icon);

				}

				tags.show(tags.discountImage);

			}

		}

		final LaunchViewHolder launch = new LaunchViewHolder(view.findViewById(R.id.launch));

		// Each listener receives this fragment, so a click can act on the shown product.
		launch.buttons.buyButton.setOnClickListener(new PurchaseClickListener(this));
		launch.buttons.openButton.setOnClickListener(new OpenDictionaryClickListener(this));
		launch.buttons.demoButton.setOnClickListener(new DemoClickListener(this));
		launch.cancelButton.setOnClickListener(new DemoCancelListener(this));

		final DictionaryRowViewHolder dictRow = new DictionaryRowViewHolder(launch.container, launch.container.findViewById(R.id.dictionary));
		dictRow.downloadButton.setText(DictionaryManager.getDownloadButtonText(getActivity(), product, DictType.DICT, dictRow.downloadButton, 0.9f, 0.8f));
		dictRow.downloadButton.setOnClickListener(new DictionaryRowClickListener(this));
		dictRow.cancelButton.setOnClickListener(new DictionaryRowButtonListener(this));

		// DICT is chosen when the user has access or the product is a promo, and DEMO_DICT
		// otherwise. For example, no access and no promo gives DEMO_DICT, so only the demo
		// controls and the buy button are drawn.
		final DictType dictType = !(hasAccess || isPromo) ? DictType.DEMO_DICT : DictType.DICT;

		final DictionaryLocation dictLocation = DictionaryManager.getInstance().getLocation(product, dictType);
		if (DictType.DICT == dictType) {

			// A missing dictionary shows the download button, a present one shows the open button,
			// and a running download shows progress in the dictionary row. Any other location
			// throws.
			switch (dictLocation) {

				case MISSED:

					dictRow.show(dictRow.downloadButton);

					break;

				case ASSETS:
				case DOWNLOADED:

					launch.buttons.openButton.setText(
                            DictionaryVariant.getInstance().getOpenButtonText(product));

					launch.buttons.show(launch.buttons.openButton);

					break;

				case DOWNLOADING:

					DownloadInfo downloadInfo = DictionaryManager.getInstance().getDownloadInfo(product, dictType);

					if (DownloadInfo.canShowProgress(downloadInfo)) {

						dictRow.sizeText.setText(this.getString(R.string.download_size_of, AppUtils.formatFileSize(downloadInfo.currentBytes), AppUtils.formatFileSize(downloadInfo.request.fileSize)));

						// Percent is the byte ratio times 100, truncated by the cast: 3,500,000 of
						// 10,000,000 bytes gives 35. It is computed only when canShowProgress
						// allows it; otherwise the bar is indeterminate and shows a downloading
						// text.
						final int percent = (int) ((((double) downloadInfo.currentBytes) / ((double) downloadInfo.request.fileSize)) * 100);

						dictRow.percentText.setText(percent + "%");
						dictRow.show(dictRow.percentText);

						dictRow.progressBar.setIndeterminate(false);
						dictRow.progressBar.setProgress(percent);

					} else {

						dictRow.sizeText.setText(DictionaryVariant.getInstance().getDownloadingText(getActivity().getApplicationContext()));

						dictRow.progressBar.setIndeterminate(true);

					}

					dictRow.show(dictRow.sizeText);
					dictRow.show(dictRow.progressBar);
					dictRow.show(dictRow.cancelButton);

					break;

				default:
					throw new IllegalArgumentException();

			}

		} else if (DictType.DEMO_DICT == dictType) {

			// The demo button appears whether or not the demo file is present, and demo progress
			// goes in the launch area instead of the dictionary row.
			switch (dictLocation) {

				case MISSED:
				case ASSETS:
				case DOWNLOADED:

					launch.buttons.show(launch.buttons.demoButton);

					break;

				case DOWNLOADING:

					final DownloadInfo downloadInfo = DictionaryManager.getInstance().getDownloadInfo(product, dictType);

					if (DownloadInfo.canShowProgress(downloadInfo)) {

						launch.statusText.setText(this.getString(R.string.download_size_of, AppUtils.formatFileSize(downloadInfo.currentBytes), AppUtils.formatFileSize(downloadInfo.request.fileSize)));

						final int percent = (int) ((((double) downloadInfo.currentBytes) / ((double) downloadInfo.request.fileSize)) * 100);

						launch.percentText.setText(percent + "%");
						launch.show(launch.percentText);

						launch.progressBar.setIndeterminate(false);
						launch.progressBar.setProgress(percent);

					} else {

						launch.statusText.setText(DictionaryVariant.getInstance().getDownloadingText(getActivity().getApplicationContext()));

						launch.progressBar.setIndeterminate(true);

					}

					launch.show(launch.statusText);
					launch.show(launch.progressBar);
					launch.show(launch.cancelButton);

					break;

				default:
					throw new IllegalArgumentException();

			}

		} else {
			throw new IllegalArgumentException();
		}

		if (!hasAccess) {

			// The buy button stays hidden while the cancel button is visible, which the demo
			// DOWNLOADING case above sets.
			if (launch.cancelButton.getVisibility() != View.VISIBLE) {

				// The label is the highlighted discount title when there is a discount, the
				// generic in-app buy string when the price is the Price.ZERO instance, and the
				// price text otherwise.
				launch.buttons.buyButton.setText(priceInfo.discountPercent > 0 ? AppUtils.buildHighlightedTitle(priceInfo) : (priceInfo.price == Price.ZERO ? this.getString(R.string.in_app_buy) : priceInfo.price.text));
				launch.buttons.show(launch.buttons.buyButton);

			}

		}

		final DictionaryRowViewHolder sound1Row = new DictionaryRowViewHolder(view, view.findViewById(R.id.sound1));

		// A sound row works only when that sound type exists for the product and the user has
		// access or promo. Its click listener also receives the launch holder.
		if (DictType.SOUND1.isAvailableFor(product) && (hasAccess || isPromo)) {

			sound1Row.downloadButton.setText(DictionaryManager.getDownloadButtonText(getActivity(), product, DictType.SOUND1, sound1Row.downloadButton, 0.9f, 0.8f));
			sound1Row.downloadButton.setOnClickListener(new Sound1ClickListener(this, launch));

			sound1Row.cancelButton.setOnClickListener(new Sound1CancelListener(this));

			// A missing sound file shows the download button, and a present one shows nothing in
			// the row. A running download shows the same size, percent and cancel controls as the
			// dictionary row.
			switch (DictionaryManager.getInstance().getLocation(product, DictType.SOUND1)) {

				case MISSED:

					sound1Row.show(sound1Row.downloadButton);

					break;

				case ASSETS:
				case DOWNLOADED:

					break;

				case DOWNLOADING:

					DownloadInfo downloadInfo = DictionaryManager.getInstance().getDownloadInfo(product, DictType.SOUND1);

					if (DownloadInfo.canShowProgress(downloadInfo)) {

						sound1Row.sizeText.setText(this.getString(R.string.download_size_of, AppUtils.formatFileSize(downloadInfo.currentBytes), AppUtils.formatFileSize(downloadInfo.request.fileSize)));

						final int percent = (int) ((((double) downloadInfo.currentBytes) / ((double) downloadInfo.request.fileSize)) * 100);

						sound1Row.percentText.setText(percent + "%");
						sound1Row.show(sound1Row.percentText);

						sound1Row.progressBar.setIndeterminate(false);
						sound1Row.progressBar.setProgress(percent);

					} else {

						sound1Row.sizeText.setText(DictionaryVariant.getInstance().getDownloadingText(getActivity().getApplicationContext()));

						sound1Row.progressBar.setIndeterminate(true);

					}

					sound1Row.show(sound1Row.sizeText);
					sound1Row.show(sound1Row.progressBar);
					sound1Row.show(sound1Row.cancelButton);

					break;

				default:
					throw new IllegalArgumentException();

			}

		}

		final DictionaryRowViewHolder sound2Row = new DictionaryRowViewHolder(view, view.findViewById(R.id.sound2));

		// This row follows the same rules as the first sound row, but for SOUND2.
		if (DictType.SOUND2.isAvailableFor(product) && (hasAccess || isPromo)) {

			sound2Row.downloadButton.setText(DictionaryManager.getDownloadButtonText(getActivity(), product, DictType.SOUND2, sound2Row.downloadButton, 0.9f, 0.8f));
			sound2Row.downloadButton.setOnClickListener(new Sound2ClickListener(this, launch));

			sound2Row.cancelButton.setOnClickListener(new Sound2CancelListener(this));

			switch (DictionaryManager.getInstance().getLocation(product, DictType.SOUND2)) {

				case MISSED:

					sound2Row.show(sound2Row.downloadButton);

					break;

				case ASSETS:
				case DOWNLOADED:

					break;

				case DOWNLOADING:

					DownloadInfo downloadInfo = DictionaryManager.getInstance().getDownloadInfo(product, DictType.SOUND2);

					if (DownloadInfo.canShowProgress(downloadInfo)) {

						sound2Row.sizeText.setText(this.getString(R.string.download_size_of, AppUtils.formatFileSize(downloadInfo.currentBytes), AppUtils.formatFileSize(downloadInfo.request.fileSize)));

						final int percent = (int) ((((double) downloadInfo.currentBytes) / ((double) downloadInfo.request.fileSize)) * 100);

						sound2Row.percentText.setText(percent + "%");
						sound2Row.show(sound2Row.percentText);

						sound2Row.progressBar.setIndeterminate(false);
						sound2Row.progressBar.setProgress(percent);

					} else {

						sound2Row.sizeText.setText(DictionaryVariant.getInstance().getDownloadingText(getActivity().getApplicationContext()));

						sound2Row.progressBar.setIndeterminate(true);

					}

					sound2Row.show(sound2Row.sizeText);
					sound2Row.show(sound2Row.progressBar);
					sound2Row.show(sound2Row.cancelButton);

					break;

				default:
					throw new IllegalArgumentException();

			}

		}
	}

	/**
	 * Always redraws first, and handles the download further only for STATE events. The product
	 * and dictionary type come from the request's meta map.
	 */
	@Override
	public void onDownloadChanged(DownloadInfo info, DownloadListener.Type type) {

		refreshViews();

		if (DownloadListener.Type.STATE == type) {

			final CatalogItem product = (CatalogItem) info.request.meta.get("product");

			String alertText = null;

			switch (info.status) {
				case SUCCESSFULL:

					if ((DictType.DEMO_DICT == info.request.meta.get("type")) || (DictType.DICT == info.request.meta.get("type"))) {
						// A finished DICT or DEMO_DICT download sends an analytics event only when
						// the expected file (DICT for paid products, DEMO_DICT otherwise) is now
						// DOWNLOADED and the product is trackable.
						final DictionaryLocation location = DictionaryManager.getInstance().getLocation(product, product.isPaid() ? DictType.DICT : DictType.DEMO_DICT);
						if ((DictionaryLocation.DOWNLOADED == location) && Analytics.isTrackable(product)) {
							Analytics.sendEvent(this.activity, product, location);
						}
					}

					break;
				case CONNECTING:
				case DOWNLOADING:

					// Active, paused and cancelled states return here, so they skip handleRequest,
					// the analytics flush and any dialog.
					refreshViews();

					return;
				case PAUSED:
				case CANCELED:
					return;
				case NETWORK_UNAVAILABLE:
				case HTTP_DATA_ERROR:

					alertText = getString(R.string.cant_download_base_check_network);

					break;
				case HTTP_CODE_500_INTERNAL_ERROR:
				case HTTP_CODE_503_UNAVAILABLE:
				case HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT:
				case HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER:
				case HTTP_CODE_all_UNHANDLED_OTHER:
				case HTTP_CANNOT_RESUME:
				case TOO_MANY_REDIRECTS:

					alertText = getString(R.string.cant_download_base_try_later);

					break;
				case FILE_ERROR:

					alertText = getString(R.string.cant_download_base_fs_error);

					break;
				case STORAGE_INSUFFICIENT_SPACE:

					alertText = getString(R.string.cant_download_base_ext_storage_insufficient_space);

					break;
				case UNKNOWN_ERROR:

					alertText = getString(R.string.cant_download_base);

					break;
				// Each error status maps to one message; a status not listed throws.
				default:
					throw new IllegalArgumentException();

			}

			// The request goes back to DictionaryManager, and analytics are flushed, only while
			// the fragment is resumed.
			if (isResumed()) {

				DictionaryManager.getInstance().handleRequest(info.request);

				Analytics.flush();

			}

			if (alertText != null) {

				// A message appears only when info.consume() returns true. Any dialog already
				// showing is dismissed first, so only one is up at a time.
				if (info.consume()) {

					if (this.dialog != null) {
						if (this.dialog.isShowing()) this.dialog.dismiss();
					}

					this.dialog = DialogHelper.showMessage(getActivity(), alertText);

					this.dialog.setOnDismissListener(new ProductDismissListener(this, product));

				}

			}

		}

	}

	/**
	 * The last error dialog shown, kept so the next error can dismiss it before showing its own.
	 */
	AlertDialog dialog;

	@Override
	public void onPause() {
		super.onPause();
		Analytics.flush();
	}

	@Override
	public void onResume() {
		super.onResume();
		final View view = getView();
		// Compares the current dirty flag with the tag that refreshViews stored, and redraws only
		// when they differ. If there is no tag yet, they always differ.
		if (Boolean.valueOf(AppSettings.getInstance().isDirty()) != view.getTag()) {
			refreshViews();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts until onDestroy, not onStop, so updates keep arriving while the
		// fragment is stopped.
		CatalogObservers.getInstance().addListener(this);
		StorePurchaseHelper.getInstance().addListener(this);
		ActivityResultDispatcher.getInstance().addListener(this);
		AppSettings.getInstance().addListener(this);
		StateObservers.getInstance().addListener(this);
		DictionaryManager.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CatalogObservers.getInstance().removeListener(this);
		StorePurchaseHelper.getInstance().removeListener(this);
		ActivityResultDispatcher.getInstance().removeListener(this);
		// Besides removing this listener, clears the dispatcher as a whole.
		ActivityResultDispatcher.getInstance().clear();
		AppSettings.getInstance().removeListener(this);
		StateObservers.getInstance().removeListener(this);
		DictionaryManager.getInstance().removeListener(this);
	}

	/**
	 * The host activity, set in onAttach and used when sending analytics events.
	 */
	ActionBarActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ActionBarActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent; the fragment manager attaches the returned view.
		final View view = inflater.inflate(R.layout.mproduct_view, null);

		return view;

	}

}
