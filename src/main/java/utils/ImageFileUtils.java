package utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The parking photo: one file in the app's files dir (images/parking.jpg), shared with the camera
 * app through the FileProvider declared in the manifest (res/xml/file_paths.xml).
 */
public final class ImageFileUtils {
    private static final String AUTHORITY = "com.galrevio.findmycarandroidwear.fileprovider";

    private ImageFileUtils() {
    }

    // The images dir is made if missing, so the camera app can write the file.
    public static File getFile(Context context) {
        File directory = new File(context.getFilesDir(), "images");
        directory.mkdirs();
        return new File(directory, "parking.jpg");
    }

    public static Uri getUri(Context context) {
        return FileProvider.getUriForFile(context, AUTHORITY, getFile(context));
    }
}
