/*
 * Consumes clicks on expanded groups so tapping cannot collapse them, while clicks on collapsed
 * groups return false and take the default expand.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupCollapseBlocker implements ExpandableListView.OnGroupClickListener {
	final ShareActivity activity;

	GroupCollapseBlocker(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onGroupClick(ExpandableListView l, View v, int grp, long id) {
		return l.isGroupExpanded(grp);
	}
}
