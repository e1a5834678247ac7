/*
 * Hosts a settings screen inside the drawer layout with one check box for the advertising
 * agreement. The agreement is stored as "preference_ads_agree" in a private preferences file and
 * reads as true when it has never been set. onCreate shows the stored value and writes the new
 * value on every change.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.torvibex.ChildDrawerActivity;
import com.torvibex.ScreenType;
import com.torvibex.dictionary.LaunchApplication;

public class SettingsNewsActivity extends ChildDrawerActivity implements NavHost {

	/**
	 * Returns true when the preference has never been written.
	 */
	public static boolean isAdsAgreed() {
		return LaunchApplication.getInstance().getSharedPreferences("mcontainer_settings_preference_name", Context.MODE_PRIVATE).getBoolean("preference_ads_agree", true);
	}

	/** Stores the choice of the screen's check box, which isAdsAgreed() reads. */
	static void setAdsAgreed(boolean agreed) {
		LaunchApplication.getInstance().getSharedPreferences("mcontainer_settings_preference_name", Context.MODE_PRIVATE).edit().putBoolean("preference_ads_agree", agreed).commit();
	}

	@Override
	public final ScreenType getScreenType() {
		return ScreenType.CONTAINER;
	}

	@Override
	protected final void updateActionBarTitle() {
		this.getSupportActionBar().setTitle(NavigationItem.SETTINGS.getTitle());
		this.getSupportActionBar().setSubtitle(NavigationItem.SETTINGS_NEWS.getTitle());
	}

	@Override
	public final NavigationItem getNavigationItem() {
		return NavigationItem.SETTINGS_NEWS;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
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
		this.getLayoutInflater().inflate(R.layout.msettings_news_activity, (ViewGroup) view.findViewById(R.id.content_frame), true);
		this.setContentView(view);
		DeviceUtils.applySpacerWeight(this, R.dimen.left_right_spacer_weight_center);
		this.setupDrawer(view);
		CompoundButton agree = (CompoundButton) view.findViewById(R.id.news_agree);
		// The box is checked before the listener is attached, so showing the stored value does not
		// write it again.
		agree.setChecked(isAdsAgreed());
		agree.setOnCheckedChangeListener((button, checked) -> setAdsAgreed(checked));
	}

}
