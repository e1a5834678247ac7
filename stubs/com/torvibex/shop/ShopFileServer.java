package com.torvibex.shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's download server, which serves the dictionary and sound files and can't
 * be reached here. A small HTTP file server on the loopback address, on a free port chosen at
 * start, serving the files of one folder by GET with Content-Length, and honouring single
 * "bytes=start-[end]" Range requests (206 with Content-Range) so downloads can resume.
 * It runs only on the JVM; the app reaches it through its download address setting.
 */
public final class ShopFileServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File root;
    private HttpServer server;

    public ShopFileServer(File root) {
        this.root = root.getAbsoluteFile();
    }

    /** Starts serving and returns the base address, e.g. "http://127.0.0.1:40123/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (HttpExchange ex = exchange) {
            final File file = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
            if (!"GET".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            final long size = file.length();
            long start = 0;
            long end = size - 1;
            final String range = ex.getRequestHeaders().getFirst("Range");
            final Matcher m = RANGE.matcher(range == null ? "" : range.trim());
            final boolean partial = m.matches();
            if (partial) {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
                if (start >= size || start > end) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
            }
            final long length = end - start + 1;
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // A length of 0 means chunked to HttpServer, so an empty file is sent with -1 (no body).
            ex.sendResponseHeaders(partial ? 206 : 200, length == 0 ? -1 : length);
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
                in.seek(start);
                final byte[] buffer = new byte[16384];
                long left = length;
                while (left > 0) {
                    final int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) break;
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
        }
    }
}
