package logging;

import android.content.Context;
import android.util.Log;

/**
 * The app's crash logging: an uncaught exception on any thread is written to the log under the
 * app's tag, then handed on to the handler that was there before (which ends the process).
 */
public final class Logger {
    private static String tag = "App";

    private Logger() {
    }

    public static void setup(Context context) {
        // The app's name tags the log lines.
        tag = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed once per process, however often the application is created.
        if (!(previous instanceof CrashLogger))
            Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(previous));
    }

    private static final class CrashLogger implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashLogger(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Log.e(tag, "Uncaught exception in thread " + thread.getName(), throwable);
            if (previous != null)
                previous.uncaughtException(thread, throwable);
        }
    }
}
