package uk.co.renlelia.dictionaries;

import android.os.Bundle;
import android.view.View;

import com.torvibex.ChildDrawerActivity;
import com.torvibex.ScreenType;

/**
 * The screen of a Study entry (flashcards, games) with the drawer. It shows the entry's title;
 * the flashcard and games screens take its place as they join the app.
 */
public class StudyActivity extends ChildDrawerActivity {
    /** The name of the NavigationItem the screen is for. */
    static final String EXTRA_ITEM = "item";

    @Override
    public final ScreenType getScreenType() {
        return ScreenType.CONTAINER;
    }

    @Override
    protected final void updateActionBarTitle() {
        getSupportActionBar().setTitle(NavigationItem.STUDY.getTitle());
        getSupportActionBar().setSubtitle(getNavigationItem().getTitle());
    }

    @Override
    public final NavigationItem getNavigationItem() {
        return NavigationItem.valueOf(getIntent().getStringExtra(EXTRA_ITEM));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        setContentView(view);
        setupDrawer(view);
    }
}
