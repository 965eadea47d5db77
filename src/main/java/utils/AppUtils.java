/*
 * Static helpers around the device: whether a network is connected, starting another app's
 * launcher activity, and the external maps folder used for install.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/**
 * Network state, launching another installed app, and the folder maps are unpacked into.
 */
public class AppUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null with no network, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Starts the launch intent of packageName; does nothing when that package is not installed.
     */
    public static void launchApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The maps folder on external storage, ending with a separator so file names can be appended.
     */
    public static String getDownloadDir() {
        // DetailActivityTest resolves "Sample World/levelname.txt" against it.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "maps" + File.separator;
    }
}
