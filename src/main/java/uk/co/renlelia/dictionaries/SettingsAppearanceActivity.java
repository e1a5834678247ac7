/*
 * Hosts the appearance settings screen inside the drawer layout, and acts as a static hub for
 * size-change notices. Two content URIs under the app's package authority carry the list text size
 * and the article font size changes. Screens register ContentObservers on them, and
 * SettingsAppearanceFragment calls the notify methods from onPause when a size changed.
 */
package uk.co.renlelia.dictionaries;

import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ChildDrawerActivity;
import com.torvibex.ScreenType;
import com.torvibex.dictionary.LaunchApplication;

public class SettingsAppearanceActivity extends ChildDrawerActivity implements NavHost {

	@Override
	public final ScreenType getScreenType() {
		return ScreenType.CONTAINER;
	}

	@Override
	protected final void updateActionBarTitle() {
		this.getSupportActionBar().setTitle(NavigationItem.SETTINGS.getTitle());
		this.getSupportActionBar().setSubtitle(NavigationItem.SETTINGS_APPEARANCE.getTitle());
	}

	private static final Uri listTextSizeUri = Uri.parse("content://" + LaunchApplication.getInstance().getPackageName() + "/settings/list_text_size");

	/**
	 * Passing false means the observer fires only for this exact URI, not for paths below it.
	 */
	public static void registerListTextSizeObserver(ContentObserver observer) {
		LaunchApplication.getInstance().getContentResolver().registerContentObserver(listTextSizeUri, false, observer);
	}

	/**
	 * The resolver removes the observer from every URI it watches, so this and the article method
	 * have the same effect.
	 */
	public static void unregisterListTextSizeObserver(ContentObserver observer) {
		LaunchApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
	}

	private static final Uri articleFontSizeUri = Uri.parse("content://" + LaunchApplication.getInstance().getPackageName() + "/settings/article_font_size");

	public static void registerArticleFontSizeObserver(ContentObserver observer) {
		LaunchApplication.getInstance().getContentResolver().registerContentObserver(articleFontSizeUri, false, observer);
	}

	public static void unregisterArticleFontSizeObserver(ContentObserver observer) {
		LaunchApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
	}

	/**
	 * Called by SettingsAppearanceFragment.onPause after the new list size is saved, so observers
	 * read the stored value.
	 */
	static void notifyListTextSizeChanged() {
		LaunchApplication.getInstance().getContentResolver().notifyChange(listTextSizeUri, null);
	}

	static void notifyArticleFontSizeChanged() {
		LaunchApplication.getInstance().getContentResolver().notifyChange(articleFontSizeUri, null);
	}

	@Override
	public final NavigationItem getNavigationItem() {
		return NavigationItem.SETTINGS_APPEARANCE;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Applies the side spacer weight again because the configuration, such as orientation, may
		// change the value.
		DeviceUtils.applySpacerWeight(this, R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An expired spec ends the activity before any layout is inflated.
		if (AppUtils.finishIfSpecExpired(this)) {
			return;
		}
		View view = this.getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
		// Inflates the settings content into the drawer layout's content frame, attached, before
		// the combined view becomes the content and the drawer is set up.
		this.getLayoutInflater().inflate(R.layout.msettings_appearance_activity, (ViewGroup) view.findViewById(R.id.content_frame), true);
		this.setContentView(view);
		DeviceUtils.applySpacerWeight(this, R.dimen.left_right_spacer_weight_center);
		DeviceUtils.applySpacerWeight(this, R.dimen.left_right_spacer_weight_center);
		this.setupDrawer(view);
	}

}
