package com.taldavio.shoppingguidemanager;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import shopserver.ApiServer;

/** The API stand-in for the tests, and waiting for replies that arrive on the main looper. */
public final class TestServer {

    private TestServer() {
    }

    /** The running stand-in with its state back at the seed. Call before the app is touched. */
    public static ApiServer fresh() {
        ApiServer server = ApiServer.shared();
        try {
            server.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
