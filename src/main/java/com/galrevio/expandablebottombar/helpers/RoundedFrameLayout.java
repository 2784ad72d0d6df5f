/*
 * Draws a FrameLayout on a rounded background and, while not animating, clips its children to a
 * rounded rectangle slightly larger than the view. onSizeChanged rebuilds backgroundPath at the
 * view's size. Unless the animating flag is set, it also rebuilds clipPath one pixel beyond each
 * edge. draw fills backgroundPath with paint before FrameLayout draws the children over it.
 * Setting the animating flag skips the clip and turns anti-aliasing off, and clearing it rebuilds
 * both paths from the current size.
 */
package com.galrevio.expandablebottombar.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedFrameLayout extends FrameLayout {

    public float cornerRadius;
    public Paint paint;
    public Path backgroundPath, clipPath;
    public boolean animating;

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup flagged as not drawing skips draw and goes straight to dispatchDraw, so
        // without this the rounded background would never be painted.
        setWillNotDraw(false);
        initialize();
    }

    // Initializes path and paint.
    public final void initialize() {
        backgroundPath  = new Path();
        clipPath        = new Path();
        paint           = new Paint();
        // Calls onSizeChanged with the current size, which is 0 by 0 before layout, so both paths
        // exist before the first draw.
        setAnimating(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore limit the clip to this call, so it does not carry over to later drawing
        // on the same canvas.
        canvas.save();
        if (!animating)
            canvas.clipPath(clipPath);
        // The background is filled before super.draw so that children paint on top of it.
        canvas.drawPath(backgroundPath, paint);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        backgroundPath = new Path();
        backgroundPath.addRoundRect(
                new RectF(
                        0f,
                        0f,
                        w,
                        h),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW);
        backgroundPath.close();

        if (!animating) {
            clipPath = new Path();
            // The clip spans from -1 to w+2, so for w = 100 it is 103 pixels wide and sits outside
            // the background's edge pixels rather than on them.
            clipPath.addRoundRect(
                    new RectF(
                            -1f,
                            -1f,
                            w + 2,
                            h + 2),
                    cornerRadius,
                    cornerRadius,
                    Path.Direction.CW);
            clipPath.close();
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        paint.setAntiAlias(!animating);
        // A size change while animating left the clip path stale, so it is rebuilt at the end.
        if (!animating)
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color goes to paint instead of a view background, so it fills only backgroundPath's
        // rounded shape.
        paint.setColor(color);
        invalidate();
    }

    /**
     * Only the radius is stored here; the paths pick it up on their next rebuild in onSizeChanged
     * or in setAnimating(false).
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }
}
