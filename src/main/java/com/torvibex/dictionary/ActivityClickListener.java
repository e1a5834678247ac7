/*
 * Forwards each click to ShareActivity.handleClick, passing the activity it was built with and the
 * clicked view's id.
 */
package com.torvibex.dictionary;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	final ShareActivity activity;

	ActivityClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ShareActivity.handleClick(activity, v.getId());
	}
}
