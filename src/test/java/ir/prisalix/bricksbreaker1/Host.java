/*
 * Plays Android's part for the screen tests. It clears the B4A modules' static process state and
 * starts the local game server once per JVM. It builds the activities and the starter service each
 * screen starts and keeps those activities on a stack, top first. A test calls start, then next
 * after a click that starts a screen and finished after one that closes it. idle and await move
 * the paused main looper, and answer clicks modal dialogs from a background thread. stack,
 * generation and lastAnswered are static, so they are shared by every test in the JVM.
 */
package ir.prisalix.bricksbreaker1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part in the tests: a fresh process, the game-server stand-in, the package-name check's body, the starter
 * and the activities created as Android would, the main looper idled, and modal dialogs answered.
 */
final class Host {
    /** The activities, the one on top first. */
    static final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    private Host() {
    }

    /** B4A keeps process state in static fields, which Robolectric does not reset between tests: start afresh. */
    static void freshProcess() throws Exception {
        // Fields a module lacks are skipped. Among booleans only isFirst becomes true, and the
        // type check keeps null from being set on a primitive, which would throw.
        for (Class<?> c : new Class<?>[] {main.class, selectlevel.class, lb_act.class, game.class, shop.class, starter.class}) {
            for (String name : new String[] {"processBA", "mostCurrent", "previousOne", "isFirst", "afterFirstLayout", "processGlobalsRun"}) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? name.equals("isFirst") : null);
                } catch (NoSuchFieldException e) {
                    // not every module has every field
                }
            }
        }
        // A clock-derived ANDROID_ID makes each run a new device to the server, unless a caller
        // writes its own id afterwards as LbActTest.start does.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "T" + Long.toHexString(System.nanoTime()));
        stack.clear();
        // Answer threads from earlier tests stop once their captured generation no longer equals
        // this one.
        generation++;
        // The leaderboard socket sits in the static game variables, so it is closed before they
        // are replaced. The null checks cover the first run, when nothing exists yet.
        if (g._gamevars != null && g._gamevars._leaderboard != null && g._gamevars._leaderboard._socket.IsInitialized())
            g._gamevars._leaderboard._socket.Close();
        server();
    }

    /** Starts the game-server stand-in once, unless it is running already. */
    static void server() throws Exception {
        // A successful connect to port 8888 means a server is already up, and this probe socket is
        // closed at once.
        try (Socket s = new Socket("127.0.0.1", 8888)) {
            return;
        } catch (Exception e) {
            // not running yet
        }
        // Runs the server source in a separate JVM, relative to the working directory. The
        // shutdown hook kills it when the test JVM exits.
        Process p = new ProcessBuilder("java", "stubs/server/GameServer.java").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Blocks until the ready line appears. If the process ends first, readLine gives null and
        // the loop ends without an error.
        for (String line = out.readLine(); line != null && !line.contains("GameServer ready"); line = out.readLine())
            ;
        // Output after the ready line is read on a daemon thread so the child never stalls on a
        // full pipe.
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
    }

    /** Starts the app as Android would, passes the package-name check (its body) and returns the level screen. */
    static selectlevel start() throws Exception {
        freshProcess();
        // main is set up and the starter runs before the check body, so the level screen started
        // afterwards is what next builds. The cast fails if main started anything else.
        stack.push(Robolectric.buildActivity(main.class).setup());
        services();
        passCheck(main.processBA, ((main) stack.peek().get())._activity);
        return (selectlevel) next();
    }

    /** What the body of the package-name check in variables._initialize does, for an activity the test has built. */
    static void passCheck(BA ba, ActivityWrapper activity) throws Exception {
        variables v = g._gamevars;
        v._initialize(ba, activity);
        v._fontsize = g._calc_textsizecalibrator(v.getActivityBA(), activity);
        // Fields 1 to 3 match the _lb_fieldcode values that LbActTest waits for after the General
        // and Weekly boards load.
        v._leaderboard._initialize(v.ba, "LeaderBoard1", starter.getObject(), v._appid);
        v._leaderboard._add_field(1);
        v._leaderboard._add_field(2);
        v._leaderboard._add_field(3);
        g._get_device_info(v.getActivityBA());
        g._get_init_variable(v.getActivityBA());
        v._load_setting();
        v._load_scores();
        // These values are set to constants here instead of being read from anywhere.
        v._number_of_levels = 400;
        v._ballcounts = new int[] {140, 120, 100, 100, 80};
        v._initialized = true;
        // The format is set before DateParse so the literal reads as month/day/year.
        // _before_market_checking is only ever set to true here, never cleared.
        DateTime.setDateFormat("MM/dd/yyyy");
        if (DateTime.getNow() < DateTime.DateParse("07/05/2019"))
            v._before_market_checking = true;
    }

    /** Creates the started service or the started activity on top, as Android would, and returns the activity (or null). */
    @SuppressWarnings("unchecked")
    static Activity next() throws Exception {
        // Services go first, since a click may start the starter ahead of an activity. Only one
        // started activity is taken per call, and null means none was started.
        services();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null)
            return null;
        // The intent must name its component class, because it is loaded by that name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        // The previous top is paused but not stopped, and finished later resumes it.
        if (!stack.isEmpty())
            stack.peek().pause();
        stack.push(Robolectric.buildActivity(cls, started).setup());
        idle();
        return stack.peek().get();
    }

    /** Creates the started starter service, as Android would. */
    static void services() {
        idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            // Whatever the intent names, starter is built, with start flags 0 and start id 1.
            Robolectric.buildService(starter.class, service).create().startCommand(0, 1);
            idle();
        }
    }

    /** Destroys the finished activities on top and resumes the one below, as Android would; returns it (or null). */
    static Activity finished() {
        // Finishing activities are popped through pause, stop and destroy, and the one below is
        // resumed. A chain of finished screens therefore unwinds in one call, and null is returned
        // once the stack is empty.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty())
                stack.peek().resume();
            idle();
        }
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs what is due on the main looper, the layout waits of 5 ms included. */
    static void idle() {
        // Advances the looper's clock 20 ms, so tasks posted with delays up to that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper in real time until the condition holds (background sockets and HTTP jobs), at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round idles 20 ms of looper time and sleeps 20 ms of wall time so background
        // threads can hand results to the looper. After 10 s of wall time it throws
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
    }

    /** The message of the dialog answered last (null until one is). */
    static volatile String lastAnswered;
    /**
     * Bumped by freshProcess, and answer threads compare it with their copy to stop when a new
     * test begins.
     */
    private static volatile int generation;

    /**
     * Answers the next modal dialogs (progress dialogs aside), in order, with these buttons (DialogInterface.BUTTON_*),
     * as a user would: a thread looks every 5 ms and posts the click, which also reaches a dialog's nested loop.
     */
    static void answer(int... buttons) {
        // Cleared so callers can await a non-null message from this round's dialogs.
        lastAnswered = null;
        AtomicInteger next = new AtomicInteger();
        // An identity set of dialogs already clicked, so a dialog still showing after its click is
        // never answered twice. Each button therefore goes to a new dialog.
        Set<Dialog> clicked = Collections.newSetFromMap(new IdentityHashMap<>());
        Runnable check = () -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans newest first and clicks at most one dialog per check. Progress, hidden and
            // already-clicked dialogs are skipped, and scanning stops once all buttons are used.
            for (int i = shown.size() - 1; i >= 0 && next.get() < buttons.length; i--) {
                Dialog d = shown.get(i);
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() && clicked.add(d)) {
                    // The message is read before the click, while the dialog is still shown.
                    lastAnswered = shadowOf((AlertDialog) d).getMessage().toString();
                    ((AlertDialog) d).getButton(buttons[next.getAndIncrement()]).performClick();
                    return;
                }
            }
        };
        int mine = generation;
        Thread poster = new Thread(() -> {
            long end = System.currentTimeMillis() + 20000;
            // The thread stops when every button is used, when freshProcess moves generation on,
            // or after 20 s. Buttons left unused are then dropped.
            while (next.get() < buttons.length && mine == generation && System.currentTimeMillis() < end) {
                // The check runs on the main thread through BA.handler. Posting it lets it run
                // inside a dialog's nested loop while the test thread is blocked in performClick.
                BA.handler.post(check);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        poster.setDaemon(true);
        poster.start();
    }

    /** The message of the latest dialog. */
    static String dialogText() {
        // Reads the newest alert dialog whether or not it was answered.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
