/*
 * Binds HistoryActivity's root, RecyclerView and empty-state view from source and releases them in
 * unbind. The RecyclerView is fetched with its type, and the other two are fetched as plain View.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galrevio.findmycarandroidwear.R;

import viewbinding.ViewFinder;

public class HistoryActivity_ViewBinding implements Unbinder {
    public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
        this.target = target;

        target.root = ViewFinder.findRequiredView(source, R.id.root, "field 'root'");
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'recyclerView'",
                RecyclerView.class);
        target.historyTextView = ViewFinder.findRequiredView(source, R.id.noHistoryTextView, "field 'historyTextView'");
    }

    public HistoryActivity target;

    /**
     * Nulls the three view fields and then target, so it can run only once.
     */
    @Override
    public void unbind() {
        target.root = null;
        target.recyclerView = null;
        target.historyTextView = null;
        target = null;
    }
}
