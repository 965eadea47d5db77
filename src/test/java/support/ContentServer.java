/*
 * Each request path maps to a file under stubs/content, relative to the working directory, and is
 * recorded in order. Paths listed in failing answer 500, missing files 404, and read errors 500.
 * start publishes the server's base URL in the content.url system property. The static sync and
 * waitFor helpers serve the tests without an instance.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obterel.minecraftpemaps.App;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import model.ItemGroup;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.RuntimeEnvironment;

import repository.MapRepository;

/**
 * Serves stubs/content through MockWebServer and points the app's content address at it. Start it
 * in @BeforeClass: App reads the address when each test's application is created.
 */
public class ContentServer extends Dispatcher {

    /**
     * Each start makes its own server, and nothing here shuts it down.
     */
    public final MockWebServer server = new MockWebServer();
    /** Paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Paths answered with 500 while set. */
    public final List<String> failing = new CopyOnWriteArrayList<>();

    public static ContentServer start() throws IOException {
        ContentServer content = new ContentServer();
        // The dispatcher is set before start, so every request reaches dispatch.
        content.server.setDispatcher(content);
        content.server.start();
        // server.url("/") ends in a slash, so the app can append file names such as memory.json.
        System.setProperty("content.url", content.server.url("/").toString());
        return content;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Drops the leading slash: "/memory.json" becomes "memory.json" and is read from
        // stubs/content/memory.json. A query string would stay in the path and give 404.
        String path = request.getPath().substring(1);
        // The path is recorded before any check, so failed and missing requests are counted too.
        requests.add(path);
        Path file = Paths.get("stubs/content", path);
        // failing wins even when the file exists.
        if (failing.contains(path) || !Files.isRegularFile(file)) {
            return new MockResponse().setResponseCode(failing.contains(path) ? 500 : 404);
        }
        try {
            return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file)));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** Syncs the catalogue through the app's repository, off the main thread as Room wants. */
    public static List<ItemGroup> sync() {
        // The app's own repository is used, so the data lands in the database the activities read.
        MapRepository repository = ((App) RuntimeEnvironment.getApplication()).getRepository();
        // blockingFirst keeps only the first emission from memory; saveGroups must then complete
        // before the groups are returned.
        List<ItemGroup> groups = repository.getGroupsFromMemory().subscribeOn(Schedulers.io()).blockingFirst();
        repository.saveGroups(groups).subscribeOn(Schedulers.io()).blockingAwait();
        return groups;
    }

    /**
     * Runs the main looper 100 ms of its clock at a time, letting background work post back,
     * until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Each round moves the looper clock 100 ms and sleeps 25 ms of real time. The 200 rounds
        // give the 5 s of real sleep named in the failure, while the looper clock advances 20 s.
        // The condition is checked only after a step, so even a condition that is already true
        // costs one idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in 5 s");
    }
}
