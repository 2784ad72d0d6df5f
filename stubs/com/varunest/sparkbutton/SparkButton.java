// Stand-in for the SparkButton library's SparkButton: an ImageView (its picture comes from android:src)
// whose j() plays a pop animation, the icon growing from nothing with an overshoot. Leaves out the spark
// circle and dots, the active/inactive images and the custom sparkbutton_* attributes.
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public class SparkButton extends ImageView {
    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // playAnimation
    public void j() {
        animate().cancel();
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).setDuration(500).setInterpolator(new OvershootInterpolator(4f)).start();
    }
}
