// Stand-in for the ad service's banner, interstitial and rewarded-video wrappers: a plain stand-in for an ad service, with no network; loads always succeed.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.Locale;

/**
 * A banner: a plain empty view. LoadAd posts "<name>_receivead". Every event is posted to the
 * main looper (BA.handler), as an ad service reports back later.
 */
public class AdViewWrapper extends ViewWrapper<View> {
    public static final Object SIZE_SMART_BANNER = "SMART_BANNER";
    public static final Object SIZE_IAB_MRECT = "IAB_MRECT";

    /**
     * unitId and size are ignored, so the banner is an empty view that never shows an ad, unlike
     * the ad library, which requests an ad for that unit at that size.
     */
    public void Initialize2(BA ba, String eventName, String unitId, Object size) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(Locale.ROOT);
        setObject(new View(ba.context));
    }

    public void LoadAd() {
        post(ba, getObject(), eventName + "_receivead");
    }

    static void post(final BA ba, final Object sender, final String event, final Object... params) {
        BA.handler.post(new Runnable() {
            public void run() {
                ba.raiseEvent(sender, event, params);
            }
        });
    }

    /** A full-screen ad: LoadAd posts "<name>_adloaded"; Show posts "<name>_adclosed". */
    public static class InterstitialAdWrapper {
        private BA ba;
        private String eventName;
        private boolean ready;

        public void Initialize(BA ba, String eventName, String unitId) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(Locale.ROOT);
            ready = false;
        }

        public void LoadAd() {
            ready = true;
            post(ba, this, eventName + "_adloaded");
        }

        public boolean getReady() {
            return ready;
        }

        /**
         * Nothing is displayed and adclosed is posted at once, whereas a real interstitial raises
         * it only after the user dismisses the shown ad.
         */
        public void Show() {
            ready = false;
            post(ba, this, eventName + "_adclosed");
        }
    }

    /**
     * A rewarded video: LoadAd posts "<name>_receivead"; Show posts "<name>_rewarded"(amount),
     * then "<name>_adclosed".
     */
    public static class RewardedVideoAdWrapper {
        private BA ba;
        private String eventName;
        private boolean ready;

        public void Initialize(BA ba, String eventName) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(Locale.ROOT);
            ready = false;
        }

        public void LoadAd(String unitId) {
            ready = true;
            post(ba, this, eventName + "_receivead");
        }

        public boolean getReady() {
            return ready;
        }

        public void Show() {
            ready = false;
            post(ba, this, eventName + "_rewarded", (Object) Integer.valueOf(1));
            post(ba, this, eventName + "_adclosed");
        }
    }
}
