/*
 * Supplies the drawer's expandable list. Groups are the TitleInfo items, and children are each
 * group's children list. The group and child row layouts share the bind step, which sets title and
 * icon and highlights the drawer's root item.
 */
package uk.co.renlelia.dictionaries;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer's groups and their entries; the root item of the screen is highlighted.
 */
final class DrawerAdapter extends BaseExpandableListAdapter {
    final DrawerController drawer;
    /**
     * Used as given, not copied, so changes to this list show only after the list is told its data
     * changed.
     */
    final ArrayList<TitleInfo> items;

    DrawerAdapter(DrawerController drawer, ArrayList<TitleInfo> items) {
        this.drawer = drawer;
        this.items = items;
    }

    TitleInfo getGroupItem(int groupPosition) {
        return items.get(groupPosition);
    }

    TitleInfo getChildItem(int groupPosition, int childPosition) {
        return items.get(groupPosition).children.get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change when items move. That is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = bind(getGroupItem(groupPosition), R.layout.drawer_group_row, convertView, parent);
        ((ImageView) row.findViewById(R.id.drawer_expand)).setImageResource(getChildrenCount(groupPosition) == 0 ? 0
                : isExpanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TitleInfo item = getChildItem(groupPosition, childPosition);
        View row = bind(item, R.layout.drawer_child_row, convertView, parent);
        TextView description = (TextView) row.findViewById(R.id.drawer_description);
        description.setText(item.description);
        // An empty or null description hides the second line, so the title row keeps a single-line
        // height.
        description.setVisibility(TextUtils.isEmpty(item.description) ? View.GONE : View.VISIBLE);
        return row;
    }

    private View bind(TitleInfo item, int layout, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Because of that, every field, the background included, must be
        // reset here, or a row would keep the state of an earlier item.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ((TextView) row.findViewById(R.id.drawer_title)).setText(item.getTitle());
        ((ImageView) row.findViewById(R.id.drawer_icon)).setImageResource(item.getIcon());
        // The root item is compared by identity, so only the exact TitleInfo object the drawer
        // holds is highlighted. Resource 0 removes the highlight from recycled rows.
        row.setBackgroundResource(item == drawer.rootItem ? R.color.action_mode_item_checked : 0);
        return row;
    }
}
