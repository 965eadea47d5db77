package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored catalogue version and the sync flag.
 */
public class MapPreferences {

    private static final String KEY_VERSION = "version";
    private static final String KEY_SYNCING = "syncing";

    private final SharedPreferences preferences;

    public MapPreferences(Context context) {
        preferences = context.getSharedPreferences("maps", Context.MODE_PRIVATE);
    }

    /**
     * -1 when no version is saved.
     */
    public int getVersion() {
        return preferences.getInt(KEY_VERSION, -1);
    }

    public void setVersion(int version) {
        preferences.edit().putInt(KEY_VERSION, version).apply();
    }

    public boolean isSyncing() {
        return preferences.getBoolean(KEY_SYNCING, false);
    }

    public void markSyncStarted() {
        preferences.edit().putBoolean(KEY_SYNCING, true).apply();
    }
}
