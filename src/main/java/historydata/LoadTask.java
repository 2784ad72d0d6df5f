package historydata;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrevio.findmycarandroidwear.history.HistoryAdapter;

import utils.LocationUtils;

import scheduling.Scheduler;

/**
 * Looks up the address of every entry of an adapter on a background thread, then refreshes the
 * adapter on the main thread unless the activity is finishing by then.
 */
public class LoadTask {
    private final Activity activity;
    private final HistoryAdapter adapter;

    public LoadTask(Activity activity, HistoryAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void execute() {
        final Context context = activity.getApplicationContext();
        final Entry[] entries = adapter.getEntries();
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        Scheduler.post(new Runnable() {
            @Override
            public void run() {
                for (Entry entry : entries) {
                    String address = LocationUtils.getAddress(context, entry.latitude, entry.longitude);
                    // Without an address the coordinates are shown.
                    entry.address = address != null && !address.isEmpty()
                            ? address
                            : entry.latitude + ", " + entry.longitude;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing())
                            adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
