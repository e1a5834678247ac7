/*
 * Shows one restore-purchases question and its answer, both given as HTML text. Links in the
 * answer can be tapped.
 */
package uk.co.renlelia.dictionaries.restorepurchasesfaq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.renlelia.dictionaries.R;

public class RestorePurchasesFAQAnswerFragment extends Fragment {
    /**
     * Needs the fragment's view to exist already, because it looks up both text views through
     * getView().
     */
    public final void showContent(String question, String answer) {
        ((TextView) getView().findViewById(R.id.question)).setText(Html.fromHtml(question));
        TextView answerView = (TextView) getView().findViewById(R.id.answer);
        // The answer is parsed as HTML, and LinkMovementMethod lets its links respond to taps.
        answerView.setText(Html.fromHtml(answer));
        answerView.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, @Nullable ViewGroup viewgroup, @Nullable Bundle bundle) {
        return layoutinflater.inflate(R.layout.mrestore_purchases_faq_answer_view, viewgroup);
    }
}
