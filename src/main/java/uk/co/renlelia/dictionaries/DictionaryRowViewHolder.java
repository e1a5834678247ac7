/*
 * Holds the views of a single download row and the area around it, so a caller can reveal one view
 * together with its row.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A download row for one file of a product: its download button, or the size, percent, progress
 * bar and cancel button of a running download. Everything starts hidden.
 */
final class DictionaryRowViewHolder {
    final View parent;
    final View row;
    final Button downloadButton;
    final TextView sizeText;
    final TextView percentText;
    final ProgressBar progressBar;
    final Button cancelButton;

    /**
     * Each view is hidden through LaunchViewHolder.hidden, which returns the view it hid so the
     * cast and assignment fit in one line. The row and parent keep their visibility until show is
     * called.
     */
    DictionaryRowViewHolder(View parent, View row) {
        this.parent = parent;
        this.row = row;
        this.downloadButton = (Button) LaunchViewHolder.hidden(row.findViewById(R.id.row_download));
        this.sizeText = (TextView) LaunchViewHolder.hidden(row.findViewById(R.id.row_size));
        this.percentText = (TextView) LaunchViewHolder.hidden(row.findViewById(R.id.row_percent));
        this.progressBar = (ProgressBar) LaunchViewHolder.hidden(row.findViewById(R.id.row_progress));
        this.cancelButton = (Button) LaunchViewHolder.hidden(row.findViewById(R.id.row_cancel));
    }

    /** Shows the view, and the row and area it is in. */
    void show(View view) {
        // Showing a view alone would leave it invisible while its row or area is hidden, so all
        // three are set visible.
        view.setVisibility(View.VISIBLE);
        row.setVisibility(View.VISIBLE);
        parent.setVisibility(View.VISIBLE);
    }
}
