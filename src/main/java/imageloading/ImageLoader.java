package imageloading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import scheduling.Scheduler;

/**
 * Decodes image files off the main thread, scaled down to fit about 2048 px, and shows them in an
 * ImageView.
 */
public class ImageLoader {
    private static final int MAX_SIZE = 2048;

    private static ImageLoader instance;

    public static synchronized ImageLoader get() {
        if (instance == null)
            instance = new ImageLoader();
        return instance;
    }

    public Request load(File file) {
        return new Request(file);
    }

    public static class Request {
        private final File file;

        Request(File file) {
            this.file = file;
        }

        /**
         * Decodes on a background thread; on the main thread the bitmap is set and onSuccess()
         * called, or onError() when the file is missing or cannot be decoded.
         */
        public void into(final ImageView imageView, final ImageCallback callback) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Scheduler.post(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null) {
                                callback.onError(new IOException("Cannot read image " + file));
                            } else {
                                imageView.setImageBitmap(bitmap);
                                callback.onSuccess();
                            }
                        }
                    });
                }
            });
        }

        private Bitmap decode() {
            if (!file.isFile())
                return null;

            // Read the size first, then halve it until it fits.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);

            int sampleSize = 1;
            while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE)
                sampleSize *= 2;

            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(file.getPath(), options);
        }
    }
}
