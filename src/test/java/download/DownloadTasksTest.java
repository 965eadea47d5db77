/*
 * Tests of the download package's background tasks, run through TaskExecutor. Each callback lands
 * in a CopyOnWriteArrayList because it is called from another thread, and ContentServer.waitFor
 * pumps the looper until a result has arrived. One test checks that extraction drops a zip entry
 * whose path leaves the target folder; the other checks that a download whose body is shorter than
 * its Content-Length reports failure.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.ContentServer;
import utils.TaskExecutor;

@RunWith(RobolectricTestRunner.class)
public class DownloadTasksTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void extractSkipsEntryLeavingTheFolder() throws Exception {
        // Files go into "out" under the temp root, so "../evil.txt" would resolve to the root
        // itself.
        File dest = temp.newFolder("out");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dest, "map.zip")))) {
            for (String name : new String[] {"../evil.txt", "level.dat"}) {
                zip.putNextEntry(new ZipEntry(name));
                // Each entry holds its own name as content, so the extracted bytes show which
                // entry was written.
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        List<Boolean> result = new CopyOnWriteArrayList<>();
        // The task gets the zip's bare name and the folder with a trailing separator; the zip sits
        // inside that folder.
        TaskExecutor.execute(new ZipExtractTask("map.zip", dest.getPath() + File.separator, result::add));
        ContentServer.waitFor(() -> !result.isEmpty());

        // Dropping the bad entry does not turn the result into a failure.
        assertTrue(result.get(0));
        assertEquals("level.dat", new String(Files.readAllBytes(new File(dest, "level.dat").toPath()),
                StandardCharsets.UTF_8));
        // The escaping entry would have landed in the temp root, one level above dest.
        assertFalse(new File(temp.getRoot(), "evil.txt").exists());
    }

    @Test
    public void downloadFailsWhenBodyIsShorterThanDeclared() throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 2; i++) { // the task connects twice
            // Three bytes are sent against a declared 10, and the socket then closes, so the
            // client's read ends early.
            server.enqueue(new MockResponse().setBody("abc").setHeader("Content-Length", "10")
                    .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END));
        }
        server.start();
        List<Integer> progress = new CopyOnWriteArrayList<>();
        List<Boolean> result = new CopyOnWriteArrayList<>();
        String dir = temp.getRoot().getPath() + File.separator;
        TaskExecutor.executeWithParams(new FileDownloadTask(dir, "map.zip", new FileDownloadTask.ProgressListener() {
            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onComplete(boolean success) {
                result.add(success);
            }
        }), new String[] {server.url("/map.zip").toString()});
        ContentServer.waitFor(() -> !result.isEmpty());
        server.shutdown();

        assertFalse(result.get(0));
        // The last progress report is 30, three of ten bytes (3 × 100 / 10), before the short body
        // ends the download.
        assertEquals(30, (int) progress.get(progress.size() - 1));
    }
}
