// Stand-in for the B4A runtime's keywords (Common), written from its callers here.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

/** All members are static; the game also reaches them through a null Common field. */
public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;

    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final DateTime DateTime = new DateTime();
    public static final Regex Regex = new Regex();
    public static final Colors Colors = new Colors();
    public static final Gravity Gravity = new Gravity();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final B4AApplication Application = new B4AApplication();

    /** The display's density; BALayout.setDeviceScale sets it again from the activity's metrics. */
    public static float Density = Resources.getSystem().getDisplayMetrics().density;

    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    // ---- calling subs of other modules and class instances ----

    /** A module class's process BA, a class instance's BA, or null for anything else. */
    private static BA targetBA(Object component) {
        if (component instanceof Class)
            return BA.getModuleProcessBA((Class<?>) component);
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        return null;
    }

    /** Raises the sub now; nothing happens (null) when the target lacks it, is paused or is not there yet. */
    private static Object callSub(Object component, String sub, Object... args) {
        BA target = targetBA(component);
        if (target == null)
            return null;
        return target.raiseEvent2(null, false, sub.toLowerCase(BA.cul), false, args);
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return callSub(component, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return callSub(component, sub, arg1, arg2);
    }

    /**
     * When the target activity or service is not running, the posted call does nothing here. In
     * B4A, CallSubDelayed first starts that activity or service and raises the sub once it is
     * ready.
     */
    public static void CallSubDelayed(BA ba, final Object component, final String sub) {
        BA.handler.post(new Runnable() {
            public void run() {
                callSub(component, sub);
            }
        });
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        BA target = targetBA(component);
        return target != null && target.subExists(sub.toLowerCase(BA.cul));
    }

    // ---- activities and services ----

    /** activity: a module class or an Intent. */
    public static void StartActivity(BA ba, Object activity) {
        Context context = ba.context;
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(context, (Class<?>) activity);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void StopService(BA ba, Object service) {
        ba.context.stopService(new Intent(ba.context, (Class<?>) service));
    }

    /**
     * Kept simple: finishes the activities the modules' process BAs show and stops their services. The process is
     * not ended (no System.exit), so a test's JVM goes on.
     */
    public static void ExitApplication() {
        for (BA p : BA.getProcessBAs()) {
            BA a = p.sharedProcessBA.activityBA == null ? null : p.sharedProcessBA.activityBA.get();
            if (a != null && a.activity != null)
                a.activity.finish();
            if (p.service != null)
                p.service.stopSelf();
        }
    }

    // ---- dialogs and messages ----

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        anywheresoftware.b4a.Msgbox.show(ba, message, title, "OK", "", "", null);
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        return anywheresoftware.b4a.Msgbox.show(ba, message, title, positive, cancel, negative, icon);
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogShow2(ba, text, true);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        BA activityBA = ba.findActivityBA();
        if (activityBA == null)
            return;
        progressDialog = new ProgressDialog(activityBA.activity);
        progressDialog.setMessage(text);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void LogImpl(String id, String message, int color) {
        // id and color are ignored, and every message goes to logcat under the B4A tag. In B4A the
        // color also tints the line in the IDE's log.
        Log.i("B4A", message);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    /** The last exception set on any BA, uninitialized when there was none. */
    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(dir, fileName);
        return bitmap;
    }

    // ---- sizes ----

    /** percent % of the current activity layout's width. */
    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent * currentSize(ba, true) / 100f);
    }

    /** percent % of the current activity layout's height. */
    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent * currentSize(ba, false) / 100f);
    }

    /** The activity layout's size, or the display's while there is no laid-out activity. */
    private static int currentSize(BA ba, boolean width) {
        BA activityBA = ba == null ? null : ba.findActivityBA();
        if (activityBA != null && activityBA.vg != null) {
            int size = width ? activityBA.vg.getWidth() : activityBA.vg.getHeight();
            if (size > 0)
                return size;
        }
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    // ---- maths and strings ----

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static double Ceil(double value) {
        return Math.ceil(value);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static boolean IsNumber(String text) {
        return text != null && text.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
    }

    public static String BytesToString(byte[] data, int start, int length, String charset)
            throws UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static java.util.List<Object> ArrayToList(byte[] array) {
        ArrayList<Object> list = new ArrayList<Object>();
        for (byte b : array)
            list.add(b);
        return list;
    }

    /** With an empty format: numbers without a trailing ".0", anything else as its string. */
    public static String SmartStringFormatter(String format, Object value) {
        // format is ignored, so a smart string such as $1.2{x}$ gives the plain number here
        // instead of the rounded text B4A gives.
        if (value instanceof Number)
            return BA.NumberToString(((Number) value).doubleValue());
        return BA.ObjectToString(value);
    }
}
