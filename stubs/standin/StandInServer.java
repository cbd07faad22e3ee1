package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in: the SDK server (check token, create order, log upload, the web pay page) and the
 * plugin backend (update check, exception reports, plugin download), on 127.0.0.1. Every answer is
 * computed from the request.
 */
public class StandInServer {
    private final String token;
    private final AtomicInteger orders = new AtomicInteger();
    private HttpServer server;
    private byte[] update;
    private int updateVersionCode;
    private int updateType;
    private String updateMd5;
    public boolean webPay;
    /**
     * When set, a plugin download waits for it (at most 10 s): a slow network, for a test.
     */
    public CountDownLatch downloadGate;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public StandInServer(String token) {
        this.token = token;
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                answer(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public String sdkUrl() {
        return url("/main/index.php?m=index&");
    }

    public String backendUrl() {
        return url("/");
    }

    /**
     * Announces the given plugin as an update (md5 null: the file's own md5).
     */
    public void serveUpdate(File apk, int versionCode, int updateType, String md5) throws IOException {
        this.update = Files.readAllBytes(apk.toPath());
        this.updateVersionCode = versionCode;
        this.updateType = updateType;
        this.updateMd5 = md5 != null ? md5 : md5(update);
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException, InterruptedException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new JSONObject(form));
        JSONObject answer = new JSONObject();
        if (path.equals("/main/index.php") && "checkToken".equals(query.get("a"))) {
            String userId = new JSONObject(form.get("args")).optString("userId");
            boolean known = userId.matches("[0-9]*[1-9][0-9]*");
            answer.put("code", known ? 15 : 16).put("message", known ? "success" : "invalid user")
                    .put("data", new JSONObject().put("args", new JSONObject().put("userId", userId)));
        } else if (path.equals("/main/index.php") && "createOrder".equals(query.get("a"))) {
            long money = Long.parseLong(form.get("money"));
            String orderId = "QY" + orders.incrementAndGet() + "_" + form.get("cpOrderId");
            JSONObject data = new JSONObject().put("orderId", orderId).put("money", money);
            if (money > 0) {
                data.put("currency", "USD");
            }
            if (webPay) {
                data.put("cnP", url("/cnp?orderId=" + orderId + "&money=" + money));
            }
            answer.put("code", 15).put("message", "success").put("data", data);
        } else if (path.equals("/cnp")) {
            String page = "<html><body><p>Order " + query.get("orderId") + "</p><script>function paid(){OrderData.getData("
                    + "JSON.stringify({status:1,paySuccessOrderId:'" + query.get("orderId") + "',money:'" + query.get("money")
                    + "'}));}</script><button onclick=\"paid()\">Pay</button></body></html>";
            answer(exchange, 200, page.getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("/log")) {
            boolean signed = md5((form.get("gameAlias") + form.get("channelId") + form.get("apkNum") + form.get("time") + token)
                    .getBytes(StandardCharsets.UTF_8)).equals(form.get("sign"));
            answer.put("code", signed ? 15 : 0).put("message", signed ? "ok" : "sign error");
        } else if (path.endsWith("version/tool/check-for-updates")) {
            if (update != null && Integer.parseInt(query.get("packageVersionCode")) < updateVersionCode) {
                answer.put("status", 1).put("content", new JSONObject().put("packageUrl", url("/plugin/update.apk"))
                        .put("mD5", updateMd5).put("packageSize", update.length).put("updateType", updateType)
                        .put("updateContent", "Plugin " + updateVersionCode + " is out").put("packageVersionName", String.valueOf(updateVersionCode)));
            } else {
                answer.put("status", 0);
            }
        } else if (path.endsWith("exception-log/report")) {
            answer.put("status", 1);
        } else if (path.equals("/plugin/update.apk") && update != null) {
            if (downloadGate != null) {
                downloadGate.await(10, TimeUnit.SECONDS);
            }
            answer(exchange, 200, update);
            return;
        } else {
            answer(exchange, 404, new byte[0]);
            return;
        }
        answer(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> fields(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
