/*
 * Copies the URL passed as the first execute argument to path + fileName on a background thread.
 * Each 1024-byte chunk publishes a percentage, which AsyncTask passes to onProgressUpdate. The
 * success flag then reaches onPostExecute. Both listener calls run on the main thread. Success
 * means the bytes read equal the server's declared length.
 */
package download;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

//download file from internet
public class FileDownloadTask extends AsyncTask<String,Integer,Boolean> {
    private ProgressListener listener;
    private String path;
    private String fileName;

    public FileDownloadTask(String path, String fileName, ProgressListener listener){
        this.path = path;
        this.fileName = fileName;
        this.listener = listener;
    }

    /**
     * The mkdirs result is ignored. If the folder cannot be made, opening the output stream throws
     * and the task returns false.
     */
    private void ensureDirectory() {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean done = false;
        try {
            URL url = new URL(strings[0]);
            URLConnection connection = url.openConnection();
            connection.connect();

            ensureDirectory();

            // When the server reports no length, getContentLength gives -1, so the percentages are
            // negative and done stays false.
            long total = connection.getContentLength();

            // No separator is inserted here, so path must end with one for the file to land inside
            // that directory. Both streams are closed however the copy ends.
            try (InputStream is = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream os = new FileOutputStream(path + fileName)) {
                byte data[] = new byte[1024];
                long downloaded = 0;
                int count;

                while ((count = is.read(data)) != -1) {
                    downloaded += count;
                    // Multiplying before dividing keeps integer precision, and the long math
                    // avoids overflow. For example, 512000 of 1024000 bytes gives 50.
                    publishProgress((int) (downloaded * 100 / total));
                    os.write(data, 0, count);
                }
                done = total == downloaded;

                os.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return done;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        listener.onComplete(success);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first value is read, since each publishProgress call passes exactly one.
        listener.onProgress(values[0]);
    }

    public interface ProgressListener {
        void onProgress(int progress);
        void onComplete(boolean success);
    }
}
