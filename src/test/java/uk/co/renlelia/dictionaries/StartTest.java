/*
 * Starts whatever activity the manifest names as launcher, found through the package manager's
 * launch intent, and checks that its window shows the catalog title. visibleTexts() walks the view
 * tree depth first and collects the non-empty texts of shown TextViews. Native graphics mode lets
 * the decor view be drawn into a bitmap, which is saved as a PNG.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the launcher activity named by the manifest comes up. Run alone, it prints the
 * screen's visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ScreenTest {
    @Test
    public void launcherComesUpWithItsTitle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the intent, so the test follows the manifest instead of naming a
        // screen.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Built directly rather than through start(), so closeAll() does not destroy it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        List<String> texts = visibleTexts(screen, new ArrayList<String>());
        System.out.println("Screen texts: " + texts);
        // The bitmap takes the decor view's laid-out size. The target folder must already exist,
        // or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(texts.contains(activity.getString(R.string.catalog_title)));
    }

    static List<String> visibleTexts(View view, List<String> texts) {
        // A hidden view, or one under a hidden parent, ends the walk for its whole subtree.
        if (!view.isShown()) {
            return texts;
        }
        // Empty texts are left out, so blank labels do not fill the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
        return texts;
    }
}
