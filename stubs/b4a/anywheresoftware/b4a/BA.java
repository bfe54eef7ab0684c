// Stand-in for the B4A runtime's event dispatcher (BA), written from its callers here.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import anywheresoftware.b4a.objects.B4AException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * One BA per module (a process BA, made with processBA == null), one per shown activity (an activity BA, whose
 * events go to its module's process BA) and one per class instance (a class BA, whose events go to the instance).
 * Subs are the public methods named "_" + lower-case name; events name them without the underscore.
 */
public class BA {
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Context applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    public static final Locale cul = Locale.US;

    public final Context context;
    public final Activity activity;
    public final BA processBA;
    public final BALayout vg;
    /** The class instance of a class BA; null for module BAs. */
    public final Object eventsTarget;
    public final String packageName;
    public final String className;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    public Service service;

    /** One last exception for the whole process (the game sets it on one BA and reads it through another). */
    private static Exception lastException;
    /** The activity BA that was made or resumed last: the "current activity" for BAs that have none of their own. */
    private static WeakReference<BA> lastActivityBA;
    private static final ArrayList<WeakReference<BA>> processBAs = new ArrayList<WeakReference<BA>>();
    private static boolean inApplicationError;

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** What a module's process BA shares with its activity BA and the class BAs made under it. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean isActivityPaused;
    }

    /** A module BA: a process BA when processBA is null, else the activity BA of that process BA's module. */
    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.eventsTarget = null;
        this.packageName = packageName;
        this.className = className;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        if (processBA == null)
            processBAs.add(new WeakReference<BA>(this));
        if (activity != null)
            lastActivityBA = new WeakReference<BA>(this);
        onNewContext(context);
    }

    /** A class BA: events are raised on eventsTarget; context, activity and layout are the parent's. */
    public BA(BA parentBA, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parentBA.context;
        this.activity = parentBA.activity;
        this.vg = parentBA.vg;
        this.processBA = parentBA.processBA != null ? parentBA.processBA : parentBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.packageName = parentBA.packageName;
        this.className = className;
        this.sharedProcessBA = parentBA.sharedProcessBA;
    }

    private static void onNewContext(Context context) {
        if (context != null)
            applicationContext = context.getApplicationContext();
        if (handler.getLooper() != Looper.getMainLooper())
            handler = new Handler(Looper.getMainLooper());
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        if (isActivityBA())
            return processBA.subExists(sub);
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    private boolean isActivityBA() {
        return eventsTarget == null && processBA != null;
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
        if (!paused && sharedProcessBA.activityBA != null && sharedProcessBA.activityBA.get() != null)
            lastActivityBA = sharedProcessBA.activityBA;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Runs the sub now, with sender as Sender; null when there is no such sub or the module's activity is paused. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        if (isActivityBA())
            return processBA.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params);
        event = event.toLowerCase(cul);
        if (params == null)
            params = new Object[0];
        if (eventsTarget == null && !allowDuringPause && sharedProcessBA.isActivityPaused) {
            Log.i("B4A", "Event ignored while paused: " + event);
            return null;
        }
        Object previousSender = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (eventsTarget instanceof SubDelegator) {
                Object result = ((SubDelegator) eventsTarget).callSub(event, sender, params);
                if (result != SubDelegator.SubNotFound)
                    return result;
            }
            Method m = htSubs == null ? null : htSubs.get(event);
            if (m != null)
                return m.invoke(eventsTarget, convertArgs(m, params));
        } catch (Throwable t) {
            return handleSubError(t);
        } finally {
            senderHolder.set(previousSender);
        }
        if (throwErrorIfMissingSub)
            throw new RuntimeException("Sub " + event + " was not found in " + className + ".");
        return null;
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
            }
        });
    }

    /** Lets invoke take numbers, strings and booleans in the forms the game's callers pass them. */
    private static Object[] convertArgs(Method m, Object[] params) {
        Class<?>[] types = m.getParameterTypes();
        if (types.length != params.length)
            return params;
        Object[] args = params.clone();
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i];
            Object v = args[i];
            if (v == null)
                continue;
            if (t == String.class && !(v instanceof String))
                args[i] = ObjectToString(v);
            else if (t == boolean.class && v instanceof String)
                args[i] = ObjectToBoolean(v);
            else if (t.isPrimitive() && t != boolean.class && t != char.class && (v instanceof Number || v instanceof String)) {
                double d = ObjectToNumber(v);
                if (t == int.class) args[i] = (int) d;
                else if (t == long.class) args[i] = (long) d;
                else if (t == double.class) args[i] = d;
                else if (t == float.class) args[i] = (float) d;
                else if (t == short.class) args[i] = (short) d;
                else if (t == byte.class) args[i] = (byte) d;
            }
        }
        return args;
    }

    /** Thrown on once Application_Error has had its say (or there was none to ask), so outer subs don't ask again. */
    private static class UnhandledSubException extends RuntimeException {
        UnhandledSubException(Exception cause) {
            super(cause);
        }
    }

    /**
     * The one path for an exception thrown out of a sub: the starter's Application_Error(exception, stack trace) is
     * asked, and the exception goes on (as a RuntimeException) only when it answers True or there is no starter to ask.
     */
    private Object handleSubError(Throwable t) {
        if (t instanceof InvocationTargetException && t.getCause() != null)
            t = t.getCause();
        if (t instanceof UnhandledSubException)
            throw (UnhandledSubException) t;
        Exception e = t instanceof Exception ? (Exception) t : new RuntimeException(t);
        setLastException(e);
        Log.e("B4A", "Error in " + className, e);
        BA starterBA = inApplicationError ? null : getStarterProcessBA(packageName);
        if (starterBA != null && starterBA.subExists("application_error")) {
            B4AException wrapped = new B4AException();
            wrapped.setObject(e);
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            Object answer;
            inApplicationError = true;
            try {
                answer = starterBA.raiseEvent2(null, true, "application_error", false, wrapped, trace.toString());
            } finally {
                inApplicationError = false;
            }
            if (!Boolean.TRUE.equals(answer))
                return null;
        }
        throw new UnhandledSubException(e);
    }

    /** The process BA a module class keeps in its static field processBA, or null. */
    public static BA getModuleProcessBA(Class<?> module) {
        try {
            Field f = module.getDeclaredField("processBA");
            f.setAccessible(true);
            return (BA) f.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The starter service's process BA (class <package>.starter), or null when there is none yet. */
    public static BA getStarterProcessBA(String packageName) {
        try {
            return getModuleProcessBA(Class.forName(packageName + ".starter"));
        } catch (Exception e) {
            return null;
        }
    }

    /** This BA when it has an activity, else its module's activity BA, else the activity BA made or resumed last. */
    public BA findActivityBA() {
        if (activity != null)
            return this;
        BA own = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        if (own != null && !own.activity.isFinishing())
            return own;
        BA last = lastActivityBA == null ? null : lastActivityBA.get();
        if (last != null && !last.activity.isFinishing())
            return last;
        return own;
    }

    /** The process BAs made so far that are still referenced. */
    public static java.util.List<BA> getProcessBAs() {
        ArrayList<BA> list = new ArrayList<BA>();
        for (WeakReference<BA> ref : processBAs) {
            if (ref.get() != null)
                list.add(ref.get());
        }
        return list;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    /**
     * Empty here, so a result from an activity started for one reaches nobody; B4A's BA hands it
     * to the object that started that activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Always false here, so no hook sub ever runs; B4A's BA runs the module's sub of that name
     * when there is one and returns its answer.
     */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static boolean fastSubCompare(String sub, String name) {
        return sub.equalsIgnoreCase(name);
    }

    // ---- conversions ----

    public static String NumberToString(double value) {
        if (value == Math.floor(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return Double.toString(value);
    }

    public static String NumberToString(float value) {
        if (value == Math.floor(value) && !Float.isInfinite(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return Float.toString(value);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        String s = String.valueOf(o);
        if (s.equalsIgnoreCase("true"))
            return true;
        if (s.equalsIgnoreCase("false"))
            return false;
        throw new RuntimeException("Cannot parse: " + s + " as boolean");
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        return String.valueOf(o).charAt(0);
    }

    /** The index of the first value equal to test (numbers compared by value), or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (test == null ? v == null : test.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    /** "[Field=value, ...]" over the object's public fields. */
    public static String TypeToString(Object o, boolean unused) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
            } catch (IllegalAccessException e) {
                sb.append(f.getName()).append("=?");
            }
        }
        return sb.append(']').toString();
    }
}
