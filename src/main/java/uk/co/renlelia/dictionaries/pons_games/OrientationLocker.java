/*
 * Locks an activity to the orientation it is showing now, including upside-down portrait and
 * reversed landscape where the display rotation can tell them apart. One call to
 * setOrientationForRotation reads the current configuration and rotation and requests the matching
 * fixed orientation from the activity given to the constructor.
 */
package uk.co.renlelia.dictionaries.pons_games;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

public final class OrientationLocker {
    Activity activity;
	
	public OrientationLocker(Activity activity){
		this.activity = activity;
	}
	
	@SuppressLint("InlinedApi")
	public final void setOrientationForRotation() {
		switch (this.activity.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			// Below FROYO the display rotation is not read, so only plain portrait or plain
			// landscape is requested.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				// In portrait, rotation 90 or 180 maps to reverse portrait and rotation 0 or 270
				// maps to plain portrait.
				if (this.activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90|| 
						this.activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_180) {
					this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} else {
					this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				// In landscape, rotation 0 or 90 maps to plain landscape and rotation 180 or 270
				// maps to reverse landscape.
				if (this.activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0 || 
						this.activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
					this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			}
			break;
		// Any other orientation value requests nothing, so the current setting stays as it is.
		default:
			break;
		}
	}
}
