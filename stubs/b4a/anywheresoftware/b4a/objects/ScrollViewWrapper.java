// Stand-in for the B4A runtime's ScrollView wrapper (a vertical scroll view holding a panel), written from its callers here.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {

    /** A scroll view whose inner panel is as wide as the view and innerHeight pixels high. */
    public void Initialize(BA ba, int innerHeight) {
        ScrollView scroll = new ScrollView(ba.context);
        scroll.addView(new BALayout(ba.context),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, innerHeight));
        setObject(scroll);
        innerInitialize(ba, "");
    }

    /** The inner panel that holds the content. */
    public PanelWrapper getPanel() {
        PanelWrapper panel = new PanelWrapper();
        panel.setObject((BALayout) getObject().getChildAt(0));
        return panel;
    }
}
