/*
 * Adapts one AppCompat toggle delegate to both toggle delegate interfaces by forwarding every call
 * unchanged. That way the v4 toggle and the v7 toggle reach the same support action bar. It keeps
 * no state besides the wrapped delegate.
 */
package com.torvibex;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * AppCompat's drawer toggle delegate, also offered to the v4 drawer toggle, so both toggles set
 * their icon on the support action bar.
 */
public final class SupportBarToggleDelegate implements android.support.v7.app.ActionBarDrawerToggle.Delegate,
        android.support.v4.app.ActionBarDrawerToggle.Delegate {
    /**
     * Every method below calls this delegate with the same arguments and returns its result.
     */
    private final android.support.v7.app.ActionBarDrawerToggle.Delegate delegate;

    /**
     * Package-private, so instances come from this package, as in
     * ActionBarActivity.getDrawerToggleDelegate.
     */
    SupportBarToggleDelegate(android.support.v7.app.ActionBarDrawerToggle.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Drawable getThemeUpIndicator() {
        return delegate.getThemeUpIndicator();
    }

    @Override
    public void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
        delegate.setActionBarUpIndicator(upDrawable, contentDescRes);
    }

    @Override
    public void setActionBarDescription(int contentDescRes) {
        delegate.setActionBarDescription(contentDescRes);
    }

    @Override
    public Context getActionBarThemedContext() {
        return delegate.getActionBarThemedContext();
    }

    @Override
    public boolean isNavigationVisible() {
        return delegate.isNavigationVisible();
    }
}
