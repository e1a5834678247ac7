/*
 * Action-bar drawer toggle that adjusts the action bar and notifies the controller's listeners as
 * the drawer opens, closes and changes state. On close, if the drawer list's tag holds a Runnable,
 * it runs that action and leaves the action bar refresh to DrawerController.refresh; otherwise it
 * restores the action bar at once. On open it shows either the action_bar_logo resource with no
 * title, or the app icon with the full app name.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.View;

import com.torvibex.ActionBarActivity;

final class DrawerToggle extends ActionBarDrawerToggle {
    final DrawerController controller;
    final ActionBarActivity activity;

    DrawerToggle(DrawerController controller, Activity hostActivity, DrawerLayout layout, int drawerImageRes, ActionBarActivity activity) {
        // The two zeros are the open and close content-description string resources passed to
        // ActionBarDrawerToggle.
        super (hostActivity, layout, drawerImageRes, 0, 0);
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // an action left in the list's tag runs once the drawer has closed
        if (this.controller.drawerList.getTag() instanceof Runnable) {
            ((Runnable) this.controller.drawerList.getTag()).run();
            // Clearing the tag makes the action run only once. refreshPending hands the action bar
            // refresh to the next DrawerController.refresh call.
            this.controller.drawerList.setTag (null);
            this.controller.refreshPending = true;
        } else {
            this.controller.refreshActionBar();
        }
        // The close notice is skipped while the activity is finishing; the open notice has no such
        // check.
        if ( !this.activity.isFinishing() && this.controller.stateListener != null) {
            this.controller.stateListener.onDrawerToggled (false);
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        ActionBarActivity activity = this.activity;
        Resources res = activity.getResources();
        TypedValue value = new TypedValue();
        res.getValue (R.drawable.action_bar_logo, value, true);
        // A non-zero data in the resolved value selects the logo branch; zero falls back to the
        // app icon and name.
        if (value.data != 0) {
            this.activity.getSupportActionBar().setDisplayUseLogoEnabled (true);
            this.activity.getSupportActionBar().setLogo (value.resourceId);
            this.activity.getSupportActionBar().setTitle (null);
            this.activity.getSupportActionBar().setSubtitle (null);
        } else {
            this.activity.getSupportActionBar().setDisplayUseLogoEnabled (true);
            this.activity.getSupportActionBar().setLogo (R.drawable.icon);
            String title = this.activity.getString (R.string.mapp_name_full);
            this.activity.getSupportActionBar().setTitle (title);
            this.activity.getSupportActionBar().setSubtitle (null);
        }
        this.activity.supportInvalidateOptionsMenu();
        // The list is redrawn each time the drawer opens, so a reload must have set the adapter.
        this.controller.adapter.notifyDataSetInvalidated();
        if (this.controller.stateListener != null) {
            this.controller.stateListener.onDrawerToggled (true);
        }
    }

    @Override
    public final void onDrawerStateChanged (int newState) {
        // Every drawer state transition is forwarded to the slide listener when one is set, though
        // the new state itself is not passed on.
        if ( this.controller.slideListener != null) {
            this.controller.slideListener.onStateChanged();
        }
    }
}
