/*
 * Binds InAppPurchaseActivity's spark button and price label and wires two clicks. sparkButton
 * clicks go to sparkPressed and buyButton clicks go to buyPressed. buyButton has no field in the
 * activity, so it is reached only through buyButtonView. unbind detaches both listeners before
 * nulling the references.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galrevio.findmycarandroidwear.R;
import com.varunest.sparkbutton.SparkButton;

import viewbinding.BindingClickListener;
import viewbinding.ViewFinder;

public class InAppPurchaseActivity_ViewBinding implements Unbinder {
    public InAppPurchaseActivity_ViewBinding(final InAppPurchaseActivity target, View source) {
        this.target = target;

        View view;
        // A single lookup gives both the sparkButton field and the view that receives the
        // sparkPressed listener.
        view = ViewFinder.findRequiredView(source, R.id.sparkButton, "field 'sparkButton' and method 'sparkPressed'");
        target.sparkButton = ViewFinder.castView(view, R.id.sparkButton, "field 'sparkButton'",
                SparkButton.class);
        sparkButtonView = view;
        view.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View p) {
                target.sparkPressed();
            }
        });
        target.buyTextView = ViewFinder.findRequiredViewAsType(source, R.id.buyTextView, "field 'buyTextView'",
                TextView.class);
        // Only the click is bound here; the activity keeps no field for this button.
        view = ViewFinder.findRequiredView(source, R.id.buyButton, "method 'buyPressed'");
        buyButtonView = view;
        view.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View p) {
                target.buyPressed();
            }
        });
    }

    public InAppPurchaseActivity target;

    public View sparkButtonView;

    public View buyButtonView;

    /**
     * Detaches both listeners and nulls every reference; target is cleared last and the method may
     * run only once.
     */
    @Override
    public void unbind() {
        target.sparkButton = null;
        target.buyTextView = null;
        sparkButtonView.setOnClickListener(null);
        sparkButtonView = null;
        buyButtonView.setOnClickListener(null);
        buyButtonView = null;
        target = null;
    }
}
