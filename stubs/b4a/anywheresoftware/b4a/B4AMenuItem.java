// Stand-in for the B4A runtime's options-menu item (B4AMenuItem), written from its callers here.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

public class B4AMenuItem {
    public String title;
    public Drawable drawable;
    public String eventName;
    public boolean addToBar;
}
