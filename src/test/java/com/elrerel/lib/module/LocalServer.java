/*
 * Runs a JDK HttpServer on a loopback port the system picks, so tests can point the library at it.
 * Each request goes through the private answer method, which records the path and the whole body
 * and then hands the exchange to whichever Answer is set. Handlers run on server threads while
 * tests read from the main thread, so the recorded lists are copy-on-write and the settings are
 * volatile. The static await pumps the Robolectric main looper, so main-thread callbacks still run
 * while a test waits.
 */
package com.elrerel.lib.module;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A server on 127.0.0.1 answering every request with the status and body set last, or through answer; it keeps each request's path and body. */
public class LocalServer {
    public interface Answer {
        void answer(HttpExchange exchange, byte[] body) throws IOException;
    }

    /**
     * The lambda reads status and reply when a request arrives, not when it is created, so a later
     * reply() call still changes what the next request gets.
     */
    public volatile Answer answer = (exchange, body) -> send(exchange, this.status, this.reply);
    public final List<String> paths = new CopyOnWriteArrayList<>();
    final List<byte[]> bodies = new CopyOnWriteArrayList<>();
    volatile int status = 200;
    volatile byte[] reply = new byte[0];
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system choose a free port, which url() reads back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so every request reaches answer(HttpExchange).
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void reply(int status, String body) {
        this.status = status;
        this.reply = body.getBytes(StandardCharsets.UTF_8);
    }

    /** Holds each request until the returned latch is counted down (ten seconds at most), then answers status with no body. */
    public CountDownLatch holdThen(int status) {
        CountDownLatch release = new CountDownLatch(1);
        answer = (exchange, body) -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            send(exchange, status, new byte[0]);
        };
        return release;
    }

    public String body(int i) {
        return new String(bodies.get(i), StandardCharsets.UTF_8);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        paths.add(exchange.getRequestURI().getPath());
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        try (InputStream body = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = body.read(buffer)) > 0; ) in.write(buffer, 0, n);
        }
        // The body is stored before the Answer runs, so body(i) follows arrival order even when an
        // Answer blocks; body(1) is the second request.
        bodies.add(in.toByteArray());
        answer.answer(exchange, in.toByteArray());
    }

    static void send(HttpExchange exchange, int status, byte[] out) throws IOException {
        // A length of -1 tells HttpServer there is no body, while 0 would mean chunked encoding of
        // unknown length, so an empty reply is sent as -1.
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // fail throws an AssertionError, so the loop stops at the deadline rather than
            // spinning on.
            if (System.currentTimeMillis() > end) fail("timed out");
            // Runs the tasks queued on the main thread, such as callbacks posted by background
            // work, before done is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
