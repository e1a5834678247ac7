package uk.co.renlelia.dictionaries;

import android.os.Bundle;

import com.torvibex.ActionBarActivity;

/**
 * The catalog screen, the app's start.
 */
public class CatalogActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalog_activity);
    }
}
