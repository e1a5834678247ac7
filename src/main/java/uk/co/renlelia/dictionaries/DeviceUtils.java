/*
 * Static helpers that read screen-class flags from the app's resources and adjust layout params of
 * views on settings and list screens.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvibex.dictionary.LaunchApplication;

/**
 * What kind of screen the app runs on.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Tablets show a second pane beside a list. */
    public static boolean isTablet() {
        // Reads the application context's resources, so no activity is needed.
        return LaunchApplication.getAppContext().getResources().getBoolean(R.bool.is_tablet);
    }

    /** Small screens draw shorter catalog rows. */
    public static boolean isCompactMode() {
        return LaunchApplication.getAppContext().getResources().getBoolean(R.bool.is_compact);
    }

    /** Keeps a settings row no wider than settings_max_width; narrower screens give it their width. */
    public static void applyContainerWidth(View container) {
        Resources resources = container.getResources();
        int max = resources.getDimensionPixelSize(R.dimen.settings_max_width);
        // Example: with a max of 600 px, a 1080 px wide screen gets 600 and a 480 px one
        // MATCH_PARENT; the container must already have layout params.
        container.getLayoutParams().width = resources.getDisplayMetrics().widthPixels > max ? max
                : ViewGroup.LayoutParams.MATCH_PARENT;
        container.requestLayout();
    }

    /** Gives the screen's side spacers the weight of the dimension resource, e.g. 0.25 on tablets. */
    public static void applySpacerWeight(Activity activity, int weightRes) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows a resource reference to its final value before getFloat reads
        // it.
        activity.getResources().getValue(weightRes, value, true);
        for (int id : new int[]{R.id.spacer_left, R.id.spacer_right}) {
            View spacer = activity.findViewById(id);
            ((LinearLayout.LayoutParams) spacer.getLayoutParams()).weight = value.getFloat();
            spacer.requestLayout();
        }
    }
}
