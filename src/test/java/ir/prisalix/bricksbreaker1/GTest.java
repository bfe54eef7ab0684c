/*
 * Robolectric tests for the g helpers that hand work to other apps, plus direct checks of small
 * pure helpers. Most tests start the level screen through Host and call a g method with the
 * screen's activityBA. They then read what resulted: the intent started, taken from the shadow
 * application; the toast shown; or the request recorded under getdata.aspx. Store codes, state
 * numbers and dialog buttons are the inputs, and intent action, data, package and extras are what
 * gets compared.
 */
package ir.prisalix.bricksbreaker1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.keywords.Common;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing, store pages, the rating prompt, feedback and the small helpers of the g module. */
@RunWith(RobolectricTestRunner.class)
public class GTest {
    /**
     * Package name put in place of P in the expected store links and URIs.
     */
    static final String P = "ir.prisalix.bricksbreaker1";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the next started activity off the shadow's queue, so each call sees a new intent, and
     * returns null when nothing more was started.
     */
    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits until the server stand-in recorded this device's event with these codes. */
    static void awaitEvent(int ec1, int ec2) throws Exception {
        // The recorded request must begin with the device id and both codes in this order. For
        // codes -7 and 1 the prefix ends with &EC1=-7&EC2=1&, and the trailing & keeps EC2=1 from
        // matching EC2=12.
        String head = "ID=" + StarterTest.deviceId() + "&EC1=" + ec1 + "&EC2=" + ec2 + "&";
        Host.await(() -> StarterTest.last("/Game/BricksBreaker/getdata.aspx").startsWith(head));
    }

    static String sharedText(selectlevel screen) throws Exception {
        // Shares with code 0 and returns the text inside the chooser's wrapped send intent.
        g._share_application(screen.activityBA, 0);
        return ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareOffersTheStoresLinkInAChooser() throws Exception {
        selectlevel screen = Host.start();
        g._share_application(screen.activityBA, 4);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(g._gamevars._strings[16], chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Play 'Bricks Breaker'\nhttp://play.google.com/store/apps/details?id=" + P,
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The share also reports event -13 with the code passed in, here 4.
        awaitEvent(-13, 4);
    }

    @Test
    public void shareLinkPerStore() throws Exception {
        selectlevel screen = Host.start();
        variables v = g._gamevars;
        // Before _before_market_checking is set to true, store 2 shares the same link that store 1
        // gets once the flag is set.
        v._appstore = 2;
        assertTrue(sharedText(screen).endsWith("\nhttp://cafebazaar.ir/app/" + P));
        v._before_market_checking = true;
        String[] links = {"1 http://cafebazaar.ir/app/" + P, "2 http://myket.ir/app/" + P,
                "3 http://www.charkhoneh.com/content/APP_CONTENT_ID", "4 http://iranapps.ir/app/" + P,
                "6 http://www.avvalmarket.ir/frontpage/apps/" + P};
        for (String link : links) {
            // Each entry is a code and a link split at the space; the code goes into _appstore,
            // and the shared text must end with a newline and that link.
            v._appstore = Integer.parseInt(link.split(" ")[0]);
            assertTrue(link, sharedText(screen).endsWith("\n" + link.split(" ")[1]));
        }
    }

    @Test
    public void storePagePerStoreAndState() throws Exception {
        selectlevel screen = Host.start();
        // store, state, action (V view, E edit), uri, package the intent is pinned to
        String[] rows = {"1 0 V bazaar://details?id=P com.farsitel.bazaar", "1 1 E bazaar://details?id=P",
                "1 2 V bazaar://collection?slug=by_author&aid=DEVELOPER_ID",
                "2 0 V myket://download/#Intent;scheme=comment;package=P;end",
                "2 1 V myket://comment/#Intent;scheme=comment;package=P;end", "2 2 V myket://developer/P",
                "3 0 V jhoobin://search?q=P", "3 1 V jhoobin://comment?q=P",
                "3 2 V jhoobin://collection?type=GAME&id=DEVELOPER_ID", "4 0 V iranapps://app/P",
                "4 1 V iranapps://app/P?a=comment&r=5", "4 2 V iranapps://user/GameStudio", "5 0 V cando://appdetails?id=P",
                "5 1 V cando://reviews?id=P", "5 2 V cando://publisher?id=DEVELOPER_ID", "6 1 V market://rate?id=P",
                "8 2 V amzn://apps/android?p=P", "11 0 V market://details?id=P com.android.vending",
                "11 2 V market://search?q=pub:GameStudio com.android.vending"};
        for (String row : rows) {
            String[] f = row.split(" ");
            g._openstorepage(screen.activityBA, Integer.parseInt(f[0]), P, Integer.parseInt(f[1]));
            Intent i = started();
            assertEquals(row, f[2].equals("V") ? Intent.ACTION_VIEW : Intent.ACTION_EDIT, i.getAction());
            // P is replaced only after = or /, so details?id=P becomes details?id= followed by the
            // package name, and the rest of the URI is kept as written.
            assertEquals(row, f[3].replace("=P", "=" + P).replace("/P", "/" + P), i.getDataString());
            // Rows with a fifth field expect the intent to be pinned to that package; rows without
            // one expect no package set.
            assertEquals(row, f.length > 4 ? f[4] : null, i.getPackage());
        }
        // With _needtorefreshapp set, store 2 in state 0 opens a details URI instead of its
        // download URI, and store code 7 starts nothing.
        g._gamevars._needtorefreshapp = true;
        g._openstorepage(screen.activityBA, 2, P, 0);
        assertEquals("myket://details?id=" + P, started().getDataString());
        g._openstorepage(screen.activityBA, 7, P, 0);
        assertNull(started());
    }

    @Test
    public void storePageFallsBackToTheWebWhenTheStoreAppIsMissing() throws Exception {
        selectlevel screen = Host.start();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        // checkActivities(true) makes startActivity fail for intents that nothing resolves. Each
        // store scheme therefore fails, and only the http and https filter registered for the
        // browser component can take the fallback.
        shadowOf(app()).checkActivities(true);
        // Store 3 falls back to the same web page as store 1; every fallback also shows the
        // not-installed toast.
        String[] pages = {"1 https://cafebazaar.ir/app/", "2 https://www.myket.ir/app/", "3 https://cafebazaar.ir/app/",
                "4 https://iranapps.ir/app/", "5 http://cando.asr24.com/app.jsp?package=", "6 http://avvalmarket.ir/apps/",
                "8 https://www.amazon.com/gp/mas/dl/android?p=", "11 https://play.google.com/store/apps/details?id="};
        for (String page : pages) {
            g._openstorepage(screen.activityBA, Integer.parseInt(page.split(" ")[0]), P, 0);
            assertEquals(page.split(" ")[1] + P, started().getDataString());
            assertEquals("The Market is not installed yet.", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Answers the rating prompt's dialogs with these buttons and waits for the event code the answer reports. */
    static void rate(selectlevel screen, int code, int... buttons) throws Exception {
        Host.answer(buttons);
        g._askforrating(screen.activityBA);
        awaitEvent(-7, code);
    }

    @Test
    public void ratingYesOpensTheStoresReviewPageAndStopsAsking() throws Exception {
        selectlevel screen = Host.start();
        // Two positive answers report 1, open the review page pinned to the store package, and
        // store DontAsk5Star=1 in Setting.txt.
        rate(screen, 1, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE);
        Intent review = started();
        assertEquals("market://details?id=" + P, review.getDataString());
        assertEquals("com.android.vending", review.getPackage());
        assertEquals("1", Common.File.ReadMap(Common.File.getDirInternal(), "Setting.txt").Get("DontAsk5Star"));
    }

    @Test
    public void ratingOtherAnswers() throws Exception {
        selectlevel screen = Host.start();
        // Setting.txt is deleted only after the country code has become XX, so the sequence begins
        // with no stored answers.
        Host.await(() -> g._gamevars._countrycode.equals("XX"));
        File settings = new File(Common.File.getDirInternal(), "Setting.txt");
        assertTrue(settings.delete());
        // Each answer reports its own code. Neutral gives 4, and positive then neutral gives 5,
        // neither writing the file. Two negatives give 3, write DontAsk5Star and start nothing;
        // negative then positive gives 2 and opens a chooser.
        rate(screen, 4, DialogInterface.BUTTON_NEUTRAL);
        rate(screen, 5, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(settings.exists());
        rate(screen, 3, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", Common.File.ReadMap(Common.File.getDirInternal(), "Setting.txt").Get("DontAsk5Star"));
        assertNull(started());
        rate(screen, 2, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
    }

    @Test
    public void feedbackByEmailOrTelegram() throws Exception {
        selectlevel screen = Host.start();
        g._sendfeedback(screen.activityBA);
        Intent chooser = started();
        // With the language left unchanged, feedback opens an e-mail chooser that wraps a SENDTO
        // intent with a mailto URI and a fixed subject.
        assertEquals("Send E-mail", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@studio.example", mail.getDataString());
        assertEquals("Bricks Breaker1 'Suggestion'", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With language 1 and no app registered for the link, a tg URI is started.
        g._gamevars._language = 1;
        g._sendfeedback(screen.activityBA);
        assertEquals("tg://resolve?domain=GameStudio", started().getDataString());
        ComponentName telegram = new ComponentName("com.hanista.mobogram", "com.hanista.mobogram.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(telegram);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(telegram, launcher);
        // Once a launcher activity exists for that package, a web link pinned to it is started
        // instead.
        g._sendfeedback(screen.activityBA);
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://telegram.me/GameStudio", link.getDataString());
        assertEquals("com.hanista.mobogram", link.getPackage());
    }

    @Test
    public void gemBadgeAndTextSizeCalibrator() throws Exception {
        selectlevel screen = Host.start();
        // A 200-wide badge is expected to be 50 high, a quarter of its width. The colour is
        // checked at the right edge and at the top centre, something must be drawn near the left,
        // and more than 20 white pixels must lie in the middle region.
        Bitmap badge = g._gem_no(screen.activityBA, 25, 200, Color.RED).getObject();
        assertEquals(200, badge.getWidth());
        assertEquals(50, badge.getHeight());
        assertEquals(Color.RED, badge.getPixel(190, 25));
        assertEquals(Color.RED, badge.getPixel(100, 3));
        assertTrue(Color.alpha(badge.getPixel(16, 25)) > 0);
        int white = 0;
        for (int x = 90; x < 150; x++)
            for (int y = 10; y < 45; y++)
                if (badge.getPixel(x, y) == Color.WHITE)
                    white++;
        assertTrue(white > 20);

        float size = g._calc_textsizecalibrator(screen.activityBA, screen._activity);
        // "0123456789" at the calibrated size spans a tenth of the height; at ten times the size (glyph rounding
        // kept small) the whole height.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(size * Common.Density * 10);
        float height = Common.PerYToCurrent(100, screen.activityBA);
        assertEquals(height, paint.measureText("0123456789"), height * 0.02);
        assertTrue(g._gamevars._textscale > 0);
    }

    @Test
    public void deviceIdInfoAndNetworkCheck() throws Exception {
        selectlevel screen = Host.start();
        String id = "0123456789abcdefghijKLMNO";
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        shadowOf((TelephonyManager) app().getSystemService(TelephonyManager.class))
                .setNetworkOperatorName(" My Mobile Operator ");
        // The full id is returned unchanged, while _get_device_info is expected to keep only its
        // first 20 characters.
        assertEquals(id, g._getdeviceid(screen.activityBA));
        g._get_device_info(screen.activityBA);
        variables v = g._gamevars;
        assertEquals(id.substring(0, 20), v._deviceid);
        assertEquals(1, v._versioncode);
        assertEquals(35, v._sdkversion);
        // The expected operator name is trimmed, with spaces turned into dashes, and cut to 10
        // characters: " My Mobile Operator " gives My-Mobile-Operator, then My-Mobile-.
        assertEquals("My-Mobile-", v._operatorname);

        // The expected result is worked out from the host's interfaces: online when any interface
        // is up with a non-loopback IPv4 address.
        boolean online = false;
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            for (InetAddress a : Collections.list(ni.getInetAddresses()))
                online |= ni.isUp() && a instanceof Inet4Address && !a.isLoopbackAddress();
        assertEquals(online, g._isnetworkconnected(screen.activityBA));
    }

    @Test
    public void smallHelpers() throws Exception {
        // _replaceat is expected to overwrite from index 2 as many characters as the replacement
        // has, and a count of 0 in _repeatstring gives the empty string.
        assertEquals("abXYef", g._replaceat(null, "abcdef", "XY", 2));
        assertEquals("ababab", g._repeatstring(null, "ab", 3));
        assertEquals("", g._repeatstring(null, "ab", 0));
        // The checksum adds character codes: A and B give 65 + 66 = 131, and é is expected to
        // count as 63, the code of ?.
        assertEquals(131, g._asciichecksum(null, "AB"));
        assertEquals(65 + 63, g._asciichecksum(null, "A\u00e9"));
        // The first byte is the low one and both are read unsigned, so 0x34 and 0x12 give 0x1234,
        // and two bytes of -1 give 65535.
        assertEquals(0x1234, g._asciiint_to_int(null, (byte) 0x34, (byte) 0x12));
        assertEquals(65535, g._asciiint_to_int(null, (byte) -1, (byte) -1));
        long start = System.currentTimeMillis();
        g._busywait(null, 60000);
        long took = System.currentTimeMillis() - start;
        // An argument of 60000 is expected to take between 1.2 and 5 seconds of wall time.
        assertTrue(took + " ms", took >= 1200 && took < 5000);

        GradientDrawable round = g._gettappingbackgroundround(null, 40f).getObject();
        // The round background is expected to be a radial gradient with the given radius of 40,
        // oriented top to bottom, from RGB(40, 90, 150) to RGB(17, 46, 74).
        assertEquals(GradientDrawable.RADIAL_GRADIENT, round.getGradientType());
        assertEquals(40f, round.getGradientRadius(), 0);
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, round.getOrientation());
        assertArrayEquals(new int[] {Color.rgb(40, 90, 150), Color.rgb(17, 46, 74)}, round.getColors());
    }
}
