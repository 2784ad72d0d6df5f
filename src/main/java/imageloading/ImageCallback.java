package imageloading;

/**
 * Told on the main thread how an ImageLoader request ended.
 */
public interface ImageCallback {
    void onSuccess();

    void onError(Exception e);
}
