// Stand-in for the B4A runtime's Activity wrapper (the activity's root layout), written from its callers here.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {

    /** Wraps the activity BA's root layout. */
    public ActivityWrapper(BA activityBA, String eventName) {
        setObject(activityBA.vg);
        innerInitialize(activityBA, eventName);
    }

    /** Adds a view at absolute pixels. */
    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void Finish() {
        ba.activity.finish();
    }

    public void reinitializeForShell(BA activityBA, String eventName) {
        // Only called in the B4A shell (debug) mode, which never runs here.
    }
}
