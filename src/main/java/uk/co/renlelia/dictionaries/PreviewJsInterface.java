/*
 * Bridges the preview page's script to the settings screen: the page passes its content height,
 * which is converted to device pixels and applied to the fragment's article preview on the UI
 * thread.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

/**
 * The article preview's script interface ("shdd"): the page reports its content height, and the
 * web view is sized to show all of it.
 */
final class PreviewJsInterface {
    final SettingsAppearanceFragment fragment;
    final Context context;

    PreviewJsInterface(SettingsAppearanceFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /** Called from the page's script thread; height is in CSS pixels. */
    @JavascriptInterface
    public void onresize(final int height) {
        // CSS pixels times display density, truncated: a height of 300 at density 2.0 gives 600
        // pixels.
        final int pixels = (int) (height * context.getResources().getDisplayMetrics().density);
        // Posted to the view because the script call arrives off the UI thread, where layout
        // params must not be changed.
        fragment.articlePreview.post(() -> {
            ViewGroup.LayoutParams params = fragment.articlePreview.getLayoutParams();
            params.height = pixels;
            fragment.articlePreview.setLayoutParams(params);
        });
    }
}
