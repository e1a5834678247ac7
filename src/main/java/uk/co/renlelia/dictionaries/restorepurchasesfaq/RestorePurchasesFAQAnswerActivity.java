/*
 * Single-pane screen that shows one restore-purchases answer. It receives the question and answer
 * text as intent extras from the question list and gives them to its answer fragment. Setup is
 * skipped when finishIfSpecExpired returns true, both on creation and again on resume.
 */
package uk.co.renlelia.dictionaries.restorepurchasesfaq;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;

import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.R;

public class RestorePurchasesFAQAnswerActivity extends ActionBarActivity {
    private RestorePurchasesFAQAnswerFragment answerFragment;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Always uses the centred spacer weight, since this screen has one pane.
        DeviceUtils.applySpacerWeight(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!AppUtils.finishIfSpecExpired(this)) {
            setContentView(R.layout.mrestore_purchases_faq_answer_activity);
            DeviceUtils.applySpacerWeight(this, R.dimen.left_right_spacer_weight_center);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.restore_purchase_faq_title);
            answerFragment = (RestorePurchasesFAQAnswerFragment) getSupportFragmentManager().findFragmentById(R.id.faq_answer_fragment);
            // The extras must carry "question" and "answer" strings, which showAnswer in the
            // questions fragment puts there.
            Bundle extras = getIntent().getExtras();
            answerFragment.showContent(extras.getString("question"), extras.getString("answer"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean done;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home simply closes this screen, returning to the question list beneath it.
                finish();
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
        if (!AppUtils.finishIfSpecExpired(this))
            ;
    }
}
