/*
 * Tests MyAsyncHttp and MyRetryInterceptor against a local HTTP server. The server numbers
 * requests from 1, fails the chosen numbers with a 500, and echoes each body back. The callback
 * completes a future that the tests wait on for up to 10 seconds. The tests count the requests the
 * server received to see how many retries were made.
 */
package com.obmebex.sdkall.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.sdkall.http.MyRetryInterceptor;
import com.obmebex.sdkall.interfaces.OnListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A multipart form posted by MyAsyncHttp, to a server that fails the first tries with a 500.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAsyncHttpTest {
    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Completed once by whichever callback runs first, holding the callback name and its text.
     */
    private final CompletableFuture<String[]> result = new CompletableFuture<>();
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aFormRetriedPastAFailureHandsTheBodyToTheCallback() throws Exception {
        // Request 1 fails and request 2 succeeds, so exactly two bodies arrive.
        post(1);
        String[] answer = result.get(10, TimeUnit.SECONDS);

        assertEquals(2, received.size());
        assertTrue(received.get(1), received.get(1).startsWith("multipart/form-data"));
        // (?s) lets .* cross line breaks, so the form part named userId must carry the value
        // 10001.
        assertTrue(received.get(1), received.get(1).matches("(?s).*name=\"userId\"\r\n.*\r\n\r\n10001\r\n.*"));
        assertEquals("onSuccess", answer[0]);
        // The echoed body equals the received entry minus its first line, which holds the
        // Content-Type.
        assertEquals(received.get(1).substring(received.get(1).indexOf('\n') + 1), answer[1]);
    }

    @Test
    public void aServerThatKeepsFailingReachesOnFailure() throws Exception {
        // Every request fails, so the callback reports the last status line after four tries.
        post(Integer.MAX_VALUE);
        String[] answer = result.get(10, TimeUnit.SECONDS);

        assertEquals(4, received.size()); // the first try and three retries
        assertEquals("onFailure", answer[0]);
        assertEquals("statusCode = 500,message = Internal Server Error", answer[1]);
    }

    @Test
    public void eachRequestThroughOneInterceptorHasItsOwnRetries() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new MyRetryInterceptor()).build();
        // Requests 1, 2, 3 and 5 fail. If the retry count were shared, the second call would start
        // with no retries left and return 500.
        Request request = new Request.Builder().url(serve(n -> n <= 3 || n == 5)).build();

        assertEquals(200, client.newCall(request).execute().code()); // tries 1 to 4
        assertEquals(200, client.newCall(request).execute().code()); // tries 5 and 6
    }

    /**
     * Serves a 500 to the requests whose number fails, else echoes the body; answers its address.
     */
    private String serve(IntPredicate fails) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/form", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            received.add(exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(body));
            // received.size() is taken after the add, so the first request is number 1; the body
            // is echoed even with a 500.
            exchange.sendResponseHeaders(fails.test(received.size()) ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Port 0 was bound, so the actual port is read back from the server.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/form";
    }

    /**
     * Serves a 500 to the first failures requests, then echoes the body; posts a form to it.
     */
    private void post(int failures) throws IOException {
        String url = serve(n -> n <= failures);
        HashMap<String, Object> form = new HashMap<>();
        // The Integer value checks that non-string form values are sent as text.
        form.put("userId", 10001);
        form.put("money", "600");
        new MyAsyncHttp(new OkHttpClient(), url, form,
                new BaseJsonCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        result.complete(new String[]{"onSuccess", t});
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        result.complete(new String[]{"onFailure", strMsg});
                    }

                    @Override
                    public void setListener(OnListener listener) {
                    }
                }).execute(0);
    }
}
