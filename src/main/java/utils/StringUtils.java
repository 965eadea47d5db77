/*
 * Text helpers: a length that is null-safe and a byte count formatted for display.
 */
package utils;

import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * The string's length, 0 for null.
     */
    public static int length(String s) {
        return s == null ? 0 : s.length();
    }

    /**
     * A readable size with one decimal above bytes, e.g. "512 B", "1.5 KB", "1.5 MB".
     */
    public static String formatSize(int bytes) {
        // 565 gives "565 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            // Locale.US keeps "." as the decimal mark: 1536 gives "1.5 KB".
            return String.format(Locale.US, "%.1f KB", bytes / 1024f);
        }
        // 1572864 gives "1.5 MB".
        return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }
}
