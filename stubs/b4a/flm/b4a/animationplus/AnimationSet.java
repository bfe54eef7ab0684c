// Stand-in for the AnimationPlus library's animation set, written from its callers here.
package flm.b4a.animationplus;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import anywheresoftware.b4a.AbsObjectWrapper;

public class AnimationSet extends AbsObjectWrapper<android.view.animation.AnimationSet> {

    public void Initialize(boolean shareInterpolator) {
        setObject(new android.view.animation.AnimationSet(shareInterpolator));
    }

    /** 0 linear, 1 accelerate, 2 decelerate, 3 accelerate-decelerate, 4 bounce; others linear. */
    public void SetInterpolator(int type) {
        Interpolator interpolator;
        switch (type) {
            case 1: interpolator = new AccelerateInterpolator(); break;
            case 2: interpolator = new DecelerateInterpolator(); break;
            case 3: interpolator = new AccelerateDecelerateInterpolator(); break;
            case 4: interpolator = new BounceInterpolator(); break;
            default: interpolator = new LinearInterpolator(); break;
        }
        getObject().setInterpolator(interpolator);
    }

    public void AddAnimation(AnimationPlusWrapper animation) {
        getObject().addAnimation(animation.getObject());
    }

    public void setDuration(long durationMs) {
        getObject().setDuration(durationMs);
    }

    public void Start(View view) {
        view.startAnimation(getObject());
    }
}
