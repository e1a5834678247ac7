/*
 * Forwards a click on a native view to the web content: it loads a javascript: URL into the
 * WebView that clicks the first anchor element of the current page. The page must be loaded and
 * contain at least one link, since otherwise the [0] lookup gives undefined and the click call
 * fails inside the page.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;
import android.webkit.WebView;

final class JsLinkClickListener implements View.OnClickListener {

    // vars ----------------------------------------------------------------------------------------

    final AboutFragment fragment;
    final WebView webView;

    // constructors --------------------------------------------------------------------------------

    JsLinkClickListener(AboutFragment fragment, WebView webView) {

        this.fragment = fragment;
        this.webView = webView;
    }

    // OnClickListener -----------------------------------------------------------------------------

    @Override
    public final void onClick(View v) {

        // simulate a click on the first link of the page
        webView.loadUrl("javascript:" +
                "var elements = document.getElementsByTagName('a')[0];" +
                "elements.click();");
    }
}
