// Stand-in for the B4A runtime's HorizontalScrollView wrapper (a horizontal scroll view holding a panel), written from its callers here.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {

    /** A scroll view whose inner panel is innerWidth pixels wide and as high as the view. */
    public void Initialize(BA ba, int innerWidth, String eventName) {
        HorizontalScrollView scroll = new HorizontalScrollView(ba.context);
        scroll.addView(new BALayout(ba.context),
                new FrameLayout.LayoutParams(innerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        setObject(scroll);
        innerInitialize(ba, eventName);
    }

    /** The inner panel that holds the content. */
    public PanelWrapper getPanel() {
        PanelWrapper panel = new PanelWrapper();
        panel.setObject((BALayout) getObject().getChildAt(0));
        return panel;
    }
}
