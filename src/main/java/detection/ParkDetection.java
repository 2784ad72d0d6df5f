package detection;

import android.content.Context;

import com.galrevio.findmycarandroidwear.dialogs.autopark.AutoParkDialog;
import com.galrevio.findmycarandroidwear.services.closetoparking.CloseToParkingService;
import com.galrevio.findmycarandroidwear.services.excludeplaces.ExcludePlacesService;

/**
 * Switches the location based services with the park state: while parked the park is watched
 * (coming near it, driving away), while unparked the next park is looked for.
 */
public class ParkDetection {

    public static void updateForParked(Context context) {
        LocationDetection.stop(context);
        if (AutoParkDialog.isDetectionEnabled(context)) {
            CloseToParkingService.start(context);
        }
    }

    public static void updateForUnparked(Context context) {
        if (AutoParkDialog.isDetectionEnabled(context)) {
            LocationDetection.start(context);
            // home and work parks are left out of the detection
            ExcludePlacesService.start(context);
        }
        CloseToParkingService.stop(context);
    }
}
