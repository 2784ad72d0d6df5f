/*
 * Shows the saved history list or an empty-state message, and lets the user clear the history.
 * onCreate applies the theme, inflates the layout, binds views with ButterKnife and offers a
 * snackbar to re-enable history keeping when it is off. It then loads entries through History.load
 * and fills a RecyclerView via HistoryAdapter and LoadTask. The menu's clear item asks for
 * confirmation before calling History.clear and finishing.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.galrevio.findmycarandroidwear.R;
import com.galrevio.findmycarandroidwear.history.HistoryAdapter;

import historydata.Entry;
import historydata.History;
import historydata.LoadTask;

import utils.Device;

import prefs.Prefs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import base.BaseActivity;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.root)
    public View root;

    @BindView(R.id.mRecyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.noHistoryTextView)
    public View historyTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme choices are handed over before super.onCreate and before the layout is
        // inflated.
        setThemes(
                R.style.Activity_Light,
                R.style.Activity_Dark,
                R.style.Activity_Black);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.history);

        // keep_history counts as true when it was never stored. The snackbar stays until its
        // action is tapped, and the action only stores the flag without reloading this screen.
        if (!Prefs.getBoolean("keep_history", true))
        {
            Snackbar.make(root, R.string.history_enable, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.button_positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Prefs.putBoolean("keep_history", true);
                        }
                    }).show();
        }

        Entry[] entries = History.load();

        // A null result means nothing to list, so the empty-state text replaces the RecyclerView.
        if (entries == null)
        {
            historyTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            HistoryAdapter historyAdapter = new HistoryAdapter(this, entries);
            recyclerView.setAdapter(historyAdapter);

            // The adapter is attached with the loaded entries first, and only then is LoadTask
            // given that same adapter.
            new LoadTask(this, historyAdapter).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.history_activity, menu);
        // Tablets get the outlined delete icon; other devices keep the one from the menu resource.
        if (Device.isTablet())
            menu.findItem(R.id.clear_history).setIcon(R.drawable.outline_delete_24);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemID = item.getItemId();
        // Any other item id, such as the toolbar's home button, closes the screen.
        if (itemID == R.id.clear_history)
        {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.history_delete))
                    .positiveText(getString(R.string.button_positive))
                    .negativeText(getString(R.string.button_negative))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            History.clear();
                            // Finishing right after clearing keeps the now-deleted entries from
                            // staying on screen.
                            finish();
                        }
                    })
                    .show();
        }
        else
        {
            finish();
        }

        // Returns true for every item, so super.onOptionsItemSelected is never reached.
        return true;
    }
}
