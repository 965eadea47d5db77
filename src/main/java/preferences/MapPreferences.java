/*
 * Keeps two values in the private "maps" SharedPreferences file: the last stored catalogue version
 * and whether the tutorial was shown. Reads return defaults until something is written.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored catalogue version and whether the tutorial was shown.
 */
public class MapPreferences {

    private static final String KEY_VERSION = "version";
    private static final String KEY_TUTORIAL_SHOWN = "tutorial_shown";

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
        // apply writes to disk in the background, but getVersion sees the new value at once.
        preferences.edit().putInt(KEY_VERSION, version).apply();
    }

    public boolean isTutorialShown() {
        return preferences.getBoolean(KEY_TUTORIAL_SHOWN, false);
    }

    public void markTutorialShown() {
        // This class never clears the flag once it is set.
        preferences.edit().putBoolean(KEY_TUTORIAL_SHOWN, true).apply();
    }
}
