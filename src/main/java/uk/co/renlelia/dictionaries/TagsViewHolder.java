/*
 * Looks up the four tag views of a product row and hides every child of the container, so callers
 * reveal only the tags that apply through show.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The tags of a product: variant badge, locale tag and discount (as text or image). Each starts
 * hidden.
 */
final class TagsViewHolder {
    final ViewGroup container;
    final ImageView badgeTag;
    final View localeTag;
    final TextView discountText;
    final ImageView discountImage;

    TagsViewHolder(View container) {
        this.container = (ViewGroup) container;
        this.badgeTag = (ImageView) container.findViewById(R.id.tag_badge);
        this.localeTag = container.findViewById(R.id.tag_locale);
        this.discountText = (TextView) container.findViewById(R.id.tag_discount_text);
        this.discountImage = (ImageView) container.findViewById(R.id.tag_discount_image);
        // Loops over all children, not just the four fields, so any other view in the container
        // also starts hidden.
        for (int i = 0; i < this.container.getChildCount(); i++) {
            this.container.getChildAt(i).setVisibility(View.GONE);
        }
    }

    void show(View tag) {
        tag.setVisibility(View.VISIBLE);
    }
}
