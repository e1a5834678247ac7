/*
 * Drawer toggle that shows a logo in the support action bar while the navigation drawer is open,
 * and restores the title and subtitle when it closes. Opening records the current item together
 * with the title and subtitle on display. Closing puts them back only if the current item is
 * unchanged, so if another item became current while the drawer was open, the bar keeps whatever
 * title it has. Both callbacks share this saved state, so a close relies on an earlier open to
 * have filled it.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.View;

import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.R;

final class TitleDrawerToggle extends ActionBarDrawerToggle {
    private CatalogItem cachedState;
	final ShareActivity activity;
	private CharSequence savedTitle, savedSubtitle;

	/**
	 * activity2 and the drawer go to the base toggle, with 0 for both content description
	 * resources; activity is the one whose action bar is changed.
	 */
	TitleDrawerToggle(ShareActivity activity, Activity activity2, DrawerLayout drawerLayout, int drawable) {
		super(activity2, drawerLayout, drawable, 0, 0);
		this.activity = activity;
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		// Logo display is turned off on every close, even when the title is not restored.
		activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
        // The comparison is by identity, so only the same item object counts as unchanged.
        if (cachedState == LaunchApplication.getCurrentItem()) {
            activity.getSupportActionBar().setTitle(savedTitle);
            activity.getSupportActionBar().setSubtitle(savedSubtitle);
        }
	}

	@Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        cachedState = LaunchApplication.getCurrentItem();
        savedTitle = activity.getSupportActionBar().getTitle();
        savedSubtitle = activity.getSupportActionBar().getSubtitle();

        TypedValue allowHomeAsUpIndicator = new TypedValue();
        // Resolves action_bar_logo with reference resolution; a nonzero data value picks the
        // branch that shows that logo with no title, otherwise the app icon and the full app name
        // are shown.
        activity.getResources().getValue(R.drawable.action_bar_logo, allowHomeAsUpIndicator, true);
        if (allowHomeAsUpIndicator.data != 0) {
            activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
            activity.getSupportActionBar().setLogo(allowHomeAsUpIndicator.resourceId);
            activity.getSupportActionBar().setTitle(null);
            activity.getSupportActionBar().setSubtitle(null);
        } else {
            activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
            activity.getSupportActionBar().setLogo(R.drawable.icon);
            activity.getSupportActionBar().setTitle(activity.getString(R.string.mapp_name_full));
            activity.getSupportActionBar().setSubtitle(null);
        }
    }
}
