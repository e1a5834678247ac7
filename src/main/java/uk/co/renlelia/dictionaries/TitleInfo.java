/*
 * Tree node for the navigation drawer: a NavigationItem type, an optional data object that changes
 * its title and icon, children kept in the order added, and a free description.
 */
package uk.co.renlelia.dictionaries;

import com.evrivo.pons.DictionaryVariant;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;

/**
 * An entry of the navigation drawer: what it is, the object it stands for and its children.
 */
public final class TitleInfo {
    public final NavigationItem type;
    public final Object data;
    /**
     * Public and mutable; addChild appends, so the drawer order follows insertion order.
     */
    public final ArrayList<TitleInfo> children = new ArrayList<TitleInfo>();
    public CharSequence description;

    public TitleInfo(NavigationItem type) {
        this(type, null);
    }

    public TitleInfo(NavigationItem type, Object data) {
        this.type = type;
        this.data = data;
    }

    public void addChild(TitleInfo child) {
        children.add(child);
    }

    /**
     * The entry's title: a product's name, a state's label, the account's name once a user has
     * signed in (IVS login with data true), else the item's own title.
     */
    public String getTitle() {
        // Checks run in order: a product, then a dictionary state, then the signed-in login entry;
        // anything else, including the login entry with false or null data, falls back to the
        // item's title.
        if (data instanceof CatalogItem) {
            return ((CatalogItem) data).getTitle(" ");
        } else if (data instanceof DictionaryState) {
            return ((DictionaryState) data).getLabel(LaunchApplication.getAppContext());
        } else if (type == NavigationItem.IVS_LOGIN && Boolean.TRUE.equals(data)) {
            return DictionaryVariant.getInstance().getMyAccountTitle(LaunchApplication.getAppContext());
        }
        return type.getTitle();
    }

    /** A product shows its own icon. */
    public int getIcon() {
        if (data instanceof CatalogItem) {
            // The product's icon is found by resource lookup in the app's own package.
            return ((CatalogItem) data).getIconResId(LaunchApplication.getAppResources(),
                    LaunchApplication.getAppContext().getPackageName());
        }
        return type.getIcon();
    }
}
