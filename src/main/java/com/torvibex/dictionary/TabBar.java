/*
 * Tab strip for the verb-table screen. The constructor gives the scroll view a single horizontal
 * row, addTab appends a button and its page, and finishTabs selects the first tab. select makes
 * exactly one button active and puts that tab's adapter on its page's list. TabFinder reads tabs
 * and selected.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evrivo.widget.TabButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the verb-table screen in a strip; the selected tab's page fills the list.
 */
final class TabBar {
    /** A tab: what it shows, its page and its button. */
    static final class Tab {
        final TabInfo info;
        final TabPage page;
        final TabButton button;

        Tab(TabInfo info, TabPage page, TabButton button) {
            this.info = info;
            this.page = page;
            this.button = button;
        }
    }

    final View tabStrip;
    final List<Tab> tabs = new ArrayList<Tab>();
    /**
     * Null until finishTabs runs.
     */
    Tab selected;
    private final Context context;
    private final LinearLayout buttons;
    private final TabSelectListener listener;

    TabBar(Context context, HorizontalScrollView tabStrip, TabSelectListener listener) {
        this.context = context;
        this.tabStrip = tabStrip;
        this.listener = listener;
        buttons = new LinearLayout(context);
        // Views the strip held before are removed, because a HorizontalScrollView takes only one
        // direct child.
        tabStrip.removeAllViews();
        tabStrip.addView(buttons);
    }

    static void addTab(final TabBar bar, TabInfo info, TabPage page) {
        TabButton button = new TabButton(bar.context);
        button.setText(info.title);
        button.setListName(info.title);
        button.setCompoundDrawablesWithIntrinsicBounds(info.iconRes, 0, 0, 0);
        // 8 dp between icon and label, converted to pixels by the screen density: at density 2.0
        // this gives 16 px.
        button.setCompoundDrawablePadding((int) (8 * bar.context.getResources().getDisplayMetrics().density));
        final Tab tab = new Tab(info, page, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap always notifies the listener.
                bar.select(true, tab);
            }
        });
        // as wide as its label: the strip scrolls, so a share of its width would cut the label
        bar.buttons.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        bar.tabs.add(tab);
    }

    /** All tabs are added: the first one shows. */
    static void finishTabs(TabBar bar) {
        // The first tab shows without notifying the listener. With no tab added, get(0) throws
        // IndexOutOfBoundsException.
        bar.select(false, bar.tabs.get(0));
    }

    /** Shows the tab's page; with notify the listener hears of it. */
    void select(boolean notify, Tab tab) {
        selected = tab;
        for (Tab t : tabs) {
            t.button.setActive(t == tab);
        }
        // The adapter is set anew on every selection, so the list shows whatever adapter the page
        // holds at that moment.
        tab.page.listView.setAdapter(tab.page.adapter);
        if (notify) {
            listener.onTabSelected(tab);
        }
    }
}
