/*
 * Reads remote_config_defaults.xml with a pull parser and hands the key and value pairs to
 * FirebaseRemoteConfig as its defaults. The parser keeps the name of the open element, so each
 * text event can be sent to the key or the value of the current entry. Each closing entry tag
 * stores the pair. A later entry with the same key replaces the earlier one.
 */
package config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.galrevio.findmycarandroidwear.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives remote config its in-app defaults, read from res/xml/remote_config_defaults.xml:
 * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
 */
public final class Config {

    private Config() {
    }

    public static void init(Context context) {
        FirebaseRemoteConfig.getInstance().setDefaults(readDefaults(context));
    }

    private static Map<String, String> readDefaults(Context context) {
        Map<String, String> defaults = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults);
        try {
            String tag = null;
            String key = null;
            String value = null;
            // Walks every event from the current one to the end of the document.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // Remembers the open element so the next TEXT event knows whether it is a key
                    // or a value.
                    tag = parser.getName();
                    if (tag.equals("entry")) {
                        key = null;
                        // An empty <value/> has no text: it stands for "".
                        value = "";
                    }
                } else if (event == XmlPullParser.TEXT) {
                    // For <key>a</key><value>b</value> the text "a" goes to key and "b" goes to
                    // value.
                    if ("key".equals(tag))
                        key = parser.getText();
                    else if ("value".equals(tag))
                        value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry"))
                        defaults.put(key, value);
                    // Cleared at every end tag, so whitespace text between elements is not taken
                    // for a key or a value.
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // The file ships inside the app, so this is a build fault.
            throw new IllegalStateException("Cannot read remote_config_defaults.xml", e);
        } finally {
            // The parser is closed whether or not reading failed.
            parser.close();
        }
        return defaults;
    }
}
