/*
 * Robolectric tests for the level screen's ad helper. Each test starts the screen through Host,
 * calls the adplus show and request methods, and lets posted callbacks run with Host.idle or by
 * advancing the main looper's clock. It then checks the status fields and the counters kept in g.
 */
package ir.prisalix.bricksbreaker1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The level screen's adplus (prefix AdPlus1); the ad stand-in posts its events, failures are raised as the SDK would. */
@RunWith(RobolectricTestRunner.class)
public class AdPlusTest {
    @Test
    public void bannersReportReceivedAndFailed() throws Exception {
        selectlevel screen = Host.start();
        adplus ads = screen._adplus1;
        ads._show_banner(screen._activity, 50);
        Host.idle();
        // Showing a banner and letting the looper run moves its status to 2, and the failure event
        // with code "3" sets it to -1; the big banner below follows the same steps.
        assertEquals(2, ads._banner_status);
        ads.ba.raiseEvent(null, "adbanner_failedtoreceivead", "3");
        assertEquals(-1, ads._banner_status);
        ads._show_bigbanner(screen._bottompanel);
        Host.idle();
        assertEquals(2, ads._bigbanner_status);
        ads.ba.raiseEvent(null, "adbannerbig_failedtoreceivead", "3");
        assertEquals(-1, ads._bigbanner_status);
    }

    @Test
    public void interstitialRequestShowWithDelayAndRetryAfterFailure() throws Exception {
        adplus ads = Host.start()._adplus1;
        // Before any request, showing is refused with -1. The first request returns 0 and sets
        // status 1, and a second request while one is pending returns 1.
        assertEquals(-1, ads._show_interstitial(0));
        assertEquals(0, ads._request_interstitial());
        assertEquals(1, ads._interstitial_status);
        assertEquals(1, ads._request_interstitial());
        Host.idle();
        assertEquals(2, ads._interstitial_status);
        // With the ad loaded, an argument of 60 is refused with -2, while 0 shows the ad, counts
        // it in _interstitial_no and stamps _interstitial_last_time.
        assertEquals(-2, ads._show_interstitial(60));
        int shown = g._interstitial_no;
        long before = System.currentTimeMillis();
        assertEquals(0, ads._show_interstitial(0));
        assertEquals(shown + 1, g._interstitial_no);
        assertTrue(g._interstitial_last_time >= before);
        assertEquals(0, ads._interstitial_status);
        Host.idle(); // closed: a new request, loaded
        assertEquals(2, ads._interstitial_status);

        ads.ba.raiseEvent(null, "adinterstitial_adfailedtoload", "3");
        assertEquals(-1, ads._interstitial_status);
        // idleFor moves the looper's clock two minutes forward without real waiting, which is
        // enough for the single retry after the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(2, ads._interstitial_status);
        // One retry only: the timer has stopped, so no request follows two minutes later.
        ads._interstitial_status = -1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(-1, ads._interstitial_status);
    }

    @Test
    public void rewardedVideoRewardsTheTargetAndReloads() throws Exception {
        adplus ads = Host.start()._adplus1;
        assertEquals(2, ads._rewarded_status); // requested by the level screen's resume
        int gems = g._gamevars._gemno;
        Host.answer(DialogInterface.BUTTON_POSITIVE);
        // The positive answer is set before showing. Once the looper runs, _gemno_videogift gems
        // are added and a new video is loaded, giving status 2.
        ads._show_rewardedvideo();
        assertEquals(0, ads._rewarded_status);
        Host.idle();
        assertEquals(gems + g._gemno_videogift, g._gamevars._gemno);
        assertEquals(2, ads._rewarded_status);

        ads._request_videoreward(false, "wait");
        // A request with false and a message shows a progress dialog, which is gone once the
        // looper has run.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Host.idle();
        assertFalse(progress.isShowing());
        ads.ba.raiseEvent(null, "adrewardedvideo_failedtoreceivead", "3");
        assertEquals(-1, ads._rewarded_status);
    }
}
