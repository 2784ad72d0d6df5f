package com.galrevio.findmycarandroidwear.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galrevio.expandablebottombar.ExpandableBottomBar;
import com.galrevio.findmycarandroidwear.R;

import viewbinding.ViewFinder;

/**
 * Fills MapsActivity's views by id. Fields only, no click listeners are bound here.
 */
public class MapsActivity_ViewBinding implements Unbinder {
    public MapsActivity_ViewBinding(MapsActivity target, View source) {
        this.target = target;

        target.expandableBottomBar = ViewFinder.findRequiredViewAsType(source, R.id.expandableBottomBar, "field 'expandableBottomBar'",
                ExpandableBottomBar.class);
        // actionBar and navBarView stay plain Views.
        target.actionBar = ViewFinder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
        target.mapViewButton = ViewFinder.findRequiredViewAsType(source, R.id.mapViewButton, "field 'mapViewButton'",
                ImageButton.class);
        target.locatePhoneButton = ViewFinder.findRequiredViewAsType(source, R.id.locatePhoneButton, "field 'locatePhoneButton'",
                ImageButton.class);
        target.menuButton = ViewFinder.findRequiredViewAsType(source, R.id.menuButton, "field 'menuButton'", ImageButton.class);
        // bannerFrame and adsPlaceHolder are typed FrameLayout and LinearLayout, so their layouts
        // must use those classes.
        target.bannerFrame = ViewFinder.findRequiredViewAsType(source, R.id.bannerFrame, "field 'bannerFrame'", FrameLayout.class);
        target.adsPlaceHolder = ViewFinder.findRequiredViewAsType(source, R.id.adsPlaceHolder, "field 'adsPlaceHolder'",
                LinearLayout.class);
        target.navBarView = ViewFinder.findRequiredView(source, R.id.navBarView, "field 'navBarView'");
        // The id and field names must match the layout and MapsActivity exactly.
        target.removeAdsButton = ViewFinder.findRequiredViewAsType(source, R.id.removeAdsButton, "field 'removeAdsButton'",
                FloatingActionButton.class);
    }

    public MapsActivity target;
}
