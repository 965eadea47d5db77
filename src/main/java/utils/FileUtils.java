/*
 * File helpers for the install: read the top folder name of a zip and delete a file.
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the map install.
 */
public class FileUtils {

    /**
     * The top folder of the zip's first entry, e.g. "World" for "World/level.dat"; an empty
     * string when the zip has no entries or cannot be read.
     */
    public static String getExtractedDir(String zipPath) {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            // Only the first entry is read; try-with-resources closes the stream on every path.
            ZipEntry entry = zin.getNextEntry();
            if (entry != null) {
                // A top-level file such as "a.txt" yields "a.txt" itself.
                return entry.getName().split("/")[0];
            }
        } catch (IOException e) {
            // Read errors are printed and fall through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public static void deleteFile(String path) {
        // The boolean result is ignored, so a missing file raises no error.
        new File(path).delete();
    }
}
