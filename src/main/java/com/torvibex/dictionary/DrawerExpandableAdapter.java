/*
 * Feeds a two-level navigation drawer from a list of DrawerItem groups, each holding its own
 * children. Rows are inflated through the item's kind and then filled with icon and title. A child
 * row gets the selected background when it is the activity's selectedItem. The static helpers find
 * a group by kind and let the activity expand a group and move the selection of its drawerList to
 * an item.
 */
package com.torvibex.dictionary;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;

import java.util.ArrayList;

import uk.co.renlelia.dictionaries.R;

final class DrawerExpandableAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private ArrayList groups;
	private Resources resources;
	final ShareActivity shareActivity;

	DrawerExpandableAdapter(ShareActivity shareActivity, ActionBarActivity context, ArrayList groups) {
		super();
		this.shareActivity = shareActivity;
		resources = context.getResources();
		this.groups = groups;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the position of the first group with the given kind, or -1 when no group matches.
	 */
	static int groupIndex(DrawerExpandableAdapter adapter, DrawerItemKind kind) {
		return adapter.indexOfGroup(kind);
	}

	// Expands the item's group and moves the selection to the item
	static void expandAndSelect(DrawerExpandableAdapter adapter, DrawerItem item) {
		// A child is found through its parent's group, while a top-level item is its own group.
		int group = adapter.indexOfGroup(item.parent == null ? item.kind : item.parent.kind);
		adapter.shareActivity.drawerList.expandGroup(group);
		if (item.parent != null) {
			// The child's position is its index in the parent's children list, which addChild
			// fills.
			adapter.shareActivity.drawerList.setSelectedChild(group, item.parent.children.indexOf(item), true);
		} else {
			adapter.shareActivity.drawerList.setSelectedGroup(group);
		}
	}

	/**
	 * Linear scan in list order; the first match wins, so duplicate kinds resolve to the earliest
	 * group.
	 */
	private int indexOfGroup(DrawerItemKind kind) {
		int result = -1;
		for (int i = 0, size = groups.size(); i < size; i++) {
			if (((DrawerItem)groups.get(i)).kind == kind) {
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Entries in groups are cast to DrawerItem, so any other type fails here.
	 */
	public final DrawerItem getGroupItem(int groupPosition) {
		return (DrawerItem)groups.get(groupPosition);
	}

	public final DrawerItem getChildItem(int groupPosition, int childPosition) {
		DrawerItem groupItem = getGroupItem(groupPosition);
		return (DrawerItem)groupItem.children.get(childPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	/**
	 * Ids are positions within one group, so children of different groups share the same ids.
	 */
	@Override
	public final long getChildId(int groupPosition, int childPosition) { return childPosition; }

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		DrawerItem item = getChildItem(groupPosition, childPosition);

		View view = item.kind.inflateChild(inflater, convertView, parent, item);

		// The child icon is optional; with a null id the icon view is left as the inflated or
		// reused row already has it.
		if (item.iconResId != null) {
			((ImageView)view.findViewById(R.id.drawer_child_item_icon)).setImageResource(item.iconResId);
		}

		TextView title = (TextView)view.findViewById(R.id.drawer_child_item_title);
		title.setText(item.title);
		// Selection is compared by identity with shareActivity.selectedItem, and the background is
		// set on every bind because rows can come from a reused convertView.
		view.setBackgroundColor(resources.getColor(shareActivity.selectedItem == item ? R.color.drawer_list_item_sel_bg : R.color.drawer_item_child_background));

		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return getGroupItem(groupPosition).children.size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		DrawerItem item = getGroupItem(groupPosition);

		// Unlike child rows, group rows need a non-null icon id, since it is unboxed when set on
		// the icon view.
		View view = item.kind.inflateGroup(inflater, convertView, parent);

		((ImageView)view.findViewById(R.id.drawer_group_item_icon)).setImageResource(item.iconResId);
		((TextView)view.findViewById(R.id.drawer_group_item_title)).setText(item.title);

		ImageView arrow = (ImageView)view.findViewById(R.id.arrow);
		// A childless group hides the arrow with INVISIBLE rather than GONE, so the row keeps its
		// layout; otherwise the arrow shows collapse while expanded and expand while collapsed.
		if (item.children.isEmpty()) {
			arrow.setVisibility(View.INVISIBLE);
		} else {
			arrow.setImageResource(isExpanded? R.drawable.drawer_navigation_collapse : R.drawable.drawer_navigation_expand);
			arrow.setVisibility(View.VISIBLE);
		}
		
		view.setBackgroundColor(resources.getColor(R.color.drawer_list_bg));
		
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
}
