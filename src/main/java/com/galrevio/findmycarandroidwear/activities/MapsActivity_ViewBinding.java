/*
 * Binds nine views of MapsActivity, including the expandable bottom bar, the action bar, the map
 * and locate-phone buttons, the banner frame and the ads placeholder. Most are fetched with their
 * concrete type. actionBar and navBarView are fetched as plain View. No click listeners are set
 * here, so unbind only needs to null the fields and target.
 */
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

public class MapsActivity_ViewBinding implements Unbinder {
    public MapsActivity_ViewBinding(MapsActivity target, View source) {
        this.target = target;

        target.expandableBottomBar = ViewFinder.findRequiredViewAsType(source, R.id.expandable_bottom_bar, "field 'expandableBottomBar'",
                ExpandableBottomBar.class);
        target.actionBar = ViewFinder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
        target.mapViewButton = ViewFinder.findRequiredViewAsType(source, R.id.map_view_button, "field 'mapViewButton'",
                ImageButton.class);
        target.locatePhoneButton = ViewFinder.findRequiredViewAsType(source, R.id.locate_phone_button, "field 'locatePhoneButton'",
                ImageButton.class);
        target.menuButton = ViewFinder.findRequiredViewAsType(source, R.id.menu_button, "field 'menuButton'", ImageButton.class);
        target.bannerFrame = ViewFinder.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
        target.adsPlaceHolder = ViewFinder.findRequiredViewAsType(source, R.id.ads_place_holder, "field 'adsPlaceHolder'",
                LinearLayout.class);
        target.navBarView = ViewFinder.findRequiredView(source, R.id.nav_bar_view, "field 'navBarView'");
        // The ids follow MapsActivity's @BindView annotations and the layout.
        target.removeAdsButton = ViewFinder.findRequiredViewAsType(source, R.id.remove_ads_button, "field 'removeAdsButton'",
                FloatingActionButton.class);
    }

    /**
     * Set in the constructor and nulled at the end of unbind.
     */
    public MapsActivity target;

    /**
     * Nulls the same nine fields the constructor set, then target, so a second call would throw a
     * NullPointerException.
     */
    @Override
    public void unbind() {
        target.expandableBottomBar = null;
        target.actionBar = null;
        target.mapViewButton = null;
        target.locatePhoneButton = null;
        target.menuButton = null;
        target.bannerFrame = null;
        target.adsPlaceHolder = null;
        target.navBarView = null;
        target.removeAdsButton = null;
        target = null;
    }
}
