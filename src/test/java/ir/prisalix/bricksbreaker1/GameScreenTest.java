package ir.prisalix.bricksbreaker1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Button ids for Host.answer and getButton: YES is positive, CANCEL is neutral and NO is
     * negative, so CANCEL is not the negative button.
     */
    private static final int YES = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEUTRAL,
            NO = DialogInterface.BUTTON_NEGATIVE;

    @Test
    public void levelGameOpensWithItsTitleAndBackShowsThePause() throws Exception {
        game screen = level1();
        assertEquals(s(0) + 1, title(screen));
        // The pause panel starts hidden, and the back key is what shows it.
        assertEquals(View.INVISIBLE, screen._pauseform.basePanel.getObject().getVisibility());
        back(screen);
        assertEquals(View.VISIBLE, screen._pauseform.basePanel.getObject().getVisibility());
    }

    @Test
    public void classicAnd100BallsTitlesAndMainMenuBackToLevels() throws Exception {
        selectlevel levels = Host.start();
        // raiseEvent calls the level screen's handler by its event name instead of tapping a view.
        levels.activityBA.raiseEvent(null, "btnclassic_click");
        game screen = (game) Host.next();
        assertEquals(s(44), title(screen));
        back(screen);
        // Menu finishes the game screen. Host.finished pops it and must return the very level
        // screen object that was resumed below it.
        screen._pauseform.menuButton.getObject().performClick();
        assertSame(levels, Host.finished());
        levels.activityBA.raiseEvent(null, "btn100balls_click");
        assertEquals(s(43), title((game) Host.next()));
    }

    @Test
    public void continueCloseAndRestartAsked() throws Exception {
        game screen = level1();
        pauseform pause = screen._pauseform;
        // Back is pressed before each button, so both continue and close are tested from a shown
        // panel.
        for (Button b : new Button[] {pause.continueButton.getObject(), pause.closeButton.getObject()}) {
            back(screen);
            b.performClick();
            assertEquals(View.INVISIBLE, pause.basePanel.getObject().getVisibility());
        }
        back(screen);
        // With NO the restart question leaves the panel shown and the screen running. The answer
        // is queued first because the question blocks until clicked.
        Host.answer(NO);
        pause.restartButton.getObject().performClick();
        assertEquals(s(67), Host.dialogText());
        assertEquals(View.VISIBLE, pause.basePanel.getObject().getVisibility());
        assertFalse(screen.isFinishing());
        // With YES this screen finishes and a new game screen opens for the same level, so its
        // title is again string 0 followed by level number 1.
        Host.answer(YES);
        pause.restartButton.getObject().performClick();
        assertEquals(View.INVISIBLE, pause.basePanel.getObject().getVisibility());
        assertTrue(screen.isFinishing());
        game again = (game) Host.next();
        assertNotEquals(screen, again);
        assertEquals(s(0) + 1, title(again));
    }

    @Test
    public void soundFlipsItsImageAndIsSaved() throws Exception {
        game screen = level1();
        Button sound = screen._pauseform.soundButton.getObject();
        // The flag is 0 or 1, and after i clicks it is (was + i) % 2. For example, was 1 gives 0
        // on the first click and 1 on the second.
        int was = g._gamevars._sound;
        for (int i = 1; i <= 2; i++) {
            sound.performClick();
            int now = (was + i) % 2;
            assertEquals(now, g._gamevars._sound);
            // Each state has its own asset, and the background bitmap must match the decoded asset
            // pixel for pixel.
            try (InputStream in = app().getAssets().open(now == 1 ? "img_btn_sound2.webp" : "img_btn_sound1.webp")) {
                assertTrue(((BitmapDrawable) sound.getBackground()).getBitmap().sameAs(BitmapFactory.decodeStream(in)));
            }
            String saved = Files.readString(new java.io.File(app().getFilesDir(), "Setting.txt").toPath());
            // Prefixing a newline lets the search match Sound=n on the file's first line too. The
            // trailing newline keeps Sound=1 from matching a longer value.
            assertTrue(saved, ("\n" + saved).contains("\nSound=" + now + "\n"));
        }
    }

    @Test
    public void shareOpensAChooserAndReportsMode1() throws Exception {
        game screen = level1();
        screen._pauseform.shareButton.getObject().performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, and its text must begin with
        // string 36 and a line break.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(s(36) + "\n"));
        // Sharing must also reach the server as this device's event (-13, 1).
        event(-13, 1);
    }

    @Test
    public void aboutReportsEachAnswerAndOffersRatingFromTheSixthRun() throws Exception {
        game screen = level1();
        Button about = screen._pauseform.aboutButton.getObject();
        // The fixed trailer the about dialog puts after its text, compared verbatim.
        String sign = "\n\nJane Doe (2019)\ninfo@studio.example";
        Host.answer(YES);
        about.performClick();
        assertEquals(s(12) + "\n" + s(14) + sign, Host.dialogText());
        // Below six runs the rating button on the negative slot is GONE, not just invisible.
        Button rate = ShadowAlertDialog.getLatestAlertDialog().getButton(NO);
        assertEquals(View.GONE, rate.getVisibility());
        // YES started a chooser, and the server must log event (-8, 1).
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app()).getNextStartedActivity().getAction());
        event(-8, 1);
        Host.answer(CANCEL);
        about.performClick();
        // CANCEL starts nothing, and its event code is (-8, 3).
        assertNull(shadowOf(app()).getNextStartedActivity());
        event(-8, 3);

        // At six runs the text gains string 13 and the negative button is labelled string 20.
        g._gamevars._totalruns = 6;
        // Two answers are queued: YES for this click's dialog and NO for the next click's, since
        // the poster keeps running until both are used.
        Host.answer(YES, NO);
        about.performClick();
        assertEquals(s(12) + "\n" + s(14) + "\n" + s(13) + sign, Host.dialogText());
        assertEquals(s(20), ShadowAlertDialog.getLatestAlertDialog().getButton(NO).getText().toString());
        // Discards the chooser started by YES, so the next read sees only the store intent.
        shadowOf(app()).getNextStartedActivity();
        event(-8, 11);
        about.performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        // NO on the rating button opens this package's store page.
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
        event(-8, 2);
    }

    @Test
    public void shopOpensWithItsTitle() throws Exception {
        selectlevel levels = Host.start();
        levels.activityBA.raiseEvent(null, "btnshop_click");
        assertEquals(s(54), ((shop) Host.next())._lbltitle.getText());
    }

    /** Taps level 1 on the level screen and returns the game screen. */
    private static game level1() throws Exception {
        selectlevel levels = Host.start();
        ((Button) levels._levelbuttons.Get(0)).performClick();
        return (game) Host.next();
    }

    private static void back(game screen) {
        // onKeyDown is called directly, and the idle then runs the work it posted to show the
        // panel.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    private static String title(game screen) {
        return screen._lbltitle.getText();
    }

    private static String s(int i) {
        // Expected texts come from the loaded table, not literals, so they follow whatever
        // language is loaded.
        return g._gamevars._strings[i];
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits until the server stand-in's newest event report is this device's (ec1, ec2). */
    static void event(int ec1, int ec2) throws Exception {
        // The trailing '&' stops a prefix match across codes. For example, a report with EC2=11&
        // does not satisfy a wait for EC2=1&.
        String want = "ID=" + g._gamevars._deviceid + "&EC1=" + ec1 + "&EC2=" + ec2 + "&";
        Host.await(() -> {
            // Reports arrive from a background job, so Host.await retries this fetch for up to 10
            // s. Any connect or read failure counts as not yet.
            try (InputStream in = new URL("http://127.0.0.1/last?path=/Game/BricksBreaker/getdata.aspx").openStream()) {
                return new String(in.readAllBytes()).startsWith(want);
            } catch (Exception e) {
                return false;
            }
        });
    }
}
