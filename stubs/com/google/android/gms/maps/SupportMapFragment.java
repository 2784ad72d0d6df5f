// Stand-in for the maps library's SupportMapFragment: a fragment whose view is a plain grey-green FrameLayout
// (the map is not drawn, but its area shows in a screenshot) and that hands one stand-in GoogleMap to each
// getMapAsync callback, posted to the main thread once the view exists. Leaves out GoogleMapOptions,
// newInstance() and the MapView lifecycle forwarding; the my-location layer stops when the fragment is destroyed.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFAEC3A6);
        if (map == null)
            map = new GoogleMap(requireContext());
        for (OnMapReadyCallback callback : pendingCallbacks)
            postReady(callback);
        pendingCallbacks.clear();
        return view;
    }

    @Override
    public void onDestroy() {
        if (map != null)
            map.setMyLocationEnabled(false);
        super.onDestroy();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null)
            postReady(callback);
        else
            pendingCallbacks.add(callback);
    }

    private void postReady(final OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }
}
