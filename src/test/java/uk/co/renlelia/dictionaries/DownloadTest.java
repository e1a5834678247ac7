/*
 * Downloads fr_de's dictionary and sound files through the catalog rows and the product screen.
 * The files come from a ShopFileServer serving stubs/shop, or from small HttpServer handlers built
 * per test. Each test points the app at a server by writing "download_url" into the Settings
 * preferences and taps a row's download control. It then waits until DictionaryManager reports the
 * file's location, or until a new alert dialog appears. promoteFrDe grants the download without a
 * purchase, and stopServers shuts down whichever server the test started.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.shop.ShopFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Dictionary files downloaded from the shop's stand-in server, from the catalog rows and the
 * product details.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends ScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CatalogItem frDe = ProductCatalog.getInstance().getProduct("fr_de");
    /**
     * Set only by tests that serve files from stubs/shop; null otherwise, which stopServers
     * checks.
     */
    private ShopFileServer shop;
    /**
     * Set only by tests that need replies the file server cannot give: a stalled body or a chosen
     * status.
     */
    private HttpServer server;

    /** The downloads here are fr_de's full dictionary, which its promotion offers without a purchase. */
    @Before
    public void promoteFrDe() throws Exception {
        promote("fr_de");
    }

    @After
    public void stopServers() {
        if (shop != null) shop.stop();
        // Stops at once, with no delay for exchanges still running.
        if (server != null) server.stop(0);
    }

    private void pointShopAt(String url) {
        // The tests choose the server through this setting and can change it between attempts.
        PrefsHelper.getPreferences(context, PrefsHelper.Settings).edit().putString("download_url", url).commit();
    }

    private DictionaryLocation location(CatalogItem item, DictType type) {
        // MISSED before a download, DOWNLOADED once the file is in place.
        return DictionaryManager.getInstance().getLocation(item, type);
    }

    @Test
    public void downloadFromCatalogRowEndsWithOpenButton() throws Exception {
        shop = new ShopFileServer(new File("stubs/shop"));
        // The URL that start returns becomes the download address.
        pointShopAt(shop.start());
        CatalogoFragment fragment = startCatalog();
        row(fragment, "fr_de").findViewById(R.id.dictionary).findViewById(R.id.row_download).performClick();
        waitFor(() -> location(frDe, DictType.DICT) == DictionaryLocation.DOWNLOADED);
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/shop/fr_de.dict").toPath()),
                Files.readAllBytes(DictionaryManager.getInstance().findFile(frDe, DictType.DICT).toPath()));
        View open = row(fragment, "fr_de").findViewById(R.id.launch_open);
        // When the download finishes, the row swaps to the open button.
        assertEquals(View.VISIBLE, open.getVisibility());
    }

    @Test
    public void downloadGoesToTheNextStorageWhenTheFirstLacksRoom() throws Exception {
        shop = new ShopFileServer(new File("stubs/shop"));
        pointShopAt(shop.start());
        // The first storage now lies on a file system with no free space at all.
        File first = new File(((DictionaryPaths) StorageRegistry.getStorages().get(0)).path);
        // The directory must be deleted before a link can take its name.
        Files.delete(first.toPath());
        Files.createSymbolicLink(first.toPath(), new File("/proc").toPath());
        CatalogoFragment fragment = startCatalog();
        row(fragment, "fr_de").findViewById(R.id.dictionary).findViewById(R.id.row_download).performClick();
        waitFor(() -> location(frDe, DictType.DICT) == DictionaryLocation.DOWNLOADED);
        // The file lands under the app's files directory instead.
        assertEquals(new File(context.getFilesDir(), "dictionaries/fr_de.dict"),
                DictionaryManager.getInstance().findFile(frDe, DictType.DICT));
    }

    @Test
    public void soundFileIsOfferedForSaleWithoutAccessAndDownloadsWithIt() throws Exception {
        shop = new ShopFileServer(new File("stubs/shop"));
        pointShopAt(shop.start());
        CatalogoFragment fragment = startCatalog();
        row(fragment, "fr_de").findViewById(R.id.sound1).findViewById(R.id.row_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without access, a sound download shows an offer to buy instead of starting.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.promo_buy_to_get_sound_message), shadowOf(offer).getMessage());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offer opens product details.
        assertEquals(ProductActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // With a market purchase recorded, the same tap downloads the sound file.
        AccessType.setMarketPurchase(frDe);
        row(fragment, "fr_de").findViewById(R.id.sound1).findViewById(R.id.row_download).performClick();
        waitFor(() -> location(frDe, DictType.SOUND1) == DictionaryLocation.DOWNLOADED);
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        // Holds the response half-sent until the test has pressed cancel.
        CountDownLatch cancelled = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread pool lets the handler block on the latch without holding up the server's own
        // thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // Declares 2000 bytes but sends 1000 and waits, so the download stays running until
            // cancel; the latch then releases the handler, which otherwise gives up after 5 s.
            exchange.sendResponseHeaders(200, 2000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1000]);
                out.flush();
                cancelled.await(5, TimeUnit.SECONDS);
                out.write(new byte[1000]);
            } catch (IOException | InterruptedException ignored) {
            }
        });
        server.start();
        pointShopAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        CatalogoFragment fragment = startCatalog();
        row(fragment, "fr_de").findViewById(R.id.dictionary).findViewById(R.id.row_download).performClick();
        // Cancel is pressed only once bytes have arrived, so it stops a transfer in progress.
        waitFor(() -> DictionaryManager.getInstance().getDownloadInfo(frDe, DictType.DICT).currentBytes > 0);

        row(fragment, "fr_de").findViewById(R.id.dictionary).findViewById(R.id.row_cancel).performClick();
        cancelled.countDown();
        waitFor(() -> location(frDe, DictType.DICT) == DictionaryLocation.MISSED);
        // No partial file stays behind.
        assertEquals(null, DictionaryManager.getInstance().findFile(frDe, DictType.DICT));
        // Once it has ended, cancel only redraws.
        row(fragment, "fr_de").findViewById(R.id.dictionary).findViewById(R.id.row_cancel).performClick();
        assertEquals(DictionaryLocation.MISSED, location(frDe, DictType.DICT));
    }

    @Test
    public void demoWithoutItsOwnFileOpensTheBaseOnceDownloaded() throws Exception {
        shop = new ShopFileServer(new File("stubs/shop"));
        pointShopAt(shop.start());
        CatalogItem aeb = ProductCatalog.getInstance().getProduct("aeb");
        CatalogoFragment fragment = startCatalog();
        row(fragment, "aeb").findViewById(R.id.launch_demo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The demo has no file of its own, so it asks to download the base first.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.need_download_base_before_continue), shadowOf(confirm).getMessage());
        assertEquals(DictionaryLocation.MISSED, location(aeb, DictType.DICT));

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming closes the dialog and starts the base download.
        assertFalse(confirm.isShowing());
        waitFor(() -> location(aeb, DictType.DICT) == DictionaryLocation.DOWNLOADED);

        // Now the demo opens the base, whose entries beyond the demo give no article.
        row(fragment, "aeb").findViewById(R.id.launch_demo).performClick();
        WordsActivity words = start(WordsActivity.class, shadowOf(fragment.getActivity()).getNextStartedActivity());
        assertTrue(article(words, "actual").startsWith("Not „aktuell“."));
        assertFalse(article(words, "since").contains("present perfect"));
    }

    /** Taps the word in the dictionary screen's list and reads the article screen it opens. */
    private String article(WordsActivity words, String word) {
        ListView list = (ListView) words.findViewById(R.id.words_pane).findViewById(R.id.list);
        // Compares each row's text with word and clicks the matching position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(word)) {
                list.performItemClick(null, i, i);
            }
        }
        // The click starts ArticleActivity by intent; starting it from that intent shows the
        // article text.
        ArticleActivity article = start(ArticleActivity.class, shadowOf(words).getNextStartedActivity());
        return text(article.findViewById(R.id.article_root), R.id.article);
    }

    @Test
    public void failedDownloadFromTheListShowsItsMessage() throws Exception {
        // The test expects no listener on port 1 of this host, so the connection fails before any
        // reply, which counts as a network error.
        pointShopAt("http://127.0.0.1:1/");
        CatalogoFragment fragment = startCatalog();
        // A new dialog is recognised by comparing the latest one with the one shown before the
        // tap.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(fragment, "fr_de").findViewById(R.id.dictionary).findViewById(R.id.row_download).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals(context.getString(R.string.cant_download_base_check_network),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void eachFailureShowsItsMessageOnce() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The status comes from the first path segment: for /503/ the split gives "" then
            // "503", so [1] is 503; -1 means no body.
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().split("/")[1]), -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ProductActivity activity = start(ProductActivity.class,
                new Intent(context, ProductActivity.class).putExtra(ProductActivity.EXTRA_PRODUCT, "fr_de"));
        // Server errors 503 and 404 ask to try later; a refused connection asks to check the
        // network.
        String[][] cases = {
                {base + "503/", context.getString(R.string.cant_download_base_try_later)},
                {base + "404/", context.getString(R.string.cant_download_base_try_later)},
                {"http://127.0.0.1:1/", context.getString(R.string.cant_download_base_check_network)},
        };
        for (String[] failure : cases) {
            pointShopAt(failure[0]);
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            activity.findViewById(R.id.dictionary).findViewById(R.id.row_download).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // The failing URL labels any mismatch.
            assertEquals(failure[0], failure[1], shadowOf(alert).getMessage());
            // A failed download leaves the dictionary missing.
            assertEquals(DictionaryLocation.MISSED, location(frDe, DictType.DICT));
            // Dismissed, so the next round needs a new alert to differ from this one.
            alert.dismiss();
        }
    }
}
