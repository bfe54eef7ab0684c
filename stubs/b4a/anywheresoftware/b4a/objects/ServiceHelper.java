// Stand-in for the B4A runtime's service helpers (ServiceHelper, StarterHelper), written from their callers here.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    /**
     * The starter service is created before any activity lays out: an activity that comes first starts the starter
     * and queues its layout wait; the starter's onCreate (runWaitForLayouts) posts the queued waits.
     * The starter counts as created once its class's static processBA is set.
     */
    public static class StarterHelper {
        private static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();

        /** True when the starter exists (the caller posts waitForLayout itself); else starts it, queues the wait, false. */
        public static boolean startFromActivity(BA processBA, Runnable waitForLayout, boolean unused) {
            Class<?> starter;
            try {
                starter = Class.forName(processBA.packageName + ".starter");
            } catch (ClassNotFoundException e) {
                return true;
            }
            if (BA.getModuleProcessBA(starter) != null)
                return true;
            if (waitForLayouts.isEmpty()) {
                Context context = processBA.context;
                context.startService(new Intent(context, starter));
            }
            waitForLayouts.add(waitForLayout);
            return false;
        }

        /** Called by the starter's onCreate: posts every queued runnable to the handler. */
        public static void runWaitForLayouts() {
            for (Runnable r : waitForLayouts)
                BA.handler.post(r);
            waitForLayouts.clear();
        }

        /** Runs handleStart now and returns true when nothing waits; else false (the caller queues its start). */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!waitForLayouts.isEmpty())
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waitForLayouts.add(r);
        }

        /** Nothing to do: the queue is emptied when runWaitForLayouts posts it. */
        public static void removeWaitForLayout() {
        }

        /** The intent that started the service (the receiver's original one when it came through the receiver). */
        @SuppressWarnings("deprecation")
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper serviceHelper, BA processBA) {
            IntentWrapper wrapper = new IntentWrapper();
            if (intent != null) {
                Intent inner = intent.getParcelableExtra("b4a_internal_intent");
                wrapper.setObject(inner != null ? inner : intent);
            }
            return wrapper;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean unused, Class<?> unusedClass) {
            context.startService(intent);
        }
    }
}
