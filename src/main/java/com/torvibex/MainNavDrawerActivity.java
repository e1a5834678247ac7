/*
 * Ties a DrawerController to the activity lifecycle once the subclass calls setupDrawer. From then
 * on the callbacks sync the toggle and keep the watcher registered while the screen is started.
 * They also refresh the drawer on restart and resume, and send the home button and Back to the
 * drawer. Every hook checks for a null controller or watcher, so a subclass that never calls
 * setupDrawer behaves as a plain action bar activity.
 */
package com.torvibex;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import uk.co.renlelia.dictionaries.DrawerController;
import uk.co.renlelia.dictionaries.DrawerWatcher;
import uk.co.renlelia.dictionaries.NavHost;

/**
 * A screen with the app's navigation drawer. The subclass inflates a layout holding the drawer
 * (drawer_layout, content_frame, left_drawer) and hands its root to setupDrawer.
 */
public abstract class MainNavDrawerActivity extends ActionBarActivity implements NavHost {
    protected DrawerController drawerController;
    private DrawerWatcher watcher;

    /**
     * Call this from onCreate, since onStart registers the watcher and onPostCreate syncs the
     * toggle only after this has run.
     */
    protected void setupDrawer(View rootView) {
        drawerController = DrawerController.create(this, rootView);
        watcher = new DrawerWatcher(drawerController);
        drawerController.reloadDrawer();
    }

    public final DrawerController getDrawerController() {
        return drawerController;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer's open state after the state has been restored.
        if (drawerController != null) {
            drawerController.drawerToggle.syncState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (watcher != null) {
            // Registered in onStart and unregistered in onStop, so the watcher listens only while
            // the screen is visible.
            watcher.register();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (watcher != null) {
            watcher.unregister();
        }
    }

    /** Back on this screen: what another screen changed (a purchase, a download) shows in the drawer. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRefresh runs only when the screen comes back from stopped, while refresh in onResume
        // runs on every resume.
        if (drawerController != null) {
            drawerController.onRefresh();
        }
    }

    /** An action the drawer ran on closing has left this screen: its title comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        if (drawerController != null) {
            drawerController.refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle needs the new configuration to redraw its icon, for example after rotation.
        if (drawerController != null) {
            drawerController.drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /** The home button opens and closes the drawer. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home item, and every other item falls through to super.
        if (drawerController != null && drawerController.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a closed drawer lets Back leave the screen.
        if (drawerController != null && drawerController.isDrawerOpen()) {
            drawerController.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
