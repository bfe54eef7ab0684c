// Stand-in for the B4A runtime's absolute layout (BALayout), written from its callers here.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Places each child at its LayoutParams' left/top pixels, sized exactly as its LayoutParams say. */
public class BALayout extends ViewGroup {

    public BALayout(Context context) {
        super(context);
    }

    public static void setDeviceScale(float scale) {
        anywheresoftware.b4a.keywords.Common.Density = scale;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left;
        public int top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxRight = 0;
        int maxBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(childSpec(lp.width, widthMeasureSpec, left(lp)), childSpec(lp.height, heightMeasureSpec, top(lp)));
            maxRight = Math.max(maxRight, left(lp) + child.getMeasuredWidth());
            maxBottom = Math.max(maxBottom, top(lp) + child.getMeasuredHeight());
        }
        ViewGroup.LayoutParams own = getLayoutParams();
        setMeasuredDimension(ownSize(widthMeasureSpec, own == null ? -1 : own.width, maxRight),
                ownSize(heightMeasureSpec, own == null ? -1 : own.height, maxBottom));
    }

    private static int left(ViewGroup.LayoutParams lp) {
        return lp instanceof LayoutParams ? ((LayoutParams) lp).left : 0;
    }

    private static int top(ViewGroup.LayoutParams lp) {
        return lp instanceof LayoutParams ? ((LayoutParams) lp).top : 0;
    }

    private static int childSpec(int size, int parentSpec, int offset) {
        if (size >= 0)
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int parentSize = MeasureSpec.getSize(parentSpec);
        if (size == ViewGroup.LayoutParams.MATCH_PARENT && MeasureSpec.getMode(parentSpec) != MeasureSpec.UNSPECIFIED)
            return MeasureSpec.makeMeasureSpec(Math.max(0, parentSize - offset), MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /** Fills the given space; with no limit (inside a scroll view) uses its own LayoutParams size, or its children's extent. */
    private static int ownSize(int spec, int lpSize, int childrenExtent) {
        if (MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED)
            return MeasureSpec.getSize(spec);
        return lpSize >= 0 ? lpSize : childrenExtent;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.layout(left(lp), top(lp), left(lp) + child.getMeasuredWidth(), top(lp) + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(0, 0, p.width, p.height);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(android.util.AttributeSet attrs) {
        return generateDefaultLayoutParams();
    }
}
