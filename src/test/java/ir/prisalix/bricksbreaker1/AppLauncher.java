/*
 * Runs the app end to end under Robolectric instead of checking results. It polls for started
 * services and activities, builds each one, advances the main looper, and writes a screenshot of
 * the last activity built.
 */
package ir.prisalix.bricksbreaker1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host's part under Robolectric as Android would. It starts main, creates the starter service when
 * it is started, follows each started activity, runs the main looper in real time for -Drun.seconds, then writes the
 * screen on top to target/screen.png. Not part of the normal test run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Activity top = Robolectric.buildActivity(main.class).setup().get();
        // The run length comes from the run.seconds system property, 5 seconds by default;
        // -Drun.seconds=20 gives 20000 ms.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("run.seconds", 5);
        while (System.currentTimeMillis() < end) {
            Intent service = app.getNextStartedService();
            // Every started service is built as starter, whatever component its intent names, and
            // is given start id 1.
            if (service != null)
                Robolectric.buildService(starter.class, service).create().startCommand(0, 1);
            Intent started = app.getNextStartedActivity();
            // Intents without a component are skipped; each new activity replaces top, and
            // whatever top holds at the end is captured.
            if (started != null && started.getComponent() != null)
                top = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
            // The looper is advanced 50 ms and the thread also sleeps 50 ms, so both posted tasks
            // and real-time waits make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View screen = top.getWindow().getDecorView();
        // At least 1 pixel each way, since createBitmap rejects a zero width or height from a view
        // that was never laid out.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + top.getClass().getSimpleName() + " written to target/screen.png");
    }
}
