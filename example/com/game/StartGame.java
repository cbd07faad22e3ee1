/*
 * Runs the app headlessly under Robolectric against a local StandInServer and replays a script
 * file one line at a time. The play test launches once, feeds each kept line to run, and then
 * calls stop. run splits the line into words, and play(List) turns them into a UI action or a
 * static JavaBridgeTemplate call. settle then pumps the main looper until the app goes quiet. The
 * steps share the screens stack of activity controllers, the dialog and toast count last reported,
 * and the exited flag. That flag is set when the security manager installed in launch turns
 * System.exit into an exception, so later lines are skipped.
 */
package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obmebex.sdkall.request.Api;

import org.cocos2dx.javascript.JavaBridgeTemplate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hw.jokebm.PluginLoader;
import standin.StandInServer;

/**
 * The start: runs the app under Robolectric (its host) with the server stand-in on 127.0.0.1 and
 * plays the game script's part, one line of the calls file (-Dcalls=FILE) at a time:
 * a static entry of JavaBridgeTemplate with its words as arguments, or "type TEXT", "tap LABEL",
 * "back", "page JSON" (the web pay page calling OrderData.getData). Options: -DwebPay=true,
 * -DupdateType=N (the backend announces the newer plugin with that update type).
 * Run: mvn -q test -Dtest=StartGame -Dcalls=example/calls.txt
 * The tests drive the app through the same steps (launch, then run one line at a time).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    /**
     * Open activities, oldest first. The last entry is the screen that script steps act on, open
     * pushes new ones, and settle pops finished ones and resumes the one below.
     */
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    StandInServer server;
    /**
     * Set when the app ended its process (System.exit, stopped here so the start can report it).
     */
    boolean exited;
    /**
     * Dialog seen showing at the last report, or null. While it is set, play searches its window
     * instead of the top activity's, and report prints a dialog only when it differs from this
     * one.
     */
    private Dialog shownDialog;
    /**
     * Count of toasts already seen. report prints only when the shown list grows past it, so
     * several toasts arriving in one pass print just the latest text.
     */
    private int shownToasts;

    @Test
    public void play() throws Exception {
        launch();
        // Without -Dcalls the path example/calls.txt is read relative to the working directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            // The # test runs on the untrimmed line, so a comment must start in the first column;
            // an indented # line is played as a command.
            if (!exited && !line.trim().isEmpty() && !line.startsWith("#")) {
                run(line);
            }
        }
        stop();
    }

    /**
     * Starts the server stand-in, points the app at it and launches the manifest's launcher.
     */
    void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token comes from the app's string resource com_game_token. If that resource is
        // absent, getIdentifier returns 0 and getString throws Resources.NotFoundException.
        server = new StandInServer(app.getString(app.getResources().getIdentifier("com_game_token", "string", app.getPackageName())));
        server.start();
        // Installed before any app code runs, so an exit during startup is trapped as well; stop
        // removes it.
        System.setSecurityManager(new ExitTrap());
        // Both base URLs point at the local server before the launcher activity starts, so the
        // app's first requests already reach it.
        Api.SERVER_URL = server.sdkUrl();
        PluginLoader.getInstance().baseUrl = server.backendUrl();
        // Boolean.getBoolean is true only when the property text equals "true", ignoring case.
        server.webPay = Boolean.getBoolean("webPay");
        if (System.getProperty("updateType") != null) {
            // plugin.update.apk has to be set alongside updateType, because new File(null) throws
            // NullPointerException.
            server.serveUpdate(new File(System.getProperty("plugin.update.apk")), 101, Integer.getInteger("updateType"), null);
        }
        // Yields null when the manifest declares no launcher activity, and open then fails on
        // getComponent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher);
        // Drains startup work and any activities the launcher starts before the first script line
        // runs.
        settle();
    }

    void stop() {
        // Removing the trap first lets System.exit behave normally again for the rest of the JVM.
        System.setSecurityManager(null);
        server.stop();
    }

    /**
     * Plays one line of the game script, then lets the app settle.
     */
    void run(String line) throws Exception {
        System.out.println("> " + line);
        try {
            play(words(line));
            settle();
        } catch (Exception e) {
            // The exit can arrive wrapped, for example in the InvocationTargetException of a
            // reflective bridge call. The cause chain is therefore walked until an ExitTrap.Exit
            // turns up or the chain ends.
            Throwable cause = e;
            while (cause != null && !(cause instanceof ExitTrap.Exit)) {
                cause = cause.getCause();
            }
            if (cause == null) {
                // Any other failure propagates unchanged, which ends the play loop before stop.
                throw e;
            }
            // The settle for this line is skipped, and play ignores every later line.
            exited = true;
            System.out.println("[exit] the app ended its process: " + cause.getMessage());
        }
    }

    /**
     * Turns System.exit into an exception, so that the JVM running the start goes on.
     */
    static final class ExitTrap extends SecurityManager {
        /**
         * Unchecked, so it passes through code that does not catch runtime exceptions; its message
         * carries the status, e.g. System.exit(0).
         */
        static final class Exit extends SecurityException {
            Exit(int status) {
                super("System.exit(" + status + ")");
            }
        }

        /**
         * Allows every other check, so installing this manager restricts nothing but exiting.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Runtime.exit consults the manager before halting, so throwing here unwinds the
            // calling thread instead of ending the JVM.
            throw new Exit(status);
        }
    }

    Activity top() {
        // Throws IndexOutOfBoundsException when no screen is open.
        return screens.get(screens.size() - 1).get();
    }

    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        // A double-quoted span becomes one word without its quotes: type "hello world" x gives
        // type, hello world and x. An unclosed quote stays attached to its whitespace-delimited
        // word, and "" yields an empty word.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }

    private void play(List<String> words) throws Exception {
        String command = words.get(0);
        // Argument words are rejoined with single spaces: tap OK  now gives rest "OK now", while
        // tap "OK  now" keeps both spaces.
        String rest = String.join(" ", words.subList(1, words.size()));
        Activity top = top();
        // While a dialog shows, type, tap and page act inside it; back always goes to the top
        // activity.
        View root = shownDialog != null ? shownDialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        switch (command) {
            case "type":
                // Fails with NullPointerException when the tree holds no EditText, since find
                // returns null.
                find(root, EditText.class, null).setText(rest);
                break;
            case "tap":
                // The button's text must equal rest exactly, including case.
                find(root, Button.class, rest).performClick();
                break;
            case "back":
                // A full press is sent, down and then up, because the framework acts on the back
                // key on its up event.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "page":
                // Fetches the object registered as OrderData on the first WebView and calls its
                // getData(String) with rest as the JSON, the way the page's script would.
                Object orderData = shadowOf(find(root, WebView.class, null)).getJavascriptInterface("OrderData");
                Method getData = orderData.getClass().getMethod("getData", String.class);
                // getMethod finds only public methods, but invoking one declared in a non-public
                // class still needs setAccessible.
                getData.setAccessible(true);
                getData.invoke(orderData, rest);
                break;
            default:
                // Takes the first public method with this name and as many parameters as argument
                // words. Overloads with the same count are not told apart.
                for (Method entry : JavaBridgeTemplate.class.getMethods()) {
                    if (entry.getName().equals(command) && entry.getParameterCount() == words.size() - 1) {
                        Object[] args = new Object[entry.getParameterCount()];
                        for (int i = 0; i < args.length; i++) {
                            String word = words.get(i + 1);
                            // A float parameter is parsed from its word, so "6" and "6.0" both
                            // work; every other parameter gets the word as a String.
                            args[i] = entry.getParameterTypes()[i] == float.class ? (Object) Float.parseFloat(word) : word;
                        }
                        // The null target suits static methods. An exception thrown inside arrives
                        // as InvocationTargetException, which run unwraps when looking for an
                        // exit.
                        entry.invoke(null, args);
                        return;
                    }
                }
                // Also reached when the name exists but with a different parameter count.
                throw new IllegalArgumentException("no such call: " + command + " with " + (words.size() - 1) + " words");
        }
    }

    /**
     * The first view of that type (with that text, when given) in the tree.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Searches depth-first, parent before children, so the first match in layout order wins.
        // When text is given, the view is cast to TextView and its text must match exactly.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing in the subtree matches.
        return null;
    }

    private static void texts(View view, List<String> out) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void open(Intent intent) {
        Class<? extends Activity> cls;
        try {
            // The intent must name its component explicitly; a ClassNotFoundException is rethrown
            // as IllegalStateException.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!screens.isEmpty()) {
            // The current top is paused but not stopped before the new activity comes up.
            screens.get(screens.size() - 1).pause();
        }
        // setup drives the new activity all the way to resumed and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        List<String> texts = new ArrayList<>();
        texts(controller.get().getWindow().getDecorView(), texts);
        System.out.println("[screen] " + cls.getSimpleName() + " " + String.join(" ", texts));
    }

    /**
     * Runs the main looper until the app is quiet for a while, following started and finished
     * activities, and prints the toasts and dialogs that come up.
     */
    void settle() throws InterruptedException {
        // Counts consecutive idle passes. Thirty of them with a 50 ms sleep each means roughly 1.5
        // s of calm before settle returns.
        int quiet = 0;
        long deadline = System.currentTimeMillis() + 60_000;
        while (quiet < 30) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the app is still busy after a minute");
            }
            // Read before idle() runs, so a pass that found queued tasks counts as busy.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records startActivity calls. One recorded start is opened per pass,
            // and the loop repeats until none remain.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                busy = true;
                open(started);
            }
            // Walks from the top down, so remove(i) never shifts an index still to be visited.
            for (int i = screens.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = screens.get(i);
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    busy = true;
                    screens.remove(i);
                    controller.pause().stop().destroy();
                    // After removal, i equals the new size only if the removed activity was the
                    // top. With three screens, finishing index 2 resumes index 1, while finishing
                    // the only screen resumes nothing.
                    if (i == screens.size() && i > 0) {
                        screens.get(i - 1).restart().resume();
                        System.out.println("[screen] back to " + screens.get(i - 1).get().getClass().getSimpleName());
                    }
                }
            }
            report();
            if (busy) {
                quiet = 0;
            } else {
                quiet++;
                // The sleep gives other threads, such as server replies, time to post work to the
                // main looper.
                Thread.sleep(50);
            }
        }
    }

    private void report() {
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts.size() > shownToasts) {
            shownToasts = toasts.size();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the newest dialog even after dismissal, so a dismissed one
        // counts as none.
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        // A dialog that is dismissed and then shown again prints a second time, because
        // shownDialog was cleared in between.
        if (dialog != shownDialog && dialog != null) {
            List<String> texts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("[dialog] " + String.join(" ", texts));
        }
        shownDialog = dialog;
    }
}
