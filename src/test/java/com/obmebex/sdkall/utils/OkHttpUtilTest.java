package com.obmebex.sdkall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.obmebex.sdkall.entity.LogInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.TreeMap;

import standin.StandInServer;

/**
 * The log forms reach the log endpoint of the server stand-in, which checks their sign
 * against the app's token.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {
    private StandInServer server;
    private Activity activity;
    private boolean logEnabled;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 for a missing resource, and getString(0) would then throw, failing
        // setup.
        server = new StandInServer(app.getString(app.getResources().getIdentifier("com_game_token", "string", app.getPackageName())));
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The previous setting is kept so stop can restore it for other tests.
        logEnabled = LogUtil.logEnabled;
        LogUtil.logEnabled = true; // the answers show only in the SDK log
    }

    @After
    public void stop() {
        server.stop();
        LogUtil.logEnabled = logEnabled;
    }

    @Test
    public void sendLogAndSendLog2PostFormsWhoseSignTheServerAccepts() throws Exception {
        // LogInfo is a shared singleton; the asserts on type 1 below show that SendLog2 sends
        // these three values.
        LogInfo.getInstance().setUrl(server.sdkUrl() + "a=checkToken");
        LogInfo.getInstance().setParamsString("args={\"userId\":\"10001\"}");
        LogInfo.getInstance().setParamsResult("{\"code\":16}");
        OkHttpUtil.SendLog(server.url("/log"), activity, "crash in level 3");
        OkHttpUtil.SendLog2(server.url("/log"), activity);

        // The sends return before the answers arrive, so this polls up to 200 times 50 ms for two
        // accepted answers.
        for (int i = 0; i < 200 && accepted() < 2; i++) {
            Thread.sleep(50);
        }
        // The message lists the QYSDK log, so a failure shows what the SDK received.
        assertEquals(ShadowLog.getLogsForTag("QYSDK").toString(), 2, accepted());
        Map<String, JSONObject> logs = new TreeMap<>();
        for (String request : server.requests) {
            // Each recorded request reads "METHOD URI {form}"; the URI /log holds no brace, so the
            // first '{' starts the form's JSON.
            JSONObject form = new JSONObject(request.substring(request.indexOf('{')));
            // Keyed by the form's type, with its log field parsed as JSON again; per the asserts,
            // type 2 carries the message and type 1 the LogInfo values.
            logs.put(form.getString("type"), new JSONObject(form.getString("log")));
        }
        assertEquals("crash in level 3", logs.get("2").getString("log"));
        assertEquals(server.sdkUrl() + "a=checkToken", logs.get("1").getString("url"));
        assertEquals("args={\"userId\":\"10001\"}", logs.get("1").getString("data"));
        assertEquals("{\"code\":16}", logs.get("1").getString("result"));
    }

    @Test
    public void anAddressThatIsNotHttpThrows() {
        // Both calls throw before any request goes out, so the server has recorded nothing.
        assertThrows(IllegalArgumentException.class, () -> OkHttpUtil.SendLog("ftp://127.0.0.1/log", activity, "x"));
        assertThrows(IllegalArgumentException.class, () -> OkHttpUtil.SendLog2("127.0.0.1/log", activity));
        assertTrue(server.requests.isEmpty());
    }

    private long accepted() {
        return ShadowLog.getLogsForTag("QYSDK").stream()
                .filter(log -> log.msg.equals("OKHTTP--SUC ={\"code\":15,\"message\":\"ok\"}")).count();
    }
}
