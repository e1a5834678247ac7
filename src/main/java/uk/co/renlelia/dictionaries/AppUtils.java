/*
 * A collection of independent static helpers: stream and asset copying, resource lookups, network
 * and package queries, special-offer end dates, the soft keyboard, paths and loading of saved game
 * settings, list sizing, text normalisation and screenshot blurring. Nothing is shared between
 * them apart from the application context taken from LaunchApplication.
 */
package uk.co.renlelia.dictionaries;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvibex.dictionary.LaunchApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helpers shared by the app's screens.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Reads the whole stream, decodes it as UTF-8 and always closes the stream, even when reading
     * fails.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // The loop stops on the first read that returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /** Copies an asset to a file; true when the whole file was written. */
    public static Boolean copyAssetToFile(Context context, String assetPath, File destination) {
        // The data goes to a ".copy" file next to the destination, and only a finished copy is
        // renamed. The destination is therefore never left half written; an IOException deletes
        // the partial file and returns false.
        File partial = new File(destination.getPath() + ".copy");
        try (InputStream in = context.getAssets().open(assetPath)) {
            destination.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(partial)) {
                copy(in, out);
            }
            // The result of the rename is returned, so a copy that was written but could not be
            // renamed also reports false.
            return partial.renameTo(destination);
        } catch (IOException e) {
            partial.delete();
            return false;
        }
    }

    /** The resource an alias resource (such as a drawable pointing at another) stands for. */
    public static int resolveResourceId(Context context, int resId) {
        android.util.TypedValue value = new android.util.TypedValue();
        context.getResources().getValue(resId, value, true);
        // getValue with resolveRefs true follows alias references to the final resource. When the
        // resolved value reports no resource id (0), the id passed in is returned unchanged.
        return value.resourceId != 0 ? value.resourceId : resId;
    }

    public static void executeAsyncTask(AsyncTask task, Object[] params) {
        // The task runs on the thread-pool executor, so it can run alongside other tasks instead
        // of queuing behind them on the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** The string resource "lang_" + code, e.g. lang_de for German; 0 when there is none. */
    public static int getLangStringId(Resources resources, String languageCode) {
        return resources.getIdentifier("lang_" + languageCode, "string", LaunchApplication.getInstance().getPackageName());
    }

    public static String getStringByName(String name) {
        Context context = LaunchApplication.getInstance();
        // A name with no string resource gives identifier 0, and getString then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** The historic price struck through, then the current price: "€4.99 €2.99". */
    public static CharSequence buildHighlightedTitle(PriceInfo priceInfo) {
        SpannableStringBuilder title = new SpannableStringBuilder(priceInfo.historic.text);
        // The span is set before anything is appended and is exclusive at both ends, so it strikes
        // through only the historic price and not the space or the current price.
        title.setSpan(new StrikethroughSpan(), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title.append(' ').append(priceInfo.price.text);
    }

    public static Account[] getGoogleAccounts(Context context) {
        return AccountManager.get(context).getAccountsByType("com.google");
    }

    public static boolean isNetworkConnected(Context context) {
        // With no active network, getActiveNetworkInfo returns null and the result is false.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String formatFileSize(long bytes) {
        return Formatter.formatFileSize(LaunchApplication.getAppContext(), bytes);
    }

    public static String getVersionName(Context context) {
        try {
            // Returns "" when the package manager cannot find the app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Calendar parseDateToCalendar(String format, String text) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Locale.US makes parsing independent of the device language. Text that does not match the
        // format throws ParseException to the caller.
        calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(text));
        return calendar;
    }

    /** The special offer of the catalog runs through the end of its last day. */
    public static boolean isSpecOfferActive() {
        String end = ProductCatalog.getInstance().getSpecOfferEnd();
        // With no end date set, the offer is inactive, and finishIfSpecExpired leaves the activity
        // open.
        return end != null && !isPast(end);
    }

    /**
     * Once the catalog's special offer has ended, the screens of the offer close: finishes the
     * activity and returns true.
     */
    public static boolean finishIfSpecExpired(Activity activity) {
        String end = ProductCatalog.getInstance().getSpecOfferEnd();
        if (end != null && isPast(end)) {
            activity.finish();
            return true;
        }
        return false;
    }

    private static boolean isPast(String lastDay) {
        try {
            // The day is given the time 23:59:59 and compared with now in the device's time zone,
            // so the offer still counts as running throughout its last day.
            return parseDateToCalendar("yyyy-MM-dd HH:mm:ss", lastDay + " 23:59:59").before(Calendar.getInstance());
        } catch (ParseException e) {
            // An unreadable end date counts as ended.
            return true;
        }
    }

    /** Shows the soft keyboard for the view, which takes the focus. */
    public static void showKeyboard(View view) {
        // The view takes focus first so that the keyboard opened by showSoftInput types into it.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void hideKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The files the games' chosen vocabulary of a product (by its id) is saved in: first the
     * chosen words, second the chosen groups.
     */
    public static Pair<String, String> getSettingsFilePaths(String key) {
        // Both files are in the app's private files directory. For key "7" they are
        // games_7_words.json and games_7_groups.json.
        File dir = LaunchApplication.getAppContext().getFilesDir();
        return new Pair<String, String>(new File(dir, "games_" + key + "_words.json").getPath(),
                new File(dir, "games_" + key + "_groups.json").getPath());
    }

    /** The chosen words and groups of a product as saved; an empty list for what was not saved. */
    public static Pair<JSONArray, JSONArray> loadSettingsPair(String key) {
        Pair<String, String> paths = getSettingsFilePaths(key);
        // Each file is read on its own, so a missing groups file still leaves the saved words.
        return new Pair<JSONArray, JSONArray>(readArray(paths.first), readArray(paths.second));
    }

    private static JSONArray readArray(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new JSONArray(readText(in));
        } catch (IOException | JSONException e) {
            // A missing file, a read error or text that is not a JSON array all yield an empty
            // array.
            return new JSONArray();
        }
    }

    /** Makes a list inside a scrolling screen as tall as all its rows. */
    public static void setListViewHeightToContent(ListView list, Context context) {
        ListAdapter adapter = list.getAdapter();
        int height = 0;
        // Each row is measured at most as wide as the screen and with unlimited height, which
        // gives its full natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            row.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        // Dividers sit only between rows. For example, 3 rows of 40 px with a 2 px divider give
        // 120 + 2 × 2 = 124 px, and an empty adapter gives 0.
        list.getLayoutParams().height = height + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        list.requestLayout();
    }

    /** The text without its accents, e.g. "é" gives "e". */
    public static String stripDiacritics(String text) {
        // NFD splits "é" into "e" plus a combining accent, and \p{M} then removes every combining
        // mark.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** A picture of the activity's screen as it is drawn now. */
    public static Bitmap captureScreenshot(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Each side is at least 2 px, so a view that has not been laid out yet (size 0) does not
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(2, screen.getWidth()), Math.max(2, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The picture blurred: each pixel the mean of its 5 x 5 neighbourhood. */
    public static Bitmap blurBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is clipped to the picture, so n is smaller. A corner
                // pixel averages 3 × 3 = 9 pixels and an inner one 25.
                for (int yy = Math.max(0, y - 2); yy <= Math.min(h - 1, y + 2); yy++) {
                    for (int xx = Math.max(0, x - 2); xx <= Math.min(w - 1, x + 2); xx++) {
                        int c = in[yy * w + xx];
                        // >>> keeps alpha unsigned. With >> an alpha of 0xff would become -1 after
                        // the shift.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Each channel is averaged separately and packed back into ARGB. For example,
                // alpha sums of 25 × 255 over n = 25 give 255.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
