/*
 * Sends real requests through the app's shared OkHttp client, with a RequestCallback wrapping a
 * Recorder. The tests show that a normal server reply reaches onSuccess, an unknown action reaches
 * onServerError and an unreachable port reaches onNetworkError, each with the request code it was
 * sent with. send waits for the first recorded call, then requires that there was only one.
 */
package com.taldavio.shoppingguidemanager.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.squareup.okhttp.Request;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RequestCallbackTest {

    /** Records which callback the reply reached, with the request code it came back with. */
    static class Recorder implements ResponseListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String response, int requestType) {
            // The response body is recorded only on success, so the test can check how it starts.
            calls.add("success " + requestType + " " + response);
        }

        @Override
        public void onServerError(String response, int requestType) {
            calls.add("server " + requestType);
        }

        @Override
        public void onNetworkError(String errorMessage, int requestType) {
            calls.add("network " + requestType);
        }

        @Override
        public void setLoading(boolean isLoading) {
        }
    }

    private String send(String url, int requestType) {
        // A plain Activity is enough here, since it only supplies the Activity that
        // RequestCallback is given.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        ShopApplication.getInstance().getHttpClient().newCall(new Request.Builder().url(url).build())
                .enqueue(new RequestCallback(requestType, recorder, activity));
        TestServer.waitFor(() -> !recorder.calls.isEmpty());
        // Exactly one callback per request, so no outcome may also report a second one.
        assertEquals(1, recorder.calls.size());
        return recorder.calls.get(0);
    }

    @Test
    public void eachOutcomeReachesItsCallback() {
        ApiServer server = TestServer.fresh();
        String reply = send(server.url() + "StoreLogin&userName=shop01&pwd=wrong", 7);
        // A wrong password still counts as success, because the server replied normally with
        // issuccess false.
        assertTrue(reply, reply.startsWith("success 7 {\"issuccess\":false"));
        assertEquals("server 8", send(server.url() + "NoSuchAction", 8));
        // Nothing listens on port 1 of localhost, so the connection fails before any reply
        // arrives.
        assertEquals("network 9", send("http://127.0.0.1:1/api?action=StoreLogin", 9));
    }
}
