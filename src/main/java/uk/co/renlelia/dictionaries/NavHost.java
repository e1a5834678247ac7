/*
 * Contract for screens that host the drawer: they set their title and name their own drawer entry.
 */
package uk.co.renlelia.dictionaries;

/**
 * A screen with the navigation drawer: its title follows the drawer's root item, the entry
 * that stands for the screen.
 */
public interface NavHost {
    /** Shows the screen's title; rootItem is null when no drawer entry stands for the screen. */
    void updateTitle(TitleInfo rootItem);

    NavigationItem getNavigationItem();

    /** Whether the drawer entry stands for this screen. */
    default boolean isRootItem(TitleInfo item) {
        // Entries are matched by their NavigationItem type alone, so every entry of that type
        // counts as the root item.
        return item.type == getNavigationItem();
    }
}
