// Stand-in for the B4A runtime's common view wrapper (ViewWrapper), written from its callers here.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.util.Locale;

/**
 * Base of the view wrappers. Positions and sizes live in the view's layout params, so they are
 * known right after AddView, before any layout pass.
 */
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Id given to the next view; the activities reset it for each new activity BA. */
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** Keeps the BA and event name, gives the view an id and wires the events that have subs. */
    protected void innerInitialize(final BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(Locale.ROOT);
        final T view = getObject();
        if (view.getId() == View.NO_ID)
            view.setId(++lastId);
        final String name = this.eventName;
        if (name.length() == 0)
            return;
        if (ba.subExists(name + "_click")) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, name + "_click");
                }
            });
        }
        if (ba.subExists(name + "_longclick")) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    ba.raiseEvent(v, name + "_longclick");
                    return true;
                }
            });
        }
        if (ba.subExists(name + "_touch")) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent e) {
                    ba.raiseEvent(v, name + "_touch", e.getAction(), e.getX(), e.getY());
                    // true so that the rest of the gesture (ACTION_UP) follows
                    return true;
                }
            });
        }
    }

    public int getLeft() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).left : getObject().getLeft();
    }

    public int getTop() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).top : getObject().getTop();
    }

    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = sizeParams();
        lp.width = width;
        getObject().setLayoutParams(lp);
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = sizeParams();
        lp.height = height;
        getObject().setLayoutParams(lp);
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Sets a plain colour background, replacing any other background. */
    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setElevation(float elevation) {
        getObject().setElevation(elevation);
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    /** Takes the view out of its parent. */
    public void RemoveView() {
        View view = getObject();
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    /** The view's absolute params; a view without them gets them from its current place and size. */
    private BALayout.LayoutParams absoluteParams() {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) lp;
        return new BALayout.LayoutParams(v.getLeft(), v.getTop(), getWidth(), getHeight());
    }

    private ViewGroup.LayoutParams sizeParams() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null ? lp : absoluteParams();
    }
}
