/*
 * Hosts AboutFragment in the drawer layout and places the screen under Info → Software, both in
 * the action bar (title and subtitle) and in the drawer's selected item. onCreate inflates the
 * layout, adds the fragment only on a first start, and then wires the drawer to the inflated view.
 */
package uk.co.renlelia.dictionaries;

import android.os.Bundle;
import android.view.View;

import com.torvibex.ChildDrawerActivity;
import com.torvibex.ScreenType;

/**
 * Info → software: the about screen (AboutFragment) with the drawer.
 */
public class AboutActivity extends ChildDrawerActivity {
    @Override
    public final ScreenType getScreenType() {
        return ScreenType.CONTAINER;
    }

    @Override
    protected final void updateActionBarTitle() {
        getSupportActionBar().setTitle(NavigationItem.INFO.getTitle());
        getSupportActionBar().setSubtitle(NavigationItem.INFO_SOFTWARE.getTitle());
    }

    @Override
    public final NavigationItem getNavigationItem() {
        return NavigationItem.INFO_SOFTWARE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        setContentView(view);
        // After a recreation the fragment manager restores the fragment it already holds, so
        // adding a new one here would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow applies the transaction synchronously, so the fragment is in content_frame
            // before setupDrawer runs.
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new AboutFragment()).commitNow();
        }
        setupDrawer(view);
    }
}
