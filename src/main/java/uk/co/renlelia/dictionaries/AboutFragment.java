/*
 * Builds the about page as an HTML string and shows it in a WebView. A tapped link in the page
 * goes to an external browser through BrowserLinks, not into the view. The separate link button is
 * hidden whenever the catalog has no brand URL, which is the same test buildHtml uses to decide
 * whether to write the anchor. showEula is a static helper that opens the variant's licence in an
 * alert dialog with clickable links.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.pons.DictionaryVariant;

/**
 * The about screen: the app's full name and version, the catalog's product code, and the brand's
 * web page, which the link button opens.
 */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_view, container, false);
        WebView web = (WebView) view.findViewById(R.id.about_web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new BrowserLinks());
        // The base URL is null because the page is built entirely from the string and loads
        // nothing relative.
        web.loadDataWithBaseURL(null, buildHtml(), "text/html", "UTF-8", null);
        View link = view.findViewById(R.id.about_link);
        link.setOnClickListener(new JsLinkClickListener(this, web));
        // Uses the same emptiness test as buildHtml, so the button and the anchor in the page
        // appear or disappear together.
        link.setVisibility(TextUtils.isEmpty(ProductCatalog.getInstance().getBrandWebUrl()) ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * Every inserted value goes through htmlEncode, so characters such as <, & or quotes in the
     * app name, version, product code or URL stay text and cannot break the markup or the href
     * attribute.
     */
    final String buildHtml() {
        ProductCatalog catalog = ProductCatalog.getInstance();
        StringBuilder html = new StringBuilder("<html><body><h3>")
                .append(TextUtils.htmlEncode(getString(R.string.about_text, getString(R.string.mapp_name_full),
                        AppUtils.getVersionName(getActivity()))))
                .append("</h3><p>").append(TextUtils.htmlEncode(catalog.getProductCode())).append("</p>");
        // Without a brand URL the page ends after the product code paragraph.
        if (!TextUtils.isEmpty(catalog.getBrandWebUrl())) {
            html.append("<p><a href=\"").append(TextUtils.htmlEncode(catalog.getBrandWebUrl())).append("\">")
                    .append(TextUtils.htmlEncode(getString(R.string.info_brand_web))).append("</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    /** Info → EULA: the variant's licence text. */
    static AlertDialog showEula(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.info_eula)
                .setMessage(Html.fromHtml(DictionaryVariant.getInstance().getEula()))
                .setPositiveButton(R.string.ok, null)
                .create();
        // The dialog's message view exists only after show(), which is why the movement method is
        // set after this call. Html.fromHtml turns the licence's anchors into URL spans, and
        // LinkMovementMethod makes them respond to taps.
        dialog.show();
        // the terms-of-use link of the variant opens its address
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return dialog;
    }

    /** A link of the page opens in the browser. */
    final class BrowserLinks extends WebViewClient {
        /**
         * Returning true tells the WebView not to load the URL itself, so each tapped link opens
         * through an ACTION_VIEW intent in an external app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
    }
}
