package com.torvibex.dictionary;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	final StartTranslateActivity activity;

	ActivityClickListener(StartTranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Routes every click to one activity handler, keyed by the view id.
		StartTranslateActivity.handleClick(activity, v.getId());
	}
}
