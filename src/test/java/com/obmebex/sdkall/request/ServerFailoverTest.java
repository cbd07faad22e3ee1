package com.obmebex.sdkall.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.GameTestBase;
import com.obmebex.sdkall.constants.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The SDK server is down; the backup pages carry the address 127.0.0.1 (as widths of the
 * "asdtitle" rules), where an https stand-in relays to the server stand-in.
 */
public class ServerFailoverTest extends GameTestBase {
    private static final String PAGE = "<style>\n.asdtitle1{width:127px;}\n.asdtitle2{width:0px;}\n"
            + ".asdtitle3{width:0px;}\n.asdtitle4{width:1px;}\n</style>";
    /**
     * Counts /backup requests from the server's handler threads; every hit after the first gets a
     * 404, so a count above one means a second failover started.
     */
    private final AtomicInteger pageHits = new AtomicInteger();
    /**
     * Method and URI of each call the HTTPS relay receives, added from server threads and compared
     * as a whole list, so an extra or repeated call fails the first test.
     */
    private final List<String> reposts = Collections.synchronizedList(new ArrayList<>());
    private final HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
    private HttpServer pages;
    private HttpsServer https;
    private String[] saved;
    private Object savedApi;
    /**
     * Reflective handle on Api's static instance field, kept so restore can set savedApi back.
     */
    private Field apiInstance;

    @Before
    public void serverDown() throws Exception {
        saved = new String[]{Api.SERVER_URL, Constants.SERVERURL, Constants.IPSTR};
        int dead;
        // Binding port 0 picks a free port, and closing the socket right away leaves nothing
        // listening there, so connections to it are refused like a server that is down.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/backup", exchange -> { // served once: a second failover would find no address
            // incrementAndGet makes counting and choosing one atomic step, so even with two
            // requests at once only the one that makes the count 1 gets the page.
            answer(exchange, pageHits.incrementAndGet() == 1 ? 200 : 404, PAGE.getBytes());
        });
        pages.start();
        // The SDK's main address now points at the dead port, so its first call fails.
        Api.SERVER_URL = "http://127.0.0.1:" + dead + "/main/index.php?m=index&";
        // A JSON array of two backup pages; the first is on the dead port as well, so the address
        // can only come from the second, the live page server.
        Constants.BACKUP_IP = new JSONArray().put("http://127.0.0.1:" + dead + "/backup")
                .put("http://127.0.0.1:" + pages.getAddress().getPort() + "/backup").toString();
        // The app's clients trust the platform's default trust store: put the stand-in's certificate there.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty keystore to hold the one certificate.
        trust.load(null, null);
        trust.setCertificateEntry("standin", cert.certificate());
        File file = File.createTempFile("trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            // The password written here must match trustStorePassword below, or the default trust
            // manager cannot open the file.
            trust.store(out, "test".toCharArray());
        }
        // The platform's default trust manager reads these two properties; restore clears them.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "test");
        apiInstance = Api.class.getDeclaredField("instance"); // its client is made after the trust store is set
        apiInstance.setAccessible(true);
        savedApi = apiInstance.get(null);
        // restore sets savedApi back, so later tests get the instance they had.
        apiInstance.set(null, null);
    }

    @After
    public void restore() throws Exception {
        // stop(0) closes the servers at once, without waiting for open exchanges.
        pages.stop(0);
        // Only the first test creates the HTTPS server, so it can be null here.
        if (https != null) {
            https.stop(0);
        }
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        apiInstance.set(null, savedApi);
        Api.SERVER_URL = saved[0];
        Constants.SERVERURL = saved[1];
        Constants.IPSTR = saved[2];
        // These two go back to fixed values, not saved ones; the second test leaves urlEnable
        // false.
        Constants.BACKUP_IP = "";
        Constants.urlEnable = true;
    }

    @Test
    public void aFailedCallIsPostedAgainOverHttpsToTheAddressOnTheBackupPage() throws Exception {
        String standIn = saved[0].substring(0, saved[0].indexOf("/main/"));
        // Port 443 because the address from the page carries no port, so the SDK's https URL uses
        // the default one, as the expected SERVER_URL below shows.
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        // The server presents the held certificate and its key, the same certificate that setup
        // put into the trust store.
        https.setHttpsConfigurator(new HttpsConfigurator(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslContext()));
        https.createContext("/", exchange -> {
            reposts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            HttpURLConnection relay = (HttpURLConnection) new URL(standIn + exchange.getRequestURI()).openConnection();
            // With doOutput set, writing the body turns the connection's default GET into POST,
            // matching the reposted call.
            relay.setDoOutput(true);
            relay.getOutputStream().write(exchange.getRequestBody().readAllBytes());
            answer(exchange, relay.getResponseCode(), relay.getInputStream().readAllBytes());
        });
        https.start();

        // login and script come from GameTestBase; the wait ends once the script bridge receives a
        // login result.
        login("10001");
        waitFor(() -> script().stream().anyMatch(line -> line.startsWith("JavaBridge.onLoginResult(")));

        // The message shows the whole script log when no line carries the user id.
        assertTrue(script().toString(), script().stream().anyMatch(line -> line.contains("\"userId\":\"10001\"")));
        // Exactly one call went over HTTPS: the token check, posted again after its first attempt
        // failed on the dead port.
        assertEquals(Collections.singletonList("POST /main/index.php?m=index&a=checkToken"), reposts);
        assertEquals(1, pageHits.get());
        // The main address is rewritten to https on the page's address, keeping the original path
        // and query.
        assertEquals("https://127.0.0.1/main/index.php?m=index&", Api.SERVER_URL);
        // The address read from the page is also stored in the backup_ip preferences under
        // backup_ip_lastest_key.
        assertEquals("127.0.0.1", RuntimeEnvironment.getApplication().getSharedPreferences("backup_ip", 0)
                .getString("backup_ip_lastest_key", null));
    }

    @Test
    public void aFailureAfterTheFailoverStartsNoOtherFailover() throws Exception {
        login("10001"); // nothing listens on 127.0.0.1:443
        // Ends once a second page request is seen or the latest dialog has closed; a second
        // request would show as a count of 2 even though it got a 404.
        waitFor(() -> pageHits.get() > 1 || !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(1, pageHits.get());
        assertEquals("https://127.0.0.1/main/index.php?m=index&", Api.SERVER_URL);
        // The failed HTTPS call leaves urlEnable false; restore sets it back to true.
        assertFalse(Constants.urlEnable);
        assertFalse(script().stream().anyMatch(line -> line.startsWith("JavaBridge.onLoginResult(")));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s; each round first runs the tasks queued on
        // Robolectric's main looper, so SDK callbacks posted there from network threads get to
        // run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a timeout fails here and not at a later assertion.
        assertTrue(done.getAsBoolean());
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        // The content length is the body's size, and closing the exchange ends the response.
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
