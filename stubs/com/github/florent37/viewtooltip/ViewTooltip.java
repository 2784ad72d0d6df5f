// Stand-in for the ViewTooltip library: a builder that shows a small text bubble (TooltipView, a TextView
// with a rounded background of the given colour) in the activity's decor view, centred above, below or
// beside the target view. It removes itself after the auto-hide time, on a click when asked, or on f().
// Leaves out the arrow, shadow, fade animations, listeners and right-to-left mirroring of START/END.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ViewTooltip {
    public enum Position {
        TOP, BOTTOM, LEFT, RIGHT, START, END
    }

    private final Activity activity;
    private final View target;
    private String text;
    private Position position = Position.BOTTOM;
    private boolean autoHide = true;
    private long autoHideMillis = 4000;
    private boolean clickToHide = true;
    private int color = Color.DKGRAY;
    private int cornerRadius = 30;

    private ViewTooltip(Activity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    public static ViewTooltip on(Activity activity, View target) {
        return new ViewTooltip(activity, target);
    }

    // text
    public ViewTooltip k(String text) {
        this.text = text;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long millis) {
        this.autoHide = autoHide;
        this.autoHideMillis = millis;
        return this;
    }

    // clickToHide
    public ViewTooltip l(boolean clickToHide) {
        this.clickToHide = clickToHide;
        return this;
    }

    // color
    public ViewTooltip d(int color) {
        this.color = color;
        return this;
    }

    // corner radius, in px
    public ViewTooltip e(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    // show
    public TooltipView j() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TooltipView tooltip = new TooltipView(activity);
        tooltip.setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(cornerRadius);
        tooltip.setBackground(background);
        decor.addView(tooltip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tooltip.placeBeside(target, position, decor.getWidth());
        if (clickToHide)
            tooltip.setOnClickListener(v -> tooltip.f());
        if (autoHide)
            tooltip.postDelayed(tooltip.closer, autoHideMillis);
        return tooltip;
    }

    public static class TooltipView extends TextView {
        private final Runnable closer = this::f;

        TooltipView(Context context) {
            super(context);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad / 2, pad, pad / 2);
            setTextColor(Color.WHITE);
        }

        // Measures the bubble and moves it next to the target, in decor (window) coordinates.
        void placeBeside(View target, Position position, int decorWidth) {
            int widthSpec = decorWidth > 0 ? MeasureSpec.makeMeasureSpec(decorWidth, MeasureSpec.AT_MOST) : MeasureSpec.UNSPECIFIED;
            measure(widthSpec, MeasureSpec.UNSPECIFIED);
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int gap = (int) (4 * getResources().getDisplayMetrics().density);
            int[] location = new int[2];
            target.getLocationInWindow(location);
            int x = location[0] + (target.getWidth() - width) / 2;
            int y = location[1] + (target.getHeight() - height) / 2;
            switch (position) {
                case TOP:
                    y = location[1] - height - gap;
                    break;
                case BOTTOM:
                    y = location[1] + target.getHeight() + gap;
                    break;
                case LEFT:
                case START:
                    x = location[0] - width - gap;
                    break;
                case RIGHT:
                case END:
                    x = location[0] + target.getWidth() + gap;
                    break;
            }
            // Keeps a bubble above or below the target inside the screen's width.
            if (decorWidth > 0 && (position == Position.TOP || position == Position.BOTTOM))
                x = Math.max(0, Math.min(x, decorWidth - width));
            setX(x);
            setY(y);
        }

        // close
        public void f() {
            removeCallbacks(closer);
            if (getParent() != null)
                ((ViewGroup) getParent()).removeView(this);
        }
    }
}
