/*
 * A Button that carries the name of the list it shows and an active flag. The flag is kept in step
 * with the view's selected state and typeface.
 */
package com.evrivo.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

/**
 * A tab of a result strip: the name of the list it shows, drawn bold while active.
 */
public class TabButton extends Button {
    private String listName;
    private boolean active;

    public TabButton(Context context) {
        super(context);
    }

    /**
     * Sets the flag, the selected state and the typeface together, so state selectors and the bold
     * text always match isActive.
     */
    public void setActive(boolean active) {
        this.active = active;
        setSelected(active);
        setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
    }

    public boolean isActive() {
        return active;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getListName() {
        return listName;
    }
}
