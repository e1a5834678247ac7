/*
 * Looks up the two promotion text views under a container and leaves the block hidden.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;
import android.widget.TextView;

/**
 * The promotion lines of a product; hidden until the caller fills and shows them.
 */
final class PromoViewHolder {
    final View container;
    final TextView firstLine;
    final TextView secondLine;

    PromoViewHolder(View container) {
        this.container = container;
        this.firstLine = (TextView) container.findViewById(R.id.promo_first_line);
        this.secondLine = (TextView) container.findViewById(R.id.promo_second_line);
        container.setVisibility(View.GONE);
        // Clears any second line set in the layout, so callers that fill only the first line show
        // no leftover text.
        secondLine.setText(null);
    }
}
