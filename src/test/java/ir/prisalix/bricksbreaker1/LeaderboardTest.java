/*
 * Exercises the leaderboard client's byte protocol by playing the server end over a loopback
 * socket, or by feeding replies straight into the starter's stream handler. Every message is a
 * type byte, an unsigned length byte and that many payload bytes. `connect` needs `started` first,
 * so that the app's own background login has finished before the test closes that socket and
 * reconnects to its local server socket. `peer` and `in` then carry the client's messages to
 * `read`, and the test answers through `reply`. `closePeer` closes the peer before the server
 * after each test.
 */
package ir.prisalix.bricksbreaker1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The leaderboard client against a socket peer played here (a local server socket), or its replies raised directly. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    /**
     * Bound to the loopback address on a free port with a backlog of one; `addressIsChecked...`
     * closes it early so that its port refuses connections.
     */
    private ServerSocket server;
    private Socket peer;
    private DataInputStream in;
    private leaderboard lb;
    /**
     * Records events only when it was chosen as the callback in `started`; otherwise the starter
     * handles them and this list stays unused.
     */
    private Callback callback;

    /** A callback module whose subs record their calls (the starter has no subs for most of these events). */
    public static class Callback extends B4AClass.ImplB4AClass {
        /**
         * Holds one entry per event in arrival order, e.g. "synch true 0", so a test can compare
         * the whole sequence at once.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Shares `starter.processBA` so that events raised from the leaderboard's process reach
         * these subs under the name "callback".
         */
        Callback() {
            ba = new BA(starter.processBA, this, null, "callback");
            // Registers this class's subs with its BA so the leaderboard's events find them by
            // name; without it, no call would be recorded.
            ba.loadHtSubs(Callback.class);
        }

        public void _leaderboard1_afterconnect(boolean ok) {
            calls.add("connect " + ok);
        }

        public void _leaderboard1_afterchangeusernameavatar(int result) {
            calls.add("change " + result);
        }

        public void _leaderboard1_aftersynch(boolean ok, int points) {
            calls.add("synch " + ok + " " + points);
        }

        public void _leaderboard1_aftergetleaderboard() {
            calls.add("board");
        }
    }

    @After
    public void closePeer() throws IOException {
        if (peer != null)
            peer.close();
        if (server != null)
            server.close();
    }

    /** Starts the app, lets its background login to the server stand-in end, and sets the callback (else the recorder). */
    private void started(boolean toStarter) throws Exception {
        Host.start();
        lb = g._gamevars._leaderboard;
        // The app logs in on its own at start; waiting for a "User…" name and the "XX" country
        // keeps that login from racing the test's own messages.
        Host.await(() -> lb._username.startsWith("User") && g._gamevars._countrycode.equals("XX"));
        callback = new Callback();
        lb._set_callbackobject(toStarter ? starter.getObject() : callback);
    }

    /** Then connects the leaderboard, as the starter does, to a peer played here; returns the first message. */
    private byte[] connect(boolean toStarter) throws Exception {
        started(toStarter);
        // Drops the connection the background login opened, so that the only peer is the one
        // accepted below.
        lb._socket.Close();
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        lb._connect(" 127.0.0.1 ", server.getLocalPort());
        // `_connect` only stores the address and port, and opening the socket is a separate step,
        // as in the starter; a 10-second timeout bounds the wait.
        lb._socket.Connect(starter.processBA, lb._serveraddress, lb._serverport, 10000);
        // The accept blocks until the client's Connect from the line above arrives, which the
        // backlog of one admits.
        peer = server.accept();
        in = new DataInputStream(peer.getInputStream());
        return read();
    }

    /** The next message the client sent: type, length, payload. */
    private byte[] read() throws Exception {
        // Polls until the type and length bytes are both buffered, so the blocking reads below
        // never stall the test thread.
        Host.await(() -> {
            try {
                return in.available() >= 2;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        byte[] head = {in.readByte(), in.readByte()};
        // Masks the length to 0–255 so that lengths above 127 do not turn negative; e.g. a length
        // byte of 6 gives an 8-byte array.
        byte[] m = new byte[2 + (head[1] & 0xff)];
        System.arraycopy(head, 0, m, 0, 2);
        in.readFully(m, 2, m.length - 2);
        return m;
    }

    /**
     * Writes raw bytes with no framing added, so each call must spell out the type and length
     * itself.
     */
    private void reply(int... bytes) throws IOException {
        peer.getOutputStream().write(bytes(bytes));
    }

    /**
     * Narrows each int to a byte, so 232 and 255 are written as their unsigned byte values.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) values[i];
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts)
            out.writeBytes(p);
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reads the map the app persists, so a test can tell a saved value apart from one held only in
     * memory.
     */
    private static Object storedScore(String key) throws Exception {
        return File.ReadMap(RuntimeEnvironment.getApplication().getFilesDir().toString(), "Scores.map").Get(key);
    }

    /**
     * Changes the device id the login reads, letting one test try both a long id and an empty one.
     */
    private static void androidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static int versionCode() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
    }

    @Test
    public void loginIsSentOnConnectAndItsReplySetsNameAndAvatar() throws Exception {
        byte[] login = connect(true);
        String id = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // 7 + id length counts the fixed bytes 9, version, 11, 'X', 'X', 2 and the id-length byte,
        // followed by the id itself.
        assertArrayEquals(concat(bytes(1, 7 + id.length(), 9, versionCode(), 11, 'X', 'X', 2, id.length()), ascii(id)), login);

        // the starter's AfterLogin saves a changed name and avatar and sends the synch
        lb._synchflags = "100";
        // With flags "100", only field code 1 is sent, and its 16-bit value 300 goes out
        // big-endian as 1, 44.
        g._gamevars._total_open_level = 300;
        // Login reply type 2, length 7: result 1, avatar 5, then a length-prefixed 4-letter name.
        reply(2, 7, 1, 5, 4, 'H', 'a', 'd', 'i');
        assertArrayEquals(bytes(5, 3, 1, 1, 44), read());
        assertEquals("Hadi", lb._username);
        assertEquals(5, lb._avatarid);
        assertEquals("Hadi", storedScore("UserName"));
        assertEquals("5", storedScore("AvatarID"));

        // unchanged: not saved again, synch sent again
        new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "Scores.map").delete();
        // The same name and avatar again, after the saved file was deleted, show whether the reply
        // triggers a second save.
        reply(2, 7, 1, 5, 4, 'H', 'a', 'd', 'i');
        assertArrayEquals(bytes(5, 3, 1, 1, 44), read());
        // The file stays absent, so an unchanged name and avatar are not written back.
        assertFalse(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "Scores.map").exists());

        // a failure passes its code on: 2 (old version) makes the starter close the socket
        reply(2, 1, 2);
        // The result byte 2 with no name or avatar leaves the current name as it was.
        Host.await(() -> !lb._socket.getConnected());
        assertEquals("Hadi", lb._username);
    }

    @Test
    public void loginIdentifiesByACutDeviceIdOrByNameAndStandsInForAMissingCountry() throws Exception {
        connect(false);
        androidId("ABCDEFGHIJKLMNOPQRSTUVWXY");
        lb._sendlogin();
        // The 25-character id is cut to its first 20, so the length is 7 + 20 = 27.
        assertArrayEquals(concat(bytes(1, 27, 9, versionCode(), 11, 'X', 'X', 2, 20), ascii("ABCDEFGHIJKLMNOPQRST")), read());

        androidId("");
        g._gamevars._countrycode = "I";
        lb._username = "Hadi";
        lb._sendlogin();
        // With no device id, the identifier becomes the name, marked by 1 instead of 2; a
        // one-letter country is replaced by two backslashes.
        assertArrayEquals(bytes(1, 11, 9, versionCode(), 11, '\\', '\\', 1, 4, 'H', 'a', 'd', 'i'), read());
        // The replacement is also written back into the game variables, not just into the message.
        assertEquals("\\\\", g._gamevars._countrycode);
    }

    @Test
    public void changeNameSendsAvatarAndNameAndAdoptsOnlyAcceptedReplies() throws Exception {
        connect(false);
        lb._changeusernameavatar(7, "Hadi");
        // Type 3 carries the avatar byte followed by the name with no length byte, so the length
        // is 1 + 4 = 5.
        assertArrayEquals(bytes(3, 5, 7, 'H', 'a', 'd', 'i'), read());
        // Reply type 4: result, avatar and then the name, whose length follows from the message
        // length, 6 - 2 = 4.
        reply(4, 6, 1, 7, 'H', 'a', 'd', 'i');
        Host.await(() -> callback.calls.contains("change 1"));
        assertEquals("Hadi", lb._username);
        assertEquals(7, lb._avatarid);

        // Result 2 is adopted like result 1; the result codes 3, 4 and 0 below leave the name and
        // avatar untouched.
        starter._astreams_newdata(bytes(4, 5, 2, 9, 'A', 'b', 'c'));
        assertEquals("Abc", lb._username);
        assertEquals(9, lb._avatarid);
        for (int refused : new int[] {3, 4, 0}) {
            starter._astreams_newdata(bytes(4, 5, refused, 1, 'X', 'y', 'z'));
            assertEquals("Abc", lb._username);
            assertEquals(9, lb._avatarid);
        }
        // Every result code is passed to the callback, whether adopted or refused.
        assertEquals(List.of("connect true", "change 1", "change 2", "change 3", "change 4", "change 0"), callback.calls);
    }

    @Test
    public void synchSendsOnlyFlaggedFieldsAndItsReplyClearsTheConfirmedFlags() throws Exception {
        connect(true);
        lb._field_val(0, 1000);
        lb._field_val(1, 5);
        lb._field_val(2, 300);
        lb._synchflags = "101";
        lb._synchronize_request(starter.getObject());
        // Flags "101" select fields 0 and 2; each goes out as its code and a big-endian 16-bit
        // value: 1 → 3, 232 (1000) and 3 → 1, 44 (300). Field 1 is left out.
        assertArrayEquals(bytes(5, 6, 1, 3, 232, 3, 1, 44), read());
        // the starter's AfterSynch(True, 1) saves the flags
        reply(6, 1, 3);
        Host.await(() -> lb._synchflags.equals("100"));
        assertEquals("100", storedScore("SynchPoints"));
        // codes not registered are skipped
        starter._astreams_newdata(bytes(6, 2, 9, 1));
        assertEquals("000", lb._synchflags);
    }

    @Test
    public void synchWithMismatchedSizesOrNothingFlaggedSendsNothing() throws Exception {
        connect(false);
        // Two flags for three field codes is a size mismatch, reported as synch false with 0
        // points and nothing sent.
        lb._synchflags = "10";
        lb._synchronize_request(callback);
        // No flag set reports success with 0 points, again without sending anything.
        lb._synchflags = "000";
        lb._synchronize_request(callback);
        lb._synchflags = "1000";
        // A fourth code with four flags still fails, as the recorded "synch false 0" shows.
        lb._fieldcodes.Add(4);
        lb._synchronize_request(callback);
        assertEquals(List.of("connect true", "synch false 0", "synch true 0", "synch false 0"), callback.calls);
        // the next message the peer gets is the disconnect
        lb._senddisconnect();
        // The disconnect arriving as the peer's next message proves that none of the three
        // requests sent anything.
        assertArrayEquals(bytes(255, 0), read());
    }

    @Test
    public void leaderboardIsRequestedAndItsEntriesParsed() throws Exception {
        connect(false);
        lb._requestleaderboard((byte) 2);
        // The request is type 7 with a single payload byte: the field code asked for.
        assertArrayEquals(bytes(7, 1, 2), read());
        // After the field code 2, each entry has 8 fixed bytes, 16-bit position, 16-bit point,
        // 2-letter country, avatar and name length, then the name; 1 + 12 + 8 = 21.
        reply(8, 21, 2, 0, 1, 1, 44, 'I', 'R', 5, 4, 'H', 'a', 'd', 'i', 1, 0, 0, 7, 'x', 'x', 200, 0);
        Host.await(() -> callback.calls.contains("board"));
        assertEquals(2, lb._lb_fieldcode);
        assertEquals(2, lb._leaderboardelements.getSize());
        leaderboard._lb_element first = (leaderboard._lb_element) lb._leaderboardelements.Get(0);
        leaderboard._lb_element second = (leaderboard._lb_element) lb._leaderboardelements.Get(1);
        assertEquals("1 300 IR 5 Hadi", first.Position + " " + first.Point + " " + first.Country + " " + first.AvatarID + " " + first.UserName);
        // Position 1, 0 reads as 256 and avatar 200 stays unsigned; a name length of 0 gives an
        // empty name.
        assertEquals("256 7 xx 200 ", second.Position + " " + second.Point + " " + second.Country + " " + second.AvatarID + " " + second.UserName);
    }

    @Test
    public void leaderboardEntriesCutShortKeepWhatWasRead() throws Exception {
        started(false);
        // A complete 10-byte entry: position 1, point 9, a 2-letter country, avatar 3 and a
        // 2-letter name.
        byte[] entry = bytes(0, 1, 0, 9, 'I', 'R', 3, 2, 'A', 'b');
        int[] expected = {1, 1, 0};
        byte[][] replies = {
            // a second entry shorter than its 8 fixed bytes
            concat(bytes(8, 16, 3), entry, bytes(0, 2, 0, 1, 'X')),
            // a second entry whose name runs past the end
            concat(bytes(8, 20, 3), entry, bytes(0, 2, 0, 1, 'X', 'X', 0, 9, 'A')),
            // the declared length ends before the data
            concat(bytes(8, 1, 3), entry)};
        // Each reply keeps the entries parsed before the cut, sets the field code and still raises
        // one callback; e.g. the first has 1 + 10 + 5 = 16 bytes, so only the full entry is kept.
        for (int i = 0; i < replies.length; i++) {
            starter._astreams_newdata(replies[i]);
            assertEquals(3, lb._lb_fieldcode);
            assertEquals(expected[i], lb._leaderboardelements.getSize());
            assertEquals(i + 1, callback.calls.size());
        }
    }

    @Test
    public void repliesTooShortForTheirContentAreDropped() throws Exception {
        started(false);
        String name = lb._username;
        int avatar = lb._avatarid;
        // All flags are set so that any accepted synch confirmation would show up as a cleared
        // flag.
        lb._synchflags = "111";
        byte[][] invalid = {
            bytes(2), bytes(9, 0, 1),
            bytes(2, 0), bytes(2, 3, 1, 5), bytes(2, 5, 1, 5, 4, 'H', 'a'),
            bytes(4, 1, 1), bytes(4, 1, 1, 5), bytes(4, 7, 1, 5, 'A', 'b'),
            bytes(6, 3, 1, 2), bytes(6, 1),
            bytes(8, 0)};
        // Each reply is shorter than its declared length or its fixed fields, or has an unknown
        // type; all must be dropped without state changes or callbacks.
        for (byte[] r : invalid)
            starter._astreams_newdata(r);
        assertEquals(name, lb._username);
        assertEquals(avatar, lb._avatarid);
        assertEquals("111", lb._synchflags);
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void addressIsCheckedAndAFailedConnectIsReported() throws Exception {
        connect(false);
        assertEquals("127.0.0.1", lb._serveraddress);
        assertEquals(List.of("connect true"), callback.calls);
        String[] invalid = {"", " ", "0.0.0.0", "1.2.3", "1.2.3.4.5", "1.2.3.256", "1.-2.3.4", "lb.studio.example.net", "1..3.4"};
        for (String a : invalid) {
            lb._serveraddress = a;
            assertFalse(a, lb._isvalidaddress());
        }
        lb._serveraddress = "255.0.0.1";
        // A first part of 255 is still within range, so the address is valid.
        assertTrue(lb._isvalidaddress());

        // An invalid address clears the stored address and leaves the port at its earlier value.
        lb._connect("1.2.3", 1234);
        assertEquals("", lb._serveraddress);
        assertEquals(server.getLocalPort(), lb._serverport);

        int closed = server.getLocalPort();
        server.close();
        // The port's listener is closed, so the Connect fails and the callback gets "connect
        // false".
        lb._connect("127.0.0.1", closed);
        lb._socket.Connect(starter.processBA, lb._serveraddress, lb._serverport, 10000);
        Host.await(() -> callback.calls.size() == 2);
        assertEquals("connect false", callback.calls.get(1));
    }
}
