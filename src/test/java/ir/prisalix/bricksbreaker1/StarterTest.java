/*
 * Feeds finished HTTP jobs to the starter's JobDone and checks how each reply sets game state: the
 * init variables, the country code, event and crash reports. It also covers the leaderboard login
 * that the starter runs in the background. `job` fakes a finished request, `last` asks the local
 * HTTP server for the query it last recorded, and `scores` reads the saved scores map. `started`
 * waits until the startup init reply has been applied, so that later replies overwrite known
 * values.
 */
package ir.prisalix.bricksbreaker1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.samples.httputils2.httpjob;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The starter service's replies (InitVariable, country, event, crash) and the leaderboard in the background. */
@RunWith(RobolectricTestRunner.class)
public class StarterTest {
    /** A finished request as the runtime hands it to JobDone. */
    static httpjob job(String name, boolean success, String reply) {
        // Only `_getstring` is overridden, so JobDone sees the given reply text with the given
        // name and success flag.
        httpjob j = new httpjob() {
            public String _getstring() {
                return reply;
            }
        };
        j._jobname = name;
        j._success = success;
        return j;
    }

    /** The newest query the server stand-in recorded for the path ("" when none). */
    static String last(String path) {
        // Reads the newest recorded query for the path from the HTTP server on the loopback
        // address; any IO failure reads as "", so polling can repeat.
        try (InputStream in = new URL("http://127.0.0.1/last?path=" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    static String deviceId() {
        return Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static variables started() throws Exception {
        Host.start();
        variables v = g._gamevars;
        // Ad type 4 in the last slot shows that the startup init reply has been applied.
        Host.await(() -> v._advtype[3] == 4);
        return v;
    }

    @Test
    public void initVariableReplySetsFlagsAndConnectsToTheLeaderboard() throws Exception {
        variables v = started();
        assertFalse(v._needtorefreshapp);
        assertArrayEquals(new int[] {1, 2, 3, 4}, v._advtype);
        assertTrue(v._crashreportenabled);
        assertEquals("127.0.0.1", v._leaderboard._serveraddress);
        // The init reply also starts the leaderboard connection, so the test waits for the socket
        // to connect.
        Host.await(() -> v._leaderboard._socket.getConnected());
    }

    @Test
    public void initVariableShortOrNonNumericRepliesAndAFailedRequest() throws Exception {
        variables v = started();
        // The first field 1 sets the refresh flag and 5 replaces the first ad type; the
        // non-numeric "x" is skipped, and fields the reply does not reach keep their values.
        starter._jobdone(job("Init_Variable", true, "1,5,x"));
        assertTrue(v._needtorefreshapp);
        assertArrayEquals(new int[] {5, 2, 3, 4}, v._advtype);
        assertTrue(v._crashreportenabled);
        // "x" and "y" are skipped and 7 is taken; the second-to-last field 0 turns crash reports
        // off, and the blank last field leaves the server address empty.
        starter._jobdone(job("Init_Variable", true, "0,x,7,3.7,y,9,0, "));
        assertArrayEquals(new int[] {5, 7, 3, 4}, v._advtype);
        assertFalse(v._crashreportenabled);
        assertEquals("", v._leaderboard._serveraddress);

        List<String> heard = new ArrayList<>();
        // Receives every event through `callSub` and records its name with its first argument,
        // with no sub declared for each event.
        class Callback extends B4AClass.ImplB4AClass implements BA.SubDelegator {
            public Object callSub(String sub, Object sender, Object[] args) {
                heard.add(sub + "=" + args[0]);
                return null;
            }
        }
        Callback callback = new Callback();
        callback.ba = new BA(starter.processBA, callback, null, "callback");
        v._leaderboard._callbackobject = callback;
        g._debugmode = true;
        httpjob failed = job("Init_Variable", false, "");
        failed._errormessage = "refused";
        // A failed init request reports the leaderboard as not connected, clears the last-job flag
        // and, in debug mode, toasts its error message.
        starter._jobdone(failed);
        assertTrue(heard.contains("leaderboard1_afterconnect=false"));
        assertFalse(g._lastjobsuccess);
        assertEquals("Error: refused", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countryReplyIsStoredAndIrMakesTheLanguagePersian() throws Exception {
        variables v = started();
        Host.await(() -> v._countrycode.equals("XX"));
        // The country is stored in the settings file as well as in memory.
        assertEquals("XX", Common.File.ReadMap(Common.File.getDirInternal(), "Setting.txt").Get("CountryCode"));
        // With a country already set, the reply is ignored; only an empty code is replaced.
        starter._jobdone(job("Get_CountryCode", true, "{\"countryCode\":\"IR\"}"));
        assertEquals("XX", v._countrycode);
        v._countrycode = "";
        starter._jobdone(job("Get_CountryCode", true, "{\"countryCode\":\"IR\"}"));
        // Reloading the settings picks up IR, which switches the language to 1 and the strings
        // away from English.
        v._load_setting();
        assertEquals(1, v._language);
        assertEquals("IR", v._countrycode);
        assertFalse(v._strings[7].equals("Yes"));
    }

    @Test
    public void countryKeyForms() throws Exception {
        variables v = started();
        Host.await(() -> v._countrycode.equals("XX"));
        // Each form uses a different key for the country, and the code is upper-cased; e.g. "fr"
        // under country_code becomes "FR".
        String[][] forms = {{"{\"countryCode\":\"de\"}", "DE"}, {"{\"ip\":\"1\",\"country_code\":\"fr\"}", "FR"},
                {"{\"cc\":\"it\"}", "IT"}, {"{\"country\":\"es\"}", "ES"}};
        for (String[] form : forms) {
            // Reset before each form, because this value can be overwritten where "XX" was kept.
            v._countrycode = "\\\\";
            starter._jobdone(job("Get_CountryCode", true, form[0]));
            assertEquals(form[1], v._countrycode);
        }
        v._countrycode = "";
        // A reply with no known key leaves the code empty.
        starter._jobdone(job("Get_CountryCode", true, "{\"ip\":\"1\"}"));
        assertEquals("", v._countrycode);
    }

    @Test
    public void eventReportSendsTheDeviceInfo() throws Exception {
        variables v = started();
        v._music = 3;
        v._sound = 1;
        g._add_event_server(starter.processBA, -5, 7);
        // The query holds the device id, the two event codes and the device settings, including
        // music 3 and sound 1 set above.
        String expected = "ID=" + deviceId() + "&EC1=-5&EC2=7&AC=1&AV=35&OP=&Sc=0&Mu=3&So=1&AS=11";
        Host.await(() -> last("/Game/BricksBreaker/getdata.aspx").equals(expected));
        g._debugmode = true;
        starter._jobdone(job("EventJob", true, " "));
        // A blank reply in debug mode shows this error toast.
        assertEquals("Error 123", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashReportIsSentAndTheAppExitsOnlyWhenTheServerAsks() throws Exception {
        selectlevel screen = Host.start();
        variables v = g._gamevars;
        Host.await(() -> v._advtype[3] == 4 && v._countrycode.equals("XX"));
        v._countrycode = "";
        v._crashreportenabled = false;
        // With crash reports off, the index error from the cut-off JSON reaches the caller as a
        // RuntimeException, and the screen stays open.
        assertThrows(RuntimeException.class, () -> starter.processBA.raiseEvent(null, "jobdone", job("Get_CountryCode", true, "{\"cc\":\"")));
        assertFalse(screen.isFinishing());

        v._crashreportenabled = true;
        // With reports on, the same error is caught and sent as a crash report, and then the
        // screen finishes.
        starter.processBA.raiseEvent(null, "jobdone", job("Get_CountryCode", true, "{\"cc\":\""));
        Host.await(screen::isFinishing);
        String report = last("/Android/CrashLog/getdata.aspx");
        assertTrue(report, report.startsWith("ID=" + deviceId() + "&"));
        // The report carries the exception class and the frames of the stack, including the
        // starter's JobDone.
        assertTrue(report, report.contains("&ST=0@java.lang.StringIndexOutOfBoundsException"));
        assertTrue(report, report.contains("__at-ir.prisalix.bricksbreaker1.starter._jobdone"));
    }

    @Test
    public void leaderboardLoginSavesTheServersNameAndSynchPoints() throws Exception {
        // Pre-writes flags "110" and an open-level count, so the login's synch has fields to send
        // and confirm.
        Files.write(Paths.get(RuntimeEnvironment.getApplication().getFilesDir().toString(), "Scores.map"),
                "SynchPoints=110\nTotal_Open_Level=12\n".getBytes(StandardCharsets.UTF_8));
        variables v = started();
        // The flags become "000" once the server confirms every field, which also shows the login
        // finished.
        Host.await(() -> "000".equals(scores().Get("SynchPoints")));
        Map scores = scores();
        assertTrue(String.valueOf(scores.Get("UserName")).startsWith("User"));
        assertEquals(v._leaderboard._username, scores.Get("UserName"));
        assertEquals("0", scores.Get("AvatarID"));
        assertTrue(v._leaderboard._socket.getConnected());
        // A login reply with result 2 closes the socket, as in the leaderboard tests.
        starter._astreams_newdata(new byte[] {2, 1, 2});
        assertFalse(v._leaderboard._socket.getConnected());
    }

    /**
     * Polling can start before the file exists, so a failed read returns an empty initialized map
     * rather than throwing.
     */
    static Map scores() {
        try {
            return Common.File.ReadMap(Common.File.getDirInternal(), "Scores.map");
        } catch (Exception e) {
            Map none = new Map();
            none.Initialize();
            return none;
        }
    }
}
