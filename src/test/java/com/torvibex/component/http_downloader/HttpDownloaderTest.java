/*
 * Drives HttpDownloader against two local servers. A ShopFileServer serves a random 100000-byte
 * file from a temporary folder, and a JDK HttpServer answers with a chosen status code, an endless
 * redirect or a slow body. A listener registered in setUp logs every event as a string and files
 * each terminal state under its URL. download and await poll that map while running Robolectric's
 * main looper. The tests then assert the final status, the bytes on disk, whether a ".part" file
 * remains and the order of events.
 */
package com.torvibex.component.http_downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torvibex.shop.ShopFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final HttpDownloader downloader = new HttpDownloader();
    /**
     * Each entry is "TYPE value": state events carry the status and progress events the current
     * byte count, e.g. "PROGRESS 100000".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the last DownloadInfo per request URL; a URL becomes a key only once a state other
     * than CONNECTING or DOWNLOADING has arrived for it.
     */
    private final Map<String, DownloadInfo> ended = new ConcurrentHashMap<>();
    private final byte[] data = new byte[100000];
    private ShopFileServer shop;
    private String shopUrl;
    /** Answers what the shop never does: a given code, a redirect loop, a slow body. */
    private HttpServer odd;
    private String oddUrl;

    @Before
    public void setUp() throws Exception {
        // The fixed seed gives the same content on every run. Random bytes make any misplaced or
        // refetched range show up in the byte comparison.
        new Random(7).nextBytes(data);
        final File folder = tmp.newFolder("shop");
        Files.write(new File(folder, "a.dict").toPath(), data);
        shop = new ShopFileServer(folder);
        // start returns the base URL, and file names are appended directly, as in shopUrl +
        // "a.dict".
        shopUrl = shop.start();

        // Port 0 lets the system pick a free port, and the loopback address keeps the server local
        // to the test machine.
        odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets the slow handler sleep without blocking the other contexts' requests.
        odd.setExecutor(Executors.newCachedThreadPool());
        odd.createContext("/code/", ex -> {
            // The status comes from the path after "/code/", which is six characters long:
            // "/code/503" answers 503. Length -1 sends no body.
            ex.sendResponseHeaders(Integer.parseInt(ex.getRequestURI().getPath().substring(6)), -1);
            ex.close();
        });
        odd.createContext("/loop", ex -> {
            // Every answer points back at the same path, so following redirects never ends on its
            // own.
            ex.getResponseHeaders().set("Location", "/loop");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        odd.createContext("/slow", ex -> {
            // Declares 10000 bytes and sends them as 100 chunks of 100 bytes, 20 ms apart, about
            // two seconds in all. This gives a cancel time to land in mid-transfer.
            ex.sendResponseHeaders(200, 10000);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 100; i++) {
                    out.write(new byte[100]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (InterruptedException ignored) {
            }
        });
        odd.start();
        oddUrl = "http://127.0.0.1:" + odd.getAddress().getPort() + "/";

        downloader.addListener((info, type) -> {
            events.add(type + " " + (type == DownloadListener.Type.STATE ? info.status : info.currentBytes));
            // Only a state past CONNECTING and DOWNLOADING counts as the end, so a URL in ended
            // means await can stop waiting.
            if (type == DownloadListener.Type.STATE && info.status != Status.CONNECTING && info.status != Status.DOWNLOADING) {
                ended.put(info.request.url, info);
            }
        });
    }

    @After
    public void tearDown() {
        shop.stop();
        // stop(0) closes the server without waiting for open exchanges, such as a slow body still
        // sending.
        odd.stop(0);
    }

    @Test
    public void downloadFromShopSucceeds() throws Exception {
        // The "dicts" folder does not exist yet, so success also shows that missing parent folders
        // get created.
        final File dest = new File(tmp.getRoot(), "dicts/a.dict");
        final DownloadInfo end = download(shopUrl + "a.dict", dest);

        assertEquals(Status.SUCCESSFULL, end.status);
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        // During the transfer the data goes to the destination path plus ".part"; after success
        // that file must be gone.
        assertFalse(new File(dest.getPath() + ".part").exists());
        assertEquals(data.length, end.request.fileSize);
        // The first two events must be CONNECTING then DOWNLOADING. The last two must be the
        // full-size progress then SUCCESSFULL.
        assertEquals(Arrays.asList("STATE CONNECTING", "STATE DOWNLOADING"), events.subList(0, 2));
        assertEquals(Arrays.asList("PROGRESS 100000", "STATE SUCCESSFULL"), events.subList(events.size() - 2, events.size()));
        // consume returns true the first time only; a second call on the same info returns false.
        assertTrue(end.consume());
        assertFalse(end.consume());
    }

    @Test
    public void resumeFetchesOnlyTheRest() throws Exception {
        final File dest = new File(tmp.getRoot(), "a.dict");
        // The kept part differs from the server's bytes, so a refetch of it would show.
        final byte[] kept = new byte[40000];
        // 40000 zero bytes left as a partial file should make the download ask only for the bytes
        // from offset 40000 on.
        Files.write(new File(dest.getPath() + ".part").toPath(), kept);

        assertEquals(Status.SUCCESSFULL, download(shopUrl + "a.dict", dest).status);
        final byte[] expected = data.clone();
        // Expected result: the first 40000 bytes are zeros as kept, the rest are the server's
        // bytes. A full refetch would instead leave data unchanged.
        Arrays.fill(expected, 0, kept.length, (byte) 0);
        assertArrayEquals(expected, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void cancelEndsWithNoFile() throws Exception {
        final File dest = new File(tmp.getRoot(), "b.dict");
        final String url = oddUrl + "slow";
        // Calls start directly, not download, because the test must act before the download ends.
        downloader.start(new DownloadRequest(url, dest, null));
        // Waiting for the first 100-byte chunk makes the cancel land while the body is still
        // arriving.
        await(() -> events.contains("PROGRESS 100"));
        assertTrue(downloader.cancel(url));
        // The CANCELED state arrives later through the listener, not from cancel itself.
        await(() -> ended.containsKey(url));

        assertEquals(Status.CANCELED, ended.get(url).status);
        assertFalse(dest.exists());
        assertFalse(new File(dest.getPath() + ".part").exists());
        assertFalse(downloader.isRunning(url));
    }

    @Test
    public void failuresMapToTheirStatus() throws Exception {
        // The shop has no missing.dict, and its error answer falls into the catch-all 400–600
        // status.
        assertEquals(Status.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER, fail(shopUrl + "missing.dict"));
        assertEquals(Status.HTTP_CODE_500_INTERNAL_ERROR, fail(oddUrl + "code/500"));
        assertEquals(Status.HTTP_CODE_503_UNAVAILABLE, fail(oddUrl + "code/503"));
        // 304 has no status of its own here, so it lands in the unhandled 300–400 range.
        assertEquals(Status.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT, fail(oddUrl + "code/304"));
        assertEquals(Status.TOO_MANY_REDIRECTS, fail(oddUrl + "loop"));
        final int closedPort;
        // Binding and then closing a server socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(Status.NETWORK_UNAVAILABLE, fail("http://127.0.0.1:" + closedPort + "/a.dict"));

        // A server that answers a resume with the whole file: the partial file is dropped.
        final File part = new File(tmp.getRoot(), "c.dict.part");
        // Ten bytes in a part file make the downloader ask to resume. "/code/200" answers a plain
        // 200 with no body, which is not a partial answer.
        Files.write(part.toPath(), new byte[10]);
        assertEquals(Status.HTTP_CANNOT_RESUME, download(oddUrl + "code/200", new File(tmp.getRoot(), "c.dict")).status);
        assertFalse(part.exists());

        // A regular file used as the parent folder makes the write fail, giving FILE_ERROR.
        final File notADir = tmp.newFile();
        assertEquals(Status.FILE_ERROR, download(shopUrl + "a.dict", new File(notADir, "a.dict")).status);
    }

    private Status fail(String url) throws Exception {
        // Names come from the count of ended downloads so far (f0, f1, ...); each earlier call
        // added one entry, so no name repeats within a test.
        final File dest = new File(tmp.getRoot(), "f" + ended.size());
        final Status status = download(url, dest).status;
        // A failed download must leave no destination file.
        assertFalse(dest.exists());
        return status;
    }

    private DownloadInfo download(String url, File dest) throws Exception {
        // start must accept the request; a false return fails the test here rather than as a
        // timeout.
        assertTrue(downloader.start(new DownloadRequest(url, dest, null)));
        await(() -> ended.containsKey(url));
        return ended.get(url);
    }

    /** Runs the main looper until done holds, for at most 10 seconds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling delivers the callbacks posted to the main looper; the short sleep lets the
            // server and downloader threads get on between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
