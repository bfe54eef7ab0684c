// Stand-in for the AnimationPlus library's animation wrapper, written from its callers here.
package flm.b4a.animationplus;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationPlusWrapper extends AbsObjectWrapper<Animation> {

    /** A move by the given pixel deltas. */
    public void InitializeTranslate(BA ba, String eventName, float fromDX, float toDX, float fromDY, float toDY) {
        // ba and eventName are ignored, so no animation events are raised, unlike AnimationPlus.
        setObject(new TranslateAnimation(fromDX, toDX, fromDY, toDY));
    }

    /** Keeps the end state once the animation is over. */
    public void setPersistAfter(boolean persist) {
        getObject().setFillAfter(persist);
    }

    public void setStartOffset(long offsetMs) {
        getObject().setStartOffset(offsetMs);
    }
}
