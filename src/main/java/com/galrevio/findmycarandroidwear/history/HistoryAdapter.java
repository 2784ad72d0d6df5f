/*
 * One RecyclerView row per element of the given Entry array, in array order. Each bind shows the
 * entry's address, or the loading string while the address is still null, and its time formatted
 * as date and time. The click listener turns the entry's coordinates into a geo URI and starts an
 * ACTION_VIEW activity with it. The array is shared with LoadTask through getEntries(), so the
 * addresses it writes show on the next bind of a row.
 */
package com.galrevio.findmycarandroidwear.history;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevio.findmycarandroidwear.R;

import java.text.DateFormat;
import java.util.Date;

import historydata.Entry;

/**
 * One row per history entry: its address (a loading text until LoadTask finds it) and its date.
 * A tap opens the park in a maps app.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private final Activity activity;
    private final Entry[] entries;
    /**
     * One default-locale date-and-time format, shared by every row.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance();

    public HistoryAdapter(Activity activity, Entry[] entries) {
        this.activity = activity;
        this.entries = entries;
    }

    // LoadTask fills the addresses of these entries.
    public Entry[] getEntries() {
        return entries;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Entry entry = entries[position];
        // A null address falls back to the loading text; the row changes only when it is bound
        // again.
        holder.address.setText(entry.address != null ? entry.address : activity.getString(R.string.history_loading_address));
        holder.date.setText(dateFormat.format(new Date(entry.time)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For latitude 52.5 and longitude 13.4 this gives "52.5,13.4", so the URI is
                // "geo:52.5,13.4?q=52.5,13.4", the point repeated as the query.
                String point = entry.latitude + "," + entry.longitude;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, fixed when the adapter is built.
        return entries.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView address;
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.history_address);
            date = itemView.findViewById(R.id.history_date);
        }
    }
}
