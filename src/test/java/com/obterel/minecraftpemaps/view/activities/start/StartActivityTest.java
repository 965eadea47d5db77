/*
 * Robolectric tests of the splash: StartActivity fetches memory.json when the saved catalogue
 * version is behind, stores the groups and version, then starts MainActivity and finishes. One
 * ContentServer serves the whole class; its requests and failing lists let a test see what was
 * fetched and force a 500. assertOpensMain pumps the looper until an activity has started.
 */
package com.obterel.minecraftpemaps.view.activities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.data.entities.Item;
import com.obterel.minecraftpemaps.view.activities.main.MainActivity;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import local.RoomItemSource;
import model.ItemGroup;
import preferences.MapPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Static because one server instance serves the class, and the tests read and change its
     * lists.
     */
    private static ContentServer content;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        content = ContentServer.start();
    }

    @Before
    public void reset() {
        // Both lists live on the shared server, so without clearing them a path failed or
        // requested in an earlier test would change this test's outcome.
        content.requests.clear();
        content.failing.clear();
    }

    private static Intent awaitNextActivity(StartActivity activity) {
        // A one-slot array lets the lambda store the intent. getNextStartedActivity removes what
        // it returns, so the value must be kept from the call that found it.
        Intent[] next = new Intent[1];
        ContentServer.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpensMain(StartActivity activity) {
        assertEquals(MainActivity.class.getName(), awaitNextActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartStoresCatalogueAndVersionThenOpensMain() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertOpensMain(activity);

        // The saved version is the one the served catalogue carries, 3 here.
        assertEquals(3, new MapPreferences(context).getVersion());
        // Room refuses the main thread.
        List<ItemGroup> groups = Single.fromCallable(() -> new RoomItemSource(context, "maps.db").getGroups())
                .subscribeOn(Schedulers.io()).blockingGet();
        // Three groups arrive. The group name is read through getAuthor, and the first is
        // "Adventure".
        assertEquals(3, groups.size());
        assertEquals("Adventure", groups.get(0).getAuthor());
        Item first = groups.get(0).getItems().get(0);
        assertEquals("Sky Island", first.getName());
        // The stored text length is the name length plus the description length.
        assertEquals(first.getName().length() + first.getDescription().length(), first.getTextLength());
    }

    @Test
    public void failedCatalogueShowsNoConnectionAndRetryLoadsAgain() {
        // memory.json now answers 500, so the catalogue load fails.
        content.failing.add("memory.json");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View retry = activity.findViewById(R.id.buttonTry);
        ContentServer.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewNoConnection).getVisibility());
        // The no-connection text replaces textViewPer, which is hidden but keeps its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewPer).getVisibility());

        // Cleared before the click so that the retry succeeds.
        content.failing.clear();
        retry.performClick();
        // The retry button hides at once on click, before the new load finishes.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertOpensMain(activity);
        assertEquals(3, new MapPreferences(context).getVersion());
    }

    @Test
    public void savedVersionDecidesWhetherToSyncAgain() {
        // A saved version equal to the served one skips the catalogue fetch entirely.
        new MapPreferences(context).setVersion(3);
        assertOpensMain(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertFalse(content.requests.contains("memory.json"));

        // An older saved version triggers the fetch again and is then raised to 3.
        new MapPreferences(context).setVersion(2);
        assertOpensMain(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertTrue(content.requests.contains("memory.json"));
        assertEquals(3, new MapPreferences(context).getVersion());
    }
}
