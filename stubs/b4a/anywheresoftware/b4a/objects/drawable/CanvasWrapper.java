// Stand-in for the B4A runtime's Canvas wrapper (with its Bitmap and Rect wrappers), written from its callers here.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into a mutable bitmap: either one shown as a view's background (Initialize) or a given
 * one (Initialize2). Text sizes are in B4A text units: pixels = size x Common.Density.
 */
public class CanvasWrapper {
    private Canvas canvas;
    private View target;

    /** Draws on the view: a bitmap of the view's size, holding its old background, becomes its background. */
    public void Initialize(View view) {
        int width = Math.max(1, sizeOf(view, true));
        int height = Math.max(1, sizeOf(view, false));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        Drawable old = view.getBackground();
        if (old != null) {
            old.setBounds(0, 0, width, height);
            old.draw(canvas);
        }
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        target = view;
    }

    /** Draws on a mutable bitmap. */
    public void Initialize2(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
        target = null;
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        canvas.drawCircle(x, y, radius, shapePaint(color, filled, strokeWidth));
        invalidate();
    }

    public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
        canvas.drawRect(rect, shapePaint(color, filled, strokeWidth));
        invalidate();
    }

    /** Draws the bitmap (or its src part, when src is not null) scaled into dst. */
    public void DrawBitmap(Bitmap bitmap, Rect src, Rect dst) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, src, dst, paint);
        invalidate();
    }

    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float size, int color, Paint.Align align) {
        Paint paint = textPaint(typeface, size);
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
        invalidate();
    }

    public float MeasureStringWidth(String text, Typeface typeface, float size) {
        return textPaint(typeface, size).measureText(text);
    }

    public float MeasureStringHeight(String text, Typeface typeface, float size) {
        Rect bounds = new Rect();
        textPaint(typeface, size).getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    private static Paint shapePaint(int color, boolean filled, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    private static Paint textPaint(Typeface typeface, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(size * Common.Density);
        return paint;
    }

    private void invalidate() {
        if (target != null)
            target.invalidate();
    }

    /** The size its layout params give the view, else its laid-out size. */
    private static int sizeOf(View view, boolean width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int size = lp == null ? -1 : width ? lp.width : lp.height;
        return size >= 0 ? size : width ? view.getWidth() : view.getHeight();
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {

        /** Decodes an image file (assets or a file, as File.open finds it). */
        public void Initialize(String dir, String fileName) throws IOException {
            InputStream in = File.open(dir, fileName);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null)
                    throw new IOException("Cannot decode bitmap: " + fileName);
                setObject(bitmap);
            } finally {
                in.close();
            }
        }

        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() {
            return getObject().getWidth();
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {

        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }

        public int getLeft() {
            return getObject().left;
        }
    }
}
