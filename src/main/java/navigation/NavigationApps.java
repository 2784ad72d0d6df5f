package navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galrevio.findmycarandroidwear.R;

import java.util.List;

import prefs.Prefs;

/**
 * The apps that can navigate to a place (they answer a geo: view intent) and the one chosen for
 * the driving notification.
 */
public class NavigationApps {

    // The stored choice, else the first installed navigation app, else "".
    public static String getSelectedPackage(Context context) {
        if (Prefs.contains("navigation_app"))
            return Prefs.getString("navigation_app", "");
        List<ResolveInfo> apps = getInstalledApps(context);
        return apps.isEmpty() ? "" : apps.get(0).activityInfo.packageName;
    }

    // The app's label, or the "none" text when there is no such app.
    public static String getAppName(Context context, String packageName) {
        if (packageName.isEmpty())
            return context.getString(R.string.navigation_app_none);
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getString(R.string.navigation_app_none);
        }
    }

    public static List<ResolveInfo> getInstalledApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=0,0"));
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }
}
