// Stand-in for the B4A runtime's modal dialogs (Msgbox), written from its callers here.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A modal dialog: shown on the activity, then a nested loop takes and runs the main looper's messages until a
 * button is pressed or the dialog goes away. dismiss() closes the open ones (an activity does it when it pauses).
 */
public class Msgbox {
    public static boolean isDismissing = false;
    private static final ArrayList<AlertDialog> openDialogs = new ArrayList<AlertDialog>();

    /** Closes every open modal dialog; their callers get DialogInterface.BUTTON_NEUTRAL (cancel). */
    public static void dismiss(boolean dismissing) {
        isDismissing = dismissing;
        for (AlertDialog d : new ArrayList<AlertDialog>(openDialogs))
            d.dismiss();
        openDialogs.clear();
    }

    /**
     * Shows the dialog and waits for the answer: DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL (the middle,
     * "cancel" button, also when the dialog is closed otherwise) or BUTTON_NEGATIVE. An empty text shows no button.
     */
    public static int show(BA ba, CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon) {
        BA activityBA = ba.findActivityBA();
        if (activityBA == null || isDismissing) {
            Log.w("B4A", "Msgbox not shown (no activity): " + message);
            return DialogInterface.BUTTON_NEUTRAL;
        }
        final int[] result = {DialogInterface.BUTTON_NEUTRAL};
        final boolean[] done = {false};
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result[0] = which;
                done[0] = true;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(activityBA.activity);
        b.setMessage(message);
        if (title != null && title.length() > 0)
            b.setTitle(title);
        if (icon != null)
            b.setIcon(new BitmapDrawable(activityBA.activity.getResources(), icon));
        if (positive != null && positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel != null && cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative != null && negative.length() > 0)
            b.setNegativeButton(negative, click);
        final AlertDialog dialog = b.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                done[0] = true;
                openDialogs.remove(dialog);
            }
        });
        openDialogs.add(dialog);
        dialog.show();
        waitUntil(done);
        openDialogs.remove(dialog);
        if (dialog.isShowing())
            dialog.dismiss();
        return result[0];
    }

    /** Runs the main looper's messages, one by one, until done[0] is true (or the looper quits). */
    public static void waitUntil(boolean[] done) {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            Method recycle = null;
            try {
                recycle = Message.class.getDeclaredMethod("recycleUnchecked");
                recycle.setAccessible(true);
            } catch (Exception e) {
                recycle = null;
            }
            while (!done[0]) {
                Message msg = (Message) next.invoke(queue);
                if (msg == null)
                    return;
                msg.getTarget().dispatchMessage(msg);
                if (recycle != null) {
                    try {
                        recycle.invoke(msg);
                    } catch (Exception e) {
                        recycle = null;
                    }
                }
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
