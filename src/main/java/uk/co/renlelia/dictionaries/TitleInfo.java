package uk.co.renlelia.dictionaries;

import java.util.ArrayList;

/**
 * An entry of the navigation drawer: what it is, the object it stands for and its children.
 */
public final class TitleInfo {
    public final NavigationItem type;
    public final Object data;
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
}
