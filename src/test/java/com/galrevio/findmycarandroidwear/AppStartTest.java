/*
 * Robolectric check of a first start. The application is MyApplication and its four notification
 * channels exist. Without the returning-user set-up the other tests use, the map screen binds its
 * bottom bar and sends the user on to the intro. Prefs writes go to the default preferences file.
 */
package com.galrevio.findmycarandroidwear;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galrevio.findmycarandroidwear.activities.IntroActivity;
import com.galrevio.findmycarandroidwear.activities.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startSetsUpTheAppAndTheFirstRunOpensTheIntro() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for an id that was never created, and assertNotNull
        // then reports that id as its message.
        for (String channel : new String[]{"parking_alarm", "park", "unpark", "driving"})
            assertNotNull(channel, manager.getNotificationChannel(channel));

        MapsActivity maps = TestSupport.launch(MapsActivity.class);
        assertNotNull(maps.expandableBottomBar);
        Intent next = shadowOf(maps).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // Written through Prefs and read back through the framework, so the two must use the same
        // file.
        prefs.Prefs.putBoolean("probe", true);
        // Prefs writes the preferences file named after the package.
        assertTrue(app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("probe", false));
    }
}
