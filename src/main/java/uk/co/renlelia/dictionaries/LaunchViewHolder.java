/*
 * Holds the views of a product's launch area. Every view is hidden as it is looked up, and show
 * reveals each one one at a time.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The launch area of a product: open, demo and buy buttons, a status line and the demo's
 * download progress. Everything starts hidden; show() makes a view visible.
 */
final class LaunchViewHolder {
    final View container;
    final Buttons buttons;
    final TextView statusText;
    final TextView sizeText;
    final TextView percentText;
    final ProgressBar progressBar;
    final Button cancelButton;

    LaunchViewHolder(View container) {
        this.container = container;
        this.buttons = new Buttons(container);
        this.statusText = (TextView) hidden(container.findViewById(R.id.launch_status));
        this.sizeText = (TextView) hidden(container.findViewById(R.id.launch_size));
        this.percentText = (TextView) hidden(container.findViewById(R.id.launch_percent));
        this.progressBar = (ProgressBar) hidden(container.findViewById(R.id.launch_progress));
        this.cancelButton = (Button) hidden(container.findViewById(R.id.launch_cancel));
    }

    /**
     * Returns the same view so the call can wrap findViewById inside a cast. The view must exist
     * in the layout, or this throws a NullPointerException.
     */
    static View hidden(View view) {
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Reveals only the given view. The container's own visibility is left as it is.
     */
    void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Groups the three action buttons, found in the same container and hidden in the same way.
     */
    static final class Buttons {
        final Button openButton;
        final Button demoButton;
        final Button buyButton;

        Buttons(View container) {
            openButton = (Button) hidden(container.findViewById(R.id.launch_open));
            demoButton = (Button) hidden(container.findViewById(R.id.launch_demo));
            buyButton = (Button) hidden(container.findViewById(R.id.launch_buy));
        }

        void show(View button) {
            button.setVisibility(View.VISIBLE);
        }
    }
}
