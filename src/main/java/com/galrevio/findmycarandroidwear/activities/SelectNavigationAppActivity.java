/*
 * Builds its screen in code, with no layout file. It asks NavigationApps for the installed apps
 * and shows either a centred message or a ListView whose AppsAdapter draws one icon-and-label row
 * per app. The tap handler and the adapter index the same list, so a row's position picks the app
 * whose package is returned to the caller.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevio.findmycarandroidwear.R;

import java.util.List;

import base.BaseActivity;

import navigation.NavigationApps;

/**
 * Lists the installed navigation apps. A tap returns the app's package as the "packageName" extra.
 */
public class SelectNavigationAppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Picks one of three activity styles from the stored theme setting; super.onCreate then
        // sets up billing and remote config in the base class.
        setThemes(R.style.Activity_Light, R.style.Activity_Dark, R.style.Activity_Black);
        super.onCreate(savedInstanceState);

        final List<ResolveInfo> apps = NavigationApps.getInstalledApps(this);
        if (apps.isEmpty()) {
            TextView emptyText = new TextView(this);
            emptyText.setText(R.string.navigation_apps_empty);
            emptyText.setGravity(Gravity.CENTER);
            emptyText.setTextSize(16);
            emptyText.setPadding(dp(32), dp(32), dp(32), dp(32));
            setContentView(emptyText);
        } else {
            ListView listView = new ListView(this);
            listView.setAdapter(new AppsAdapter(apps));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setResult(RESULT_OK, new Intent().putExtra("packageName", apps.get(position).activityInfo.packageName));
                    // Finishing right after setResult means the caller receives RESULT_OK with the
                    // extra as soon as this screen closes.
                    finish();
                }
            });
            setContentView(listView);
        }
        // Runs after setContentView and reads the support action bar, so the style chosen above
        // must provide one.
        setToolbarTitle(R.string.select_navigation_app);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen without a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private int dp(int value) {
        // Rounds density-scaled pixels, e.g. 40 dp at density 1.5 gives 60 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // Rows of icon and label.
    private class AppsAdapter extends BaseAdapter {
        private final List<ResolveInfo> apps;

        AppsAdapter(List<ResolveInfo> apps) {
            this.apps = apps;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row was built by this adapter, so the cast holds and its children are
            // already the icon at index 0 and the label at index 1.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(SelectNavigationAppActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(16), dp(12), dp(16), dp(12));
                row.addView(new ImageView(SelectNavigationAppActivity.this), new LinearLayout.LayoutParams(dp(40), dp(40)));
                TextView label = new TextView(SelectNavigationAppActivity.this);
                label.setTextSize(16);
                label.setPadding(dp(16), 0, 0, 0);
                row.addView(label);
            }

            // Icon and label are loaded on every bind, including for recycled rows, so a reused
            // row never keeps the previous app's content.
            PackageManager packageManager = getPackageManager();
            ResolveInfo app = apps.get(position);
            ((ImageView) row.getChildAt(0)).setImageDrawable(app.loadIcon(packageManager));
            ((TextView) row.getChildAt(1)).setText(app.loadLabel(packageManager));
            return row;
        }
    }
}
