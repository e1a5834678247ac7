/*
 * Bridges the v4 and v7 drawer toggles. The v4 toggle asks the activity for a delegate and gets
 * the AppCompat delegate wrapped so that it meets both interfaces.
 */
package com.torvibex;

/**
 * The base of the app's activities, on the support library's action bar activity. It hands the
 * v4 drawer toggles a delegate on the support action bar, where they put the drawer icon.
 */
public class ActionBarActivity extends android.support.v7.app.ActionBarActivity
        implements android.support.v4.app.ActionBarDrawerToggle.DelegateProvider {

    @Override
    public SupportBarToggleDelegate getDrawerToggleDelegate() {
        // Builds a new wrapper on every call, each forwarding to the delegate that super returns.
        return new SupportBarToggleDelegate(super.getDrawerToggleDelegate());
    }
}
