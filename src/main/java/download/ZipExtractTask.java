/*
 * Unpacks the archive at destDir + zipName into destDir on a background thread and reports the
 * outcome to the listener on the main thread. Entries are read in order. Each entry's resolved
 * path is checked against the archive's own folder before anything is written. Directory entries
 * become folders, and file entries are streamed to disk. destDir is joined to names without a
 * separator, so it must end with one.
 */
package download;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractTask extends AsyncTask<Void, Void, Boolean> {
    private ExtractListener listener;
    private String zipName;
    private String destDir;

    public ZipExtractTask(String zipName, String destDir,ExtractListener listener){
        this.listener = listener;
        this.zipName = zipName;
        this.destDir = destDir;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            File zipFile = new File(destDir + zipName);
            // This is the canonical folder of the archive plus a trailing separator, so the prefix
            // test matches whole folder names. For an archive at /data/maps/x.zip it is
            // "/data/maps/", and an entry "../a" resolves to /data/a and is skipped.
            String basePath = zipFile.getCanonicalFile().getParent() + File.separator;
            FileInputStream fin = new FileInputStream(zipFile);
            try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin))) {

                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String filename = ze.getName();

                    // skip entries whose path would leave the target folder
                    if (!new File(destDir + filename).getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }

                    if (ze.isDirectory()) {
                        File fmd = new File(destDir + filename);
                        // The mkdirs result is ignored. A later file inside a folder that could
                        // not be made fails when it is opened.
                        fmd.mkdirs();
                        continue;
                    }

                    // Parent folders are not created here, so a file entry opens only if its
                    // folder exists or came earlier as a directory entry; otherwise the
                    // IOException ends extraction with false. Both streams close either way.
                    try (FileOutputStream fout = new FileOutputStream(destDir + filename)) {

                        // cteni zipu a zapis
                        byte[] buffer = new byte[1024];
                        int read = 0;
                        while ((read = zin.read(buffer)) != -1) {
                            fout.write(buffer, 0, read);
                        }
                    }

                    // Finishes the current entry before getNextEntry moves on.
                    zin.closeEntry();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        listener.onExtracted(success);
    }

    public interface ExtractListener{
        void onExtracted(boolean success);
    }
}
