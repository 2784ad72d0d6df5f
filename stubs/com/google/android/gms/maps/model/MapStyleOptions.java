// Stand-in for the maps library's MapStyleOptions: holds a style's JSON text, loaded from a raw resource.
// The style is only kept (and checked to be a JSON array by GoogleMap.setMapStyle), never drawn.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            return new MapStyleOptions(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Resources.NotFoundException("Failed to read resource " + resourceId + ": " + e);
        }
    }

    // Not public in the real library: GoogleMap reads the style through it.
    public String getJson() {
        return json;
    }
}
