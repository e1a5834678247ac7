/*
 * Hosts the restore-purchases question list. On tablets it uses a two-pane layout where the answer
 * shows beside the list. Each time the screen is created or resumed, it checks finishIfSpecExpired
 * and skips setup when that returns true. When started with the "gmob" extra, both back and the
 * home button lead to the manage-dictionaries screen.
 */
package uk.co.renlelia.dictionaries.restorepurchasesfaq;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;

import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.NavigationItem;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.ScreenNavigator;

public class RestorePurchasesFAQActivity extends ActionBarActivity {
    /**
     * Found in the inflated layout by its fragment id. It is only set when setup was not skipped.
     */
    private RestorePurchasesFAQQuestionsFragment questionsFragment;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first. A "gmob" launch then also opens the
        // manage-dictionaries screen.
        if (getIntent().hasExtra("gmob")) {
            ScreenNavigator.navigate(this, NavigationItem.MY_DICTIONARIES_MANAGE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Reapplies the side spacer weight after a configuration change, using the two-pane weight
        // on tablets and the centred weight otherwise.
        DeviceUtils.applySpacerWeight(this, DeviceUtils.isTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!AppUtils.finishIfSpecExpired(this)) {
            setContentView(DeviceUtils.isTablet() ? R.layout.mrestore_purchases_faq_activity_tablet : R.layout.mrestore_purchases_faq_activity);
            DeviceUtils.applySpacerWeight(this, DeviceUtils.isTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.restore_purchase_faq_title);
            questionsFragment = (RestorePurchasesFAQQuestionsFragment) getSupportFragmentManager().findFragmentById(R.id.faq_questions_fragment);
            // Selects and shows the first question with canUseNewScreen false. The answer appears
            // only when a two-pane answer fragment is present, and no second screen is opened on
            // start.
            questionsFragment.setSelection(0);
            questionsFragment.showAnswer(0, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean done;

        switch (item.getItemId()) {
            case android.R.id.home:
                // With "gmob" the home button navigates instead of calling finish().
                if (getIntent().hasExtra("gmob")) {
                    ScreenNavigator.navigate(this, NavigationItem.MY_DICTIONARIES_MANAGE);
                } else {
                    finish();
                }
                done = true;
                break;

            default:
                done = super.onOptionsItemSelected(item);
                break;
        }

        return done;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the expiry check each time the screen returns to the foreground.
        if (!AppUtils.finishIfSpecExpired(this))
            ;
    }

    /** The extras this screen was started with, handed on to the answer screen. */
    public Bundle getForwardedState() {
        return getIntent().getExtras();
    }
}
