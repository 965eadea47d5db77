/*
 * Robolectric tests of the detail screen against a local ContentServer and App's real repository.
 * They cover the item, its previews and the one-time tutorial, and storing a favourite through the
 * fab. They also cover install results once permission is granted, and the blocked back and up
 * navigation while a download is in progress. A final test destroys the screen before its delayed
 * error dialog.
 */
package com.obterel.minecraftpemaps.view.activities.detail;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obterel.minecraftpemaps.App;
import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.data.entities.Item;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import repository.MapRepository;
import utils.AppUtils;
import utils.StringUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Started once for the class and shared by every test.
     */
    private static ContentServer content;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same repository the activity reaches through App, so reads here see what the screen
     * stored.
     */
    private final MapRepository repository = ((App) context).getRepository();

    @BeforeClass
    public static void startServer() throws Exception {
        content = ContentServer.start();
    }

    @Before
    public void reset() {
        // Recorded requests and failing paths are cleared so each test sees only its own.
        content.requests.clear();
        content.failing.clear();
    }

    /** Syncs the catalogue from the server and returns its first map. */
    private Item sync() {
        return ContentServer.sync().get(0).getItems().get(0);
    }

    private ActivityController<DetailActivity> build(Item item) {
        // The item goes in as the "item" extra, as DetailActivity reads it.
        Intent intent = new Intent(context, DetailActivity.class).putExtra("item", item);
        // setup runs create, start and resume, so onCreate's hooks and presenter.load have already
        // run.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    private DetailActivity open(Item item) {
        return build(item).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> favouriteNames() {
        // Read on the io scheduler because Room refuses the main thread; blockingFirst takes the
        // first emission.
        return repository.getFavoriteItems().subscribeOn(Schedulers.io()).blockingFirst()
                .stream().map(Item::getName).collect(Collectors.toList());
    }

    @Test
    public void showsItemPreviewsAndTutorialOnFirstScreenOnly() {
        Item item = sync();
        DetailActivity activity = open(item);
        assertEquals("Sky Island", activity.getSupportActionBar().getTitle());
        assertEquals(item.getDescription(), text(activity, R.id.textViewDescription));
        // 565 bytes formats as "565 B".
        assertEquals(StringUtils.formatSize(565), text(activity, R.id.textViewSize));
        assertEquals("2024-05-01", text(activity, R.id.textViewDate));
        assertEquals("Adventure", text(activity, R.id.textViewType));
        // The first map has two images, so the pager has two pages.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutTutorial).getVisibility());

        // A second screen, even for the same map, no longer shows the tutorial.
        assertEquals(View.GONE, open(item).findViewById(R.id.linearLayoutTutorial).getVisibility());
    }

    @Test
    public void fabStoresFavouriteThatHidesFabIsListedAndSurvivesResync() {
        Item item = sync();
        View fab = open(item).findViewById(R.id.fab);
        fab.performClick();
        // After the click the fab shrinks to scale 0 instead of disappearing at once.
        ContentServer.waitFor(() -> fab.getScaleX() == 0);

        View secondFab = open(item).findViewById(R.id.fab);
        // A new screen for a favourite hides the fab outright.
        ContentServer.waitFor(() -> secondFab.getVisibility() == View.GONE);
        assertEquals(List.of("Sky Island"), favouriteNames());
        sync();
        // A new sync of the catalogue keeps the favourite.
        assertEquals(List.of("Sky Island"), favouriteNames());
    }

    @Test
    public void grantedInstallDownloadsAndUnpacksOrToastsFailures() {
        DetailActivity activity = open(sync());
        String[] permissions = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        int[] granted = {PERMISSION_GRANTED, PERMISSION_GRANTED};
        // Request code 1001 with both storage permissions granted stands in for the system
        // dialog's answer and starts the download.
        activity.onRequestPermissionsResult(1001, permissions, granted);
        ContentServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(context.getString(R.string.install_successful),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The download requests the item's link path on the server.
        assertTrue(content.requests.contains("maps/sample_world.zip"));
        // The zip is unpacked under its top folder, "Sample World", in the maps folder.
        assertTrue(new File(AppUtils.getDownloadDir(), "Sample World/levelname.txt").exists());
        // The downloaded "map.zip" is deleted after unpacking.
        assertFalse(new File(AppUtils.getDownloadDir(), "map.zip").exists());

        // From here the server fails that path, so the same request ends in the download_error
        // toast.
        content.failing.add("maps/sample_world.zip");
        activity.onRequestPermissionsResult(1001, permissions, granted);
        String downloadError = context.getString(R.string.download_error);
        ContentServer.waitFor(() -> downloadError.equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, the no_internet toast appears at once, with no wait needed.
        activity.onRequestPermissionsResult(1001, permissions, granted);
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installClickShowsErrorDialogLaterAndBackWaitsForIt() {
        DetailActivity activity = open(sync());
        activity.findViewById(R.id.buttonInstall).performClick();
        // The click shows the download panel straight away.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutDownload).getVisibility());
        activity.onBackPressed();
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(context.getString(R.string.downloading_in_progress), ShadowToast.getTextOfLatestToast());
        // Back and up each showed the downloading_in_progress toast, two in all, and neither
        // finished the screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // At 1400 ms no dialog has appeared; by 1500 ms one with layout_action has, so the delay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(shadowOf(dialog).getView().findViewById(R.id.layout_action));

        activity.onBackPressed();
        // Once the dialog has appeared, back finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        DetailActivity up = open(sync());
        // On a fresh screen with no download running, up finishes at once with RESULT_OK.
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
        assertTrue(up.isFinishing());
    }

    @Test
    public void installClickThenScreenDestroyedBeforeErrorDialogDoesNotCrash() {
        ActivityController<DetailActivity> screen = build(sync());
        screen.get().findViewById(R.id.buttonInstall).performClick();
        screen.pause().stop().destroy();
        // Idling past the 1500 ms mark would show the dialog if it were still pending; none
        // appears after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
