/*
 * Lists three restore-purchases questions and keeps a map from each question's text to its answer.
 * Each answer is built from string resources formatted with product details and the device locale.
 * A tap calls showAnswer, which fills an answer pane when one is in the layout and otherwise opens
 * RestorePurchasesFAQAnswerActivity. The lists are filled in onViewCreated, so showAnswer is only
 * usable after the view exists.
 */
package uk.co.renlelia.dictionaries.restorepurchasesfaq;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrivo.core.AppLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.R;

public class RestorePurchasesFAQQuestionsFragment extends ListFragment {
    /**
     * Question titles in list order.
     */
    private List questions;
    /**
     * Answers keyed by question title, so two equal titles would leave one answer for both.
     */
    private Map answers;

    /**
     * The index refers to the adapter row, and the title at that row is the key into answers. With
     * canUseNewScreen false, nothing opens when there is no answer pane.
     */
    public final void showAnswer(int i, boolean canUseNewScreen) {
        String question = (String) getListAdapter().getItem(i);
        String answer = (String) answers.get(question);
        RestorePurchasesFAQAnswerFragment answerFragment = (RestorePurchasesFAQAnswerFragment) getFragmentManager().findFragmentById(R.id.faq_answer_fragment);
        // Two-pane layout shows the answer in place, otherwise a separate screen is opened
        if (answerFragment != null && answerFragment.isInLayout()) {
            answerFragment.showContent(question, answer);
        } else if (canUseNewScreen) {
            // Besides the two texts, the extra "w" carries the host screen's own launch extras, so
            // the host must be RestorePurchasesFAQActivity.
            startActivity((new Intent(getActivity().getApplicationContext(), RestorePurchasesFAQAnswerActivity.class)).putExtra("w", ((RestorePurchasesFAQActivity) getActivity()).getForwardedState()).putExtra("question", question).putExtra("answer", answer));
        }
    }

    @Override
    public ListView getListView() {
        // Looks up the list by R.id.list inside this fragment's view rather than relying on the
        // default lookup.
        return (ListView) getView().findViewById(R.id.list);
    }

    /** The fragment tag gives the list its own id; the list gets back the one getListView() looks up. */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getView().setId(R.id.list);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return layoutinflater.inflate(R.layout.mrestore_purchases_faq_questions_view, viewgroup);
    }

    @Override
    public void onListItemClick(ListView listview, View view, int i, long l) {
        showAnswer(i, true);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        questions = new ArrayList(3);
        answers = new HashMap(3);
        Resources resources = getResources();
        // Joins the product code and version name as "code, version", then percent-encodes the
        // result. "X, Y" becomes "X%2C%20Y".
        String unique_id_productcode_versioncode = Uri.encode((new StringBuilder()).append(ProductCatalog.getInstance().getProductCode()).append(", ").append(AppUtils.getVersionName(getActivity())).toString());
        String device_language = Uri.encode(AppLocale.getLocaleName(getActivity()));
        String my_product_name = ProductCatalog.getInstance().getProductName();
        String question = resources.getString(R.string.restore_purchase_inapp_title);
        questions.add(question);
        // Both purchase answers are formatted with the product name, the encoded code and version,
        // and the encoded locale name, in that order.
        answers.put(question, resources.getString(R.string.restore_purchase_inapp_body, new Object[]{my_product_name, unique_id_productcode_versioncode, device_language}));
        question = resources.getString(R.string.restore_purchase_standalone_title);
        questions.add(question);
        answers.put(question, resources.getString(R.string.restore_purchase_standalone_body, new Object[]{my_product_name, unique_id_productcode_versioncode, device_language}));
        question = resources.getString(R.string.restore_purchase_regcode_title);
        questions.add(question);
        // The registration-code answer takes only one argument, the enter_serial string.
        answers.put(question, resources.getString(R.string.restore_purchase_regcode_body, new Object[]{resources.getString(R.string.enter_serial)}));
        // Each row shows its title in the R.id.question view of the item layout, in the order of
        // questions.
        setListAdapter(new ArrayAdapter(getActivity(), R.layout.mrestore_purchases_faq_questions_item, R.id.question, questions));
    }
}
