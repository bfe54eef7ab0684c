/*
 * Tests lb_act against the local game server, which stays up across tests. Each test starts the
 * app through Host and waits for the starter's login to replace the default name. It then opens
 * the screen from a game screen and drives the type buttons, name box, avatar sheet, name dialog
 * and a raw login answer. Server effects show up on the shared leaderboard object, whose
 * _username, _avatarid and _lb_fieldcode change when the server answers. Most steps therefore poll
 * these with Host.await, and uniqueName keeps new names from clashing with those left by earlier
 * runs.
 */
package ir.prisalix.bricksbreaker1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The leaderboard screen against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LbActTest {

    private static leaderboard lb() {
        return g._gamevars._leaderboard;
    }

    /** Starts the app on a new device (or on the one with this id) and awaits the starter's login to the server. */
    private static void start(String deviceId) throws Exception {
        // A null id keeps Host.start's random id. Otherwise Host.start's steps run by hand so the
        // chosen ANDROID_ID lands after freshProcess's and before main is built.
        if (deviceId == null) {
            Host.start();
        } else {
            Host.freshProcess();
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
            Host.stack.push(Robolectric.buildActivity(main.class).setup());
            Host.services();
            Host.passCheck(main.processBA, ((main) Host.stack.peek().get())._activity);
            Host.next();
        }
        // The login is complete once _username is no longer "NoName".
        Host.await(() -> !lb()._username.equals("NoName"));
    }

    /** Opens lb_act as a user does: level 1 on the level screen (unless a game is on top), then the leaderboard image. */
    private static lb_act open() throws Exception {
        // Level 1 is tapped only from the level screen; a game already on top is used directly.
        // The casts fail if anything else is on top.
        if (Host.stack.peek().get() instanceof selectlevel) {
            ((Button) ((selectlevel) Host.stack.peek().get())._levelbuttons.Get(0)).performClick();
            Host.next();
        }
        ((game) Host.stack.peek().get())._btnleaderboard.getObject().performClick();
        return (lb_act) Host.next();
    }

    /** Opens lb_act connected and awaits the General board it loads after the synch. */
    private static lb_act openLoaded() throws Exception {
        lb_act a = open();
        // Field code 1 is the General board, which is loaded after the synch.
        Host.await(() -> lb()._lb_fieldcode == 1);
        return a;
    }

    private static void enter(EditText box, String text) {
        box.setText(text);
        // The done action is what submits the text, as the keyboard's done key would.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static String uniqueName(String first) {
        // Appends nanoTime's last nine digits, zero-padded. For example, "N" gives "N000123456",
        // ten characters in all.
        return first + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    @Test
    public void openShowsTheControlsAndOfflineARetryDialog() throws Exception {
        start(null);
        // The link to the leaderboard server drops; the last web request succeeded (the country lookups race).
        lb()._socket.Close();
        g._lastjobsuccess = true;
        // With the socket closed and the last job successful, the neutral answer goes to a dialog
        // showing string 39, and lb_act finishes.
        Host.answer(DialogInterface.BUTTON_NEUTRAL);
        lb_act a = open();
        assertEquals(g._gamevars._strings[39], Host.lastAnswered);
        assertTrue(a.isFinishing());
        String[] types = {"General", "Monthly", "Weekly"};
        for (int i = 0; i < 3; i++)
            assertEquals(types[i], ((Button) a._typebuttons.Get(i)).getText().toString());
        assertEquals(lb()._username, a._txtusername.getText());
        assertEquals(lb()._avatarid, a._imgavatar.getTag());
        // Pops the finished lb_act and resumes the game screen below it.
        assertTrue(Host.finished() instanceof game);
        // The last web request failed: the internet text; Try Again asks the web server again and connects.
        g._lastjobsuccess = false;
        // Positive retries after string 40. The wait then needs the General board, with the
        // success flag set and the screen still open.
        Host.answer(DialogInterface.BUTTON_POSITIVE);
        a = open();
        assertEquals(g._gamevars._strings[40], Host.lastAnswered);
        Host.await(() -> lb()._lb_fieldcode == 1);
        assertTrue(g._lastjobsuccess && !a.isFinishing());
    }

    @Test
    public void pickingATypeDrawsTheServersBoard() throws Exception {
        // One player across runs, so its top Weekly count keeps it on the board however many players join.
        start("LbActTestWeeklyTop");
        // The player's Weekly value is set to 65535 and flagged by the third digit of _synchflags.
        // After the synch, SynchPoints reads "000".
        g._gamevars._weekly_open_level = 65535;
        lb()._synchflags = "001";
        lb_act a = openLoaded();
        assertEquals("000", g._gamevars._scores.Get("SynchPoints"));
        ((Button) a._typebuttons.Get(2)).performClick();
        Host.await(() -> lb()._lb_fieldcode == 3);
        View panel = a._svleaderboard.getPanel().getObject();
        Bitmap b = ((BitmapDrawable) panel.getBackground()).getBitmap();
        int n = lb()._leaderboardelements.getSize(), h = Common.PerXToCurrent(17, a.activityBA);
        int dis = Common.PerXToCurrent(1.2f, a.activityBA), top = Common.PerXToCurrent(2, a.activityBA);
        // Each row takes 18.2% of the width, plus a 2% top and a 10% tail. For example, on a 100
        // px width with 10 rows this is 10*18 + 2 + 10 = 192.
        assertEquals((int) (n * Common.PerXToCurrent(18.2f, a.activityBA) + top + Common.PerXToCurrent(10, a.activityBA)),
                a._svleaderboard.getPanel().getHeight());
        boolean own = false;
        // Rows start at top and step by h + dis. The pixel just above a row's top is its border
        // and the one just below is its fill, and only the player's own row uses red and -8054907.
        for (int i = 0; i < n; i++, top += h + dis) {
            boolean mine = ((leaderboard._lb_element) lb()._leaderboardelements.Get(i)).UserName.equals(lb()._username);
            own |= mine;
            assertEquals(mine ? Colors.Red : Colors.Black, b.getPixel(b.getWidth() / 2, top - 1));
            assertEquals(mine ? -8054907 : Colors.DarkGray, b.getPixel(b.getWidth() / 2, top + 1));
        }
        // The player, being top of the Weekly board, must appear on it.
        assertTrue(own);
    }

    @Test
    public void enterChangesTheNameByTheRules() throws Exception {
        start(null);
        EditText box = openLoaded()._txtusername.getObject();
        Host.answer(DialogInterface.BUTTON_POSITIVE);
        // Padding is trimmed and the two-letter result is refused with string 48, but the box
        // keeps the trimmed text.
        enter(box, "  ab ");
        Host.idle();
        assertEquals(g._gamevars._strings[48], Host.lastAnswered);
        assertEquals("ab", box.getText().toString());
        String name = uniqueName("N");
        // The ten-character name plus "xyz" is trimmed and cut back to the name, which the server
        // then accepts.
        enter(box, " " + name + "xyz ");
        assertEquals(name, box.getText().toString());
        Host.await(() -> lb()._username.equals(name));
        // Another player: that name is taken (4), and six two-byte letters are too long for the server (3).
        start(null);
        box = openLoaded()._txtusername.getObject();
        String own = lb()._username;
        String[][] tries = {{name, g._gamevars._strings[42]}, {"\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9", g._gamevars._strings[41]}};
        for (String[] t : tries) {
            enter(box, t[0]);
            Host.answer(DialogInterface.BUTTON_POSITIVE);
            // The refusal comes from the server's answer, so the test waits for a dialog. The box
            // then reverts to the player's own name.
            Host.await(() -> Host.lastAnswered != null);
            assertEquals(t[1], Host.lastAnswered);
            assertEquals(own, box.getText().toString());
        }
        assertEquals(own, lb()._username);
    }

    private static void touch(View sheet, int action) {
        // The tile in column 3, row 2: avatar 19.
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 3.5f * sheet.getWidth() / 8, 2.5f * sheet.getHeight() / 8, 0));
    }

    @Test
    public void pickingAnAvatarSendsItWhenItDiffers() throws Exception {
        start(null);
        lb_act a = openLoaded();
        View sheet = a._pnlallavatar.getObject();
        int h = a._pnltop.getHeight();
        a._imgavatar.getObject().performClick();
        Host.idle();
        // Tapping the avatar shows the sheet inside pnltop, which grows by the sheet's height.
        assertEquals(h + a._pnlallavatar.getHeight(), a._pnltop.getHeight());
        touch(sheet, MotionEvent.ACTION_DOWN);
        // ACTION_DOWN alone picks nothing. ACTION_UP picks the tile and collapses pnltop back to
        // h.
        assertEquals(0, a._imgavatar.getTag());
        touch(sheet, MotionEvent.ACTION_UP);
        assertEquals(19, a._imgavatar.getTag());
        assertEquals(h, a._pnltop.getHeight());
        Host.await(() -> lb()._avatarid == 19);
        Dialog last = ShadowDialog.getLatestDialog();
        // Picking 19 again, now equal to _avatarid, must show no new dialog.
        a._imgavatar.getObject().performClick();
        touch(sheet, MotionEvent.ACTION_UP);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** The name dialog hadidialoge puts over the screen: its form's views. */
    private static ViewGroup nameForm(lb_act a) {
        // The dialog is the activity layout's last child, and its first child is the form. In that
        // form, child 1 is the prompt, 2 the name box, 3 sends and 4 cancels.
        return (ViewGroup) ((ViewGroup) a.layout.getChildAt(a.layout.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void aServerGivenNameAsksForANameAndSendsIt() throws Exception {
        start(null);
        lb_act a = openLoaded();
        String given = lb()._username;
        // A new device gets a server-made name starting with "User", which makes lb_act show the
        // name form.
        assertTrue(given.startsWith("User"));
        ViewGroup form = nameForm(a);
        assertEquals(g._gamevars._strings[47], ((TextView) form.getChildAt(1)).getText().toString());
        // Cancel keeps the name; the dialog asks again on the next resume.
        ((EditText) form.getChildAt(2)).setText("Someone");
        form.getChildAt(4).performClick();
        // Cancel detaches the dialog from the layout and leaves the name as it was.
        assertNull(form.getParent().getParent());
        assertEquals(given, a._txtusername.getText());
        // A pause and resume makes the form appear again.
        Host.stack.peek().pause().resume();
        Host.idle();
        form = nameForm(a);
        String name = uniqueName("D");
        ((EditText) form.getChildAt(2)).setText(name);
        form.getChildAt(3).performClick();
        Host.await(() -> lb()._username.equals(name));
        assertEquals(name, a._txtusername.getText());
    }

    @Test
    public void anOldVersionLoginClosesTheScreen() throws Exception {
        start(null);
        lb_act a = openLoaded();
        // The server's part: a login answer "old version" (2).
        Host.answer(DialogInterface.BUTTON_POSITIVE);
        // Fed in directly on the test thread after the answer is queued. The dialog text is a
        // fixed English literal, and afterwards the socket is disconnected and the screen
        // finishing.
        starter._astreams_newdata(new byte[] {2, 1, 2});
        assertEquals("Old Version, Please Update the game.", Host.lastAnswered);
        assertTrue(!lb()._socket.getConnected() && a.isFinishing());
    }
}
