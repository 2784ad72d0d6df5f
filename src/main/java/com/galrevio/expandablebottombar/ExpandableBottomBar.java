/*
 * Switches the bar between its two views and animates the change. expand, collapse and
 * expandDelayed all end in setExpanded, which flips the expanded flag and lets refresh swap the
 * two views' visibility at once. It then animates only the rounded background's width, from its
 * old width to the newly shown view's measured width, while fading that view in. The running
 * ValueAnimator is kept in a field so that refresh, reached by any later state change, can cancel
 * it. Button creation and click wiring are static helpers shared by both nested views.
 */
package com.galrevio.expandablebottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galrevio.expandablebottombar.helpers.RoundedFrameLayout;

import listeners.BottomBarButtonListener;

/**
 * The main screen's bottom bar, centred at the bottom of its parent. Collapsed it is a single round
 * button (park); expanded it is a row of five buttons (close, then buttons 1 to 4). Both sit on a
 * RoundedFrameLayout that paints the pill-shaped background. The bar starts collapsed.
 */
public class ExpandableBottomBar extends FrameLayout {
    /**
     * Size of every button in dp; the corner radius is half of it, so the ends of the pill are
     * semicircles.
     */
    private static final int BUTTON_SIZE_DP = 56;
    private static final int MARGIN_DP = 16;
    private static final long ANIMATION_MS = 250;

    private final RoundedFrameLayout background;
    private final CollapsedView collapsedView;
    private final ExpandedView expandedView;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        background = new RoundedFrameLayout(context, null);
        // At density 2 a 56 dp button is 112 px tall, and the radius is 56 px, exactly half that
        // height.
        background.setCornerRadius(dp(BUTTON_SIZE_DP / 2f));
        LayoutParams backgroundParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The bottom margin keeps the pill off the parent's bottom edge; setBottomOffset adds
        // padding below it.
        backgroundParams.setMargins(0, 0, 0, (int) dp(MARGIN_DP));
        addView(background, backgroundParams);

        collapsedView = new CollapsedView(context);
        expandedView = new ExpandedView(context);
        // Both views stay children of the background, centred in it; only their visibility, set by
        // refresh, decides which one is seen.
        background.addView(collapsedView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        background.addView(expandedView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Applies the starting collapsed state, so the expanded row is hidden before the first
        // layout.
        refresh();
    }

    public CollapsedView getCollapsedView() {
        return collapsedView;
    }

    public ExpandedView getExpandedView() {
        return expandedView;
    }

    // The colour fills only the rounded background.
    public void setViewBackgroundColor(int color) {
        background.setBackgroundColor(color);
    }

    // Room below the bar, for example for the navigation bar.
    public void setBottomOffset(int px) {
        // Only the bottom padding changes; the other three sides keep their current values.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), px);
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void expandDelayed(long delayMillis) {
        // The delayed call goes through expand(), so it still expands even if the bar was
        // collapsed again during the delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                expand();
            }
        }, delayMillis);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isCollapsed() {
        return !expanded;
    }

    // Shows the view of the current state at once, ending any running animation.
    public void refresh() {
        // Cancelling goes through the end listener in setExpanded, which also clears this field
        // before the views swap.
        if (animator != null)
            animator.cancel();
        collapsedView.setVisibility(expanded ? View.GONE : View.VISIBLE);
        expandedView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    // The state and visibility change at once; only the width and fade are animated.
    private void setExpanded(boolean expand) {
        // Asking for the state the bar already has still ends a running animation, so the bar
        // snaps to its final width.
        if (expanded == expand) {
            refresh();
            return;
        }
        // the width the bar has now, 0 before the first layout (then nothing is animated)
        int fromWidth = background.getWidth();
        // The flag changes before refresh, so refresh shows the new view and isExpanded reports
        // the new state for the whole animation.
        expanded = expand;
        refresh();
        if (fromWidth == 0)
            return;

        final View shown = expand ? expandedView : collapsedView;
        // UNSPECIFIED specs let the shown view report its natural width: five 56 dp buttons for
        // the expanded row, one for the collapsed view.
        shown.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // For example, expanding at density 2 from a one-button pill animates toward a 560 px row
        // over 250 ms.
        animator = ValueAnimator.ofInt(fromWidth, shown.getMeasuredWidth()).setDuration(ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = background.getLayoutParams();
                // ofInt makes the animated value an Integer, which becomes the background's fixed
                // width on each frame; setLayoutParams requests the new layout.
                params.width = (Integer) animation.getAnimatedValue();
                background.setLayoutParams(params);
                // Alpha follows the same decelerated fraction as the width, rising from 0 to 1.
                shown.setAlpha(animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The background is marked as animating only between this call and onAnimationEnd.
                background.setAnimating(true);
            }

            // also runs after a cancel, so the bar never stays at an in-between width
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = background.getLayoutParams();
                // Going back to WRAP_CONTENT after the fixed animated widths lets the bar follow
                // later size changes of its content.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                background.setLayoutParams(params);
                shown.setAlpha(1f);
                background.setAnimating(false);
                // Cleared so that refresh does not try to cancel an animator that has already
                // ended.
                animator = null;
            }
        });
        animator.start();
    }

    private float dp(float dp) {
        // Returns unrounded pixels; callers cast to int, which truncates.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // A round, borderless image button with a white icon.
    static ImageButton createButton(Context context) {
        ImageButton button = new ImageButton(context);
        // The (int) cast truncates, e.g. at density 1.33 the 74.48 px result becomes 74.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BUTTON_SIZE_DP, context.getResources().getDisplayMetrics());
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        TypedValue ripple = new TypedValue();
        // Resolves the theme's borderless ripple attribute to a resource id, so the touch feedback
        // follows the activity's theme.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true);
        button.setBackgroundResource(ripple.resourceId);
        button.setScaleType(ImageButton.ScaleType.CENTER);
        // SRC_IN keeps the icon's shape but paints every visible pixel white, whatever colours the
        // icon has.
        button.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        return button;
    }

    /**
     * Forwards both kinds of click to one listener; calling this again on the same button replaces
     * the earlier listener.
     */
    static void setListener(ImageButton button, final BottomBarButtonListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's return value decides whether the long press is consumed;
                // returning true keeps a plain click from also firing.
                return listener.onLongClick(v);
            }
        });
    }

    /**
     * The collapsed bar: one round button.
     */
    public static class CollapsedView extends FrameLayout {
        private final ImageButton collapsedButton;

        public CollapsedView(Context context) {
            super(context);
            collapsedButton = createButton(context);
            addView(collapsedButton);
        }

        public void enableButton() {
            collapsedButton.setEnabled(true);
            collapsedButton.setAlpha(1f);
        }

        // A disabled button is dimmed to half opacity.
        public void disableButton() {
            collapsedButton.setEnabled(false);
            collapsedButton.setAlpha(0.5f);
        }

        public void setCollapsedIcon(int resId) {
            collapsedButton.setImageResource(resId);
        }

        public void setCollapsedButtonListener(BottomBarButtonListener listener) {
            setListener(collapsedButton, listener);
        }
    }

    /**
     * The expanded bar: the close button, then buttons 1 to 4, in a row.
     */
    public static class ExpandedView extends LinearLayout {
        private final ImageButton expandedButton, button1, button2, button3, button4;

        public ExpandedView(Context context) {
            super(context);
            // Each button keeps the fixed 56 dp square from createButton, so the row's width is
            // exactly five buttons with no gaps.
            setOrientation(HORIZONTAL);
            expandedButton = createButton(context);
            button1 = createButton(context);
            button2 = createButton(context);
            button3 = createButton(context);
            button4 = createButton(context);
            addView(expandedButton);
            addView(button1);
            addView(button2);
            addView(button3);
            addView(button4);
        }

        public void setExpandedIcon(int resId) {
            expandedButton.setImageResource(resId);
        }

        public void setExpandedButtonListener(BottomBarButtonListener listener) {
            setListener(expandedButton, listener);
        }

        public void setButton1Icon(int resId) {
            button1.setImageResource(resId);
        }

        public void setButton2Icon(int resId) {
            button2.setImageResource(resId);
        }

        public void setButton3Icon(int resId) {
            button3.setImageResource(resId);
        }

        public void setButton4Icon(int resId) {
            button4.setImageResource(resId);
        }

        public void setButton1Listener(BottomBarButtonListener listener) {
            setListener(button1, listener);
        }

        public void setButton2Listener(BottomBarButtonListener listener) {
            setListener(button2, listener);
        }

        public void setButton3Listener(BottomBarButtonListener listener) {
            setListener(button3, listener);
        }

        public void setButton4Listener(BottomBarButtonListener listener) {
            setListener(button4, listener);
        }
    }
}
