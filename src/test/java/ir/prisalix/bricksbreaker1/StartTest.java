/*
 * Starts the app up to the level screen, checks that it was built with 400 level buttons, then
 * confirms exit with the back key. The confirmation finishes both the level screen and the
 * launcher activity and flags the starter service to stop.
 */
package ir.prisalix.bricksbreaker1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheLevelScreenAndClosingItFinishesMain() throws Exception {
        selectlevel screen = Host.start();
        assertNotNull(starter.processBA);
        assertEquals(400, screen._levelbuttons.getSize());
        Host.answer(DialogInterface.BUTTON_POSITIVE);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        assertTrue(screen.isFinishing());
        main launcher = (main) Host.stack.getLast().get();
        assertNull(Host.finished());
        assertTrue(launcher.isFinishing());
        // This flag asks the starter service to stop once the launcher closes.
        assertTrue(g._kill_starter_service);
    }
}
