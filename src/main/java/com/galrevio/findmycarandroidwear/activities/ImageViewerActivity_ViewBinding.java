/*
 * Binds ImageViewerActivity's image, loading overlay, loading text and delete button, and routes
 * clicks on the delete button to deletePressed. The delete button view is kept in deleteButtonView
 * so that unbind can remove its click listener before dropping every reference.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galrevio.findmycarandroidwear.R;

import viewbinding.BindingClickListener;
import viewbinding.ViewFinder;

public class ImageViewerActivity_ViewBinding implements Unbinder {
    public ImageViewerActivity_ViewBinding(final ImageViewerActivity target, View source) {
        this.target = target;

        target.imageView = ViewFinder.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.loadingView = ViewFinder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingTextView = ViewFinder.findRequiredViewAsType(source, R.id.loadingTextView, "field 'loadingTextView'",
                TextView.class);
        View view;
        // One lookup serves both the deleteButton field and the click binding for deletePressed.
        view = ViewFinder.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'deletePressed'");
        target.deleteButton = ViewFinder.castView(view, R.id.deleteButton, "field 'deleteButton'",
                FloatingActionButton.class);
        // Kept so that unbind can detach the listener, which holds a reference to target.
        deleteButtonView = view;
        view.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View p) {
                target.deletePressed();
            }
        });
    }

    public ImageViewerActivity target;

    public View deleteButtonView;

    @Override
    public void unbind() {
        target.imageView = null;
        target.loadingView = null;
        target.loadingTextView = null;
        target.deleteButton = null;
        // The listener is removed before the reference is dropped, so the button no longer points
        // at the activity through it.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
        target = null;
    }
}
