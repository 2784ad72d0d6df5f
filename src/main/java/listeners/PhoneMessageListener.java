package listeners;

import android.content.Context;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.nio.charset.StandardCharsets;

import prefs.Prefs;

import utils.ParkingManager;

/**
 * App-wide listener for the paired device's messages, registered once at start-up. It only
 * stores the change; MapsActivity, when visible, listens as well and updates the screen.
 */
public class PhoneMessageListener implements MessageClient.OnMessageReceivedListener {
    private static final String LATITUDE = "park_latitude:";
    private static final String LONGITUDE = "park_longitude:";

    private final Context context;

    public PhoneMessageListener(Context context) {
        this.context = context;
    }

    // the one app-wide listener, so a second register() replaces it instead of adding another
    private static PhoneMessageListener registered;

    public static void register(Context context) {
        if (registered != null)
            Wearable.getMessageClient(context).removeListener(registered);
        registered = new PhoneMessageListener(context.getApplicationContext());
        Wearable.getMessageClient(context).addListener(registered);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String data = messageEvent.getData() == null ? "" : new String(messageEvent.getData(), StandardCharsets.UTF_8);
        switch (messageEvent.getPath()) {
            case "/phone/save":
                // "park_latitude:<lat>park_longitude:<lng>", the form MapsActivity sends
                int longitudeStart = data.indexOf(LONGITUDE);
                double latitude = Double.parseDouble(data.substring(data.indexOf(LATITUDE) + LATITUDE.length(), longitudeStart));
                double longitude = Double.parseDouble(data.substring(longitudeStart + LONGITUDE.length()));
                // a park made on the paired device is a new park here too
                ParkingManager.save(context, latitude, longitude, true);
                break;
            case "/phone/delete":
                ParkingManager.delete(context);
                break;
            case "/phone/note/create":
                // the payload is the note text; an empty one removes the note
                if (data.isEmpty()) {
                    Prefs.putBoolean("note", false);
                    Prefs.putString("note_text", "");
                } else {
                    Prefs.putBoolean("note", true);
                    Prefs.putString("note_text", data);
                }
                break;
        }
    }
}
