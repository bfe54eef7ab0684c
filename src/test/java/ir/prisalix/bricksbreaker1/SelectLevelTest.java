/*
 * Drives the level-select screen through its views and checks which activity each tap starts, what
 * dialogs and toasts say, and what game state changes. Tests start the app with `Host.start`, act
 * on buttons found through `level` and `top`, and read the outcome from the next started intent.
 * Dialog answers are set with `Host.answer` before the action that opens the dialog. `resume`
 * repeats the screen's resume so that a change in saved scores or counters is redrawn.
 */
package ir.prisalix.bricksbreaker1;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The level screen (selectlevel). */
@RunWith(RobolectricTestRunner.class)
public class SelectLevelTest {
    /**
     * Takes the next intent from the application's queue of started activities; null means nothing
     * was started, which `tappingAnOpenLevel...` relies on.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Levels are 1-based while the list is 0-based, so level 1 is element 0.
     */
    private static Button level(selectlevel s, int n) {
        return (Button) s._levelbuttons.Get(n - 1);
    }

    /** The top panel's views in the order activity_create adds them: banner, Classic, 100 Balls, Share, More Games, Free Gem, Shop. */
    private static View top(selectlevel s, int i) {
        // Depends on the order in which children are added; inserting a view into the top panel
        // shifts every index used by these tests.
        return ((ViewGroup) s._toppanel.getObject()).getChildAt(i);
    }

    /**
     * The mode and level number are read from static fields of `game`, so they reflect the latest
     * start.
     */
    private static void assertGame(int mode, int levelNo) {
        assertEquals(game.class.getName(), started().getComponent().getClassName());
        assertEquals(mode, game._gamemode);
        assertEquals(levelNo, game._levelno);
    }

    private static void resume() {
        // Pausing and then resuming the top activity reruns its resume code, which rebuilds the
        // grid from saved scores.
        Host.stack.peek().pause().resume();
        Host.idle();
    }

    @Test
    public void levelGridShowsCompletedNextAndLockedLevels() throws Exception {
        selectlevel s = Host.start();
        // Saving 3 stars for level 1 and 1 star for level 2 opens level 3 as the next level and
        // leaves level 4 locked.
        g._gamevars._savescore("S1", 3);
        g._gamevars._savescore("S2", 1);
        g._showerrors = true;
        resume();
        // The bitmap index is the star count for finished levels, 0 for the next level and 4 for a
        // locked one; a tag of 1 marks a level that can be tapped.
        int[] image = {3, 1, 0, 4};
        int[] tag = {1, 1, 1, 0};
        for (int n = 1; n <= 4; n++) {
            assertEquals(tag[n - 1], level(s, n).getTag());
            CanvasWrapper.BitmapWrapper expected = s._starbitmaps[image[n - 1]];
            assertSame(expected.getObject(), ((BitmapDrawable) level(s, n).getBackground()).getBitmap());
        }
        // The total is the sum of the saved stars, 3 + 1 = 4.
        assertEquals(4, g._gamevars._totalstarcount);
        // With error display on, the stored open-level count disagrees with the grid, which shows
        // this toast.
        assertEquals("initial error 87", ShadowToast.getTextOfLatestToast());
        // counts that match show no toast
        g._gamevars._total_open_level = 2;
        int toasts = ShadowToast.shownToastCount();
        resume();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void tappingAnOpenLevelStartsItInLevelModeAndALockedOneDoesNothing() throws Exception {
        selectlevel s = Host.start();
        // On a fresh start only level 1 is open, so tapping level 2 starts nothing.
        level(s, 2).performClick();
        Host.idle();
        assertNull(started());
        level(s, 1).performClick();
        // Mode 0 runs a numbered level, here level 1.
        assertGame(0, 1);
    }

    @Test
    public void updatePromptOpensTheStoreOrContinuesIntoTheLevel() throws Exception {
        selectlevel s = Host.start();
        g._gamevars._needtorefreshapp = true;
        // The answer is registered before the tap, because the tap opens the dialog.
        Host.answer(BUTTON_POSITIVE);
        level(s, 1).performClick();
        assertEquals(g._gamevars._strings[28], Host.dialogText());
        assertEquals("market://details?id=ir.prisalix.bricksbreaker1", started().getDataString());
        // Choosing the store starts only the store intent, not the game.
        assertNull(started());
        Host.answer(BUTTON_NEGATIVE);
        level(s, 1).performClick();
        assertGame(0, 1);
    }

    @Test
    public void classicAnd100BallsStartTheGameInTheirModes() throws Exception {
        selectlevel s = Host.start();
        Rect shown = new Rect();
        // The Classic button must be fully on screen, so its visible height equals its full
        // height.
        assertTrue(top(s, 1).getGlobalVisibleRect(shown));
        assertEquals(top(s, 1).getHeight(), shown.height());
        top(s, 1).performClick();
        // Both free modes pass -1 as the level number: mode 2 for Classic and mode 1 for 100
        // Balls.
        assertGame(2, -1);
        top(s, 2).performClick();
        assertGame(1, -1);
    }

    @Test
    public void shareMoreGamesBannerLongPressAndBounce() throws Exception {
        selectlevel s = Host.start();
        top(s, 3).performClick();
        Intent share = started();
        // Share wraps the send intent in a chooser, so the text is read from the inner intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://play.google.com/store/apps/details?id=ir.prisalix.bricksbreaker1"));
        top(s, 4).performClick();
        assertEquals("market://search?q=pub:GameStudio", started().getDataString());
        // store 2's app is not installed: the banner opens store 1 (Bazaar)
        g._gamevars._appstore = 2;
        ((View) s._bannerviews[1].getObject()).performClick();
        Intent bazaar = started();
        assertEquals("bazaar://details?id=Prisalix.Bulldozer", bazaar.getDataString());
        assertEquals("com.farsitel.bazaar", bazaar.getPackage());
        // The long-press toast reads the ad types and the country, so the test waits until the
        // init and country replies have arrived.
        Host.await(() -> "XX".equals(g._gamevars._countrycode) && g._gamevars._advtype[3] == 4);
        top(s, 0).performLongClick();
        // The toast joins the run count, the open levels, the store, the four ad types and the
        // country.
        assertEquals("TotalRun: 1 - TotalOpenLevel: 0 - AppStore: 2 - AdvType: 1.2.3.4 - CC: XX", ShadowToast.getTextOfLatestToast());
        // frames stay still, so a started animation stays on its view
        ShadowChoreographer.setPaused(true);
        View banner = (View) s._bannerviews[6].getObject();
        assertNull(banner.getAnimation());
        // Five seconds of looper time is enough for the screen's delayed bounce to start on banner
        // 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(banner.getAnimation());
    }

    @Test
    public void freeGemShowsTheVideoAndRewardsTenGemsKeptAfterRestart() throws Exception {
        selectlevel s = Host.start();
        int gems = g._gamevars._gemno;
        // A status of 2 means a video is ready when the screen starts; the failure test reads -1
        // after a failed load.
        assertEquals(2, s._adplus1._rewarded_status);
        Host.answer(BUTTON_POSITIVE);
        top(s, 5).performClick();
        Host.idle();
        // The reward dialog appends the new gem count to its text, e.g. 5 gems become 15.
        assertEquals(g._gamevars._strings[33] + (gems + 10), Host.dialogText());
        assertEquals(gems + 10, g._gamevars._gemno);
        // Restarting reloads the saved count, which proves the reward was stored and not only held
        // in memory.
        Host.start();
        assertEquals(gems + 10, g._gamevars._gemno);
    }

    @Test
    public void freeGemFailuresShowAMessageByCodeOnlyAfterARequest() throws Exception {
        selectlevel s = Host.start();
        // a failed background load shows nothing
        s._adplus1._adrewardedvideo_failedtoreceivead("3");
        assertEquals(-1, s._adplus1._rewarded_status);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // the ad service does not answer the next load by itself: the test reports the failures
        s._adplus1._rewardedad = new AdViewWrapper.RewardedVideoAdWrapper() {
            @Override
            public void LoadAd(String unitId) {
            }
        };
        top(s, 5).performClick();
        // The tap shows this text while it waits for a video that never loads.
        assertEquals(g._gamevars._strings[34], Host.dialogText());
        String[] codes = {"2", "3", "3", "1"};
        // Codes 2, 3 and 1 each map to a fixed string; for country IR the message is in Persian
        // script, so only its first character's block is checked.
        String[] texts = {g._gamevars._strings[31], g._gamevars._strings[30], null, g._gamevars._strings[29]};
        for (int i = 0; i < codes.length; i++) {
            g._gamevars._countrycode = i == 2 ? "IR" : "XX";
            Host.answer(BUTTON_POSITIVE);
            s._adplus1._adrewardedvideo_failedtoreceivead(codes[i]);
            String text = Host.dialogText();
            if (texts[i] == null)
                assertEquals(Character.UnicodeBlock.ARABIC, Character.UnicodeBlock.of(text.charAt(0)));
            else
                assertEquals(texts[i], text);
        }
    }

    @Test
    public void backAnsweredNoKeepsTheScreen() throws Exception {
        selectlevel s = Host.start();
        // Answering no to the exit prompt keeps the screen, and does not flag the main module to
        // close.
        Host.answer(BUTTON_NEGATIVE);
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        assertEquals(g._gamevars._strings[25], Host.dialogText());
        assertFalse(s.isFinishing());
        assertFalse(g._close_main_module);
    }

    @Test
    public void shopButtonShownWithVideosStartsTheShop() throws Exception {
        // Builds the app step by step rather than with `Host.start`, so that videos can be enabled
        // before the level screen is created.
        Host.freshProcess();
        Host.stack.push(Robolectric.buildActivity(main.class).setup());
        Host.services();
        Host.passCheck(main.processBA, ((main) Host.stack.peek().get())._activity);
        // The Shop button is shown only when videos are on, so the flag must be set before
        // `Host.next` creates the screen.
        g._gamevars._video_show = true;
        selectlevel s = (selectlevel) Host.next();
        top(s, 6).performClick();
        assertEquals(shop.class.getName(), started().getComponent().getClassName());
    }
}
