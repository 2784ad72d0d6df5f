package scheduling;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread, "scheduler", for the app's work off the main thread: post a Runnable and
 * it runs there, in order.
 */
public final class Scheduler {
    private static HandlerThread thread;
    private static Handler handler;

    private Scheduler() {
    }

    // Starts the thread; a thread still running is kept.
    public static synchronized void start() {
        if (thread != null && thread.isAlive())
            return;
        thread = new HandlerThread("scheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized boolean post(Runnable task) {
        return handler.post(task);
    }
}
