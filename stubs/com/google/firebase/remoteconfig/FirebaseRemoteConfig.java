// Stand-in for the remote-config library's FirebaseRemoteConfig: fetches nothing, so every value
// is the in-app default set with setDefaults (config.Config loads them from
// res/xml/remote_config_defaults.xml). Unknown keys answer false, 0 and "", as the real one does.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    // Replaces the defaults with the given ones.
    public void setDefaults(Map<String, String> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(defaults.get(key));
    }

    public long getLong(String key) {
        String value = defaults.get(key);
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
