/*
 * JUnit rule and helpers for Robolectric tests that need the app's server. Before each test, it
 * launches stubs/server/server.py with python3 on the port of the base_url string and waits until
 * that port accepts connections. After each test, it destroys the activities started through open
 * and ends the process. The process and the opened controllers are static, so static test helpers
 * can reach them and one server runs at a time. await drives the main looper, which is where
 * answers posted to the main thread get run.
 */
package com.galvovex.qingbaijiang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Runs the server stand-in (stubs/server) on base_url's port, fresh for each test; as a rule it
 * starts before each test and after it stops, destroying the activities that open() started.
 */
public final class TestServer extends ExternalResource {
    private static Process process;
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Starts an activity; stop() destroys it, so that it leaves the EventBus. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through its lifecycle up to visible before returning it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        try {
            stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void start() throws Exception {
        int port = port();
        // Standard output and errors both go to target/server.log, which is rewritten on each
        // start.
        process = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        // Up to 200 connection attempts 25 ms apart, about five seconds; the first successful
        // connection returns.
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("localhost", port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(25);
            }
        }
        fail("server stand-in did not start");
    }

    public static void stop() throws Exception {
        // Covers every activity opened during this test; clearing the list afterwards lets the
        // next test start empty.
        for (ActivityController<?> controller : OPENED) {
            controller.destroy();
        }
        OPENED.clear();
        stopServer();
    }

    public static void stopServer() throws Exception {
        // The null check makes a second call do nothing, e.g. when a test already stopped the
        // server and after() runs.
        if (process != null) {
            process.destroy();
            // Waiting for the exit ensures the process has ended before a later start uses the
            // same port.
            process.waitFor();
            process = null;
        }
    }

    /** The server's answer to a GET of path. */
    public static String get(String path) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path);
        try (Scanner scanner = new Scanner(url.openStream(), "UTF-8")) {
            // "\A" makes the whole stream one token; an empty body leaves no token, and next()
            // throws NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper until condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds 10 ms apart; each round idles the main looper first so posted answers
        // run, then checks the condition.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    private static int port() {
        // Uri.getPort gives -1 when base_url names no explicit port.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
    }
}
