/*
 * Robolectric tests of the main screen: the loaded catalogue fills the featured list, drawer items
 * swap the fragment held in fragmentContainer, the rate, share and write items start intents, back
 * closes the drawer before it shows a hint, and returning from a map's detail counts toward an
 * interstitial. loadedMain stores the catalogue through ContentServer before it builds the
 * activity, so MainActivity reads a filled database. shown taps a drawer item and drains the
 * looper so that the fragment transaction has committed. texts flattens a view tree into its
 * strings for the asserts. App.adCounter is static, so it is reset before each test.
 */
package com.obterel.minecraftpemaps.view.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.obterel.minecraftpemaps.App;
import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.view.activities.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import categories.CategoriesFragment;
import favorites.FavoritesFragment;
import featured.FeaturedFragment;
import help.HelpFragment;
import support.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started once for the class; these tests keep no handle because they only need the address
     * that start publishes before any application is created.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @Before
    public void reset() {
        // A static counter outlives each test's activity and application, so without this reset
        // the every-second count in the ad test would depend on which tests ran before it.
        App.adCounter = 0;
    }

    private static MainActivity loadedMain() {
        // The catalogue must be in the database before onCreate, or the activity would start on an
        // empty store.
        ContentServer.sync();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "Green Steps" is the last map name that the featured assertion lists, so its arrival
        // means the whole list has been bound.
        ContentServer.waitFor(() -> texts(activity.findViewById(R.id.fragmentContainer)).contains("Green Steps"));
        return activity;
    }

    private static Fragment shown(MainActivity activity, int navId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        // Fragment transactions are posted, so without this idle findFragmentById would still
        // return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Walks the tree depth first and keeps child order. TextView subclasses such as buttons count
     * too, and hidden views are included. A view that is neither a TextView nor a ViewGroup adds
     * nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void loadShowsFeaturedAndDrawerSwapsFragments() {
        MainActivity activity = loadedMain();
        // The progress bar is hidden once the data has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarMain).getVisibility());
        View container = activity.findViewById(R.id.fragmentContainer);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FeaturedFragment);
        assertTrue(texts(container).containsAll(List.of("Adventure", "Sky Island", "Castle Keep",
                "Survival", "Desert Camp", "Frozen Lake", "Parkour", "Lava Run", "Green Steps")));

        // Each navigation item replaces the container's fragment. The last call returns to
        // featured, so the category click below starts from the featured list.
        assertTrue(shown(activity, R.id.nav_categories) instanceof CategoriesFragment);
        assertTrue(shown(activity, R.id.nav_favorites) instanceof FavoritesFragment);
        assertTrue(shown(activity, R.id.nav_help) instanceof HelpFragment);
        assertTrue(shown(activity, R.id.nav_featured) instanceof FeaturedFragment);

        // Returning to featured rebuilds its views, so the test waits for a group title to come
        // back before it reaches into linearLayoutGroups.
        ContentServer.waitFor(() -> texts(container).contains("Survival"));
        ViewGroup groups = activity.findViewById(R.id.linearLayoutGroups);
        // Child 1 is the second group. Its title opens the categories screen with that group
        // chosen: spinner position 1, showing Desert Camp and Frozen Lake but not Sky Island from
        // group 0.
        groups.getChildAt(1).findViewById(R.id.textViewCategory).performClick();
        ContentServer.waitFor(() -> texts(container).containsAll(List.of("Desert Camp", "Frozen Lake")));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CategoriesFragment);
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinnerCategories)).getSelectedItemPosition());
        assertFalse(texts(container).contains("Sky Island"));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer's check mark follows the switch, moving from item 0 (featured) to item 1.
        assertTrue(menu.getItem(1).isChecked() && !menu.getItem(0).isChecked());
    }

    @Test
    public void rateShareAndWriteStartTheirIntents() {
        // These menu actions need no catalogue, so the activity is built without a sync.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        String pkg = activity.getPackageName();

        shown(activity, R.id.nav_rate);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rating link is a market URI for the app's own package.
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        shown(activity, R.id.nav_share);
        // Share is wrapped in a chooser, so the send intent itself is the EXTRA_INTENT of the
        // started one.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the suffix is fixed, so the host of the store link is left unchecked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=" + pkg));

        shown(activity, R.id.nav_write);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Write also goes through a chooser, which wraps an email-typed intent.
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void backClosesDrawerThenShowsHintWithoutFinishing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open at once, so the first back press
        // has something to close.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Robolectric draws no frames, so the slide is stepped here.
        ContentServer.waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // The first back press only closes the drawer, so no hint appears yet.
        assertFalse(texts(drawer).contains(activity.getString(R.string.press_again)));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // With the drawer closed, back shows the press-again text inside the drawer's tree and
        // keeps the activity alive.
        assertTrue(texts(drawer).contains(activity.getString(R.string.press_again)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everySecondDetailReturnRequestsAnInterstitial() {
        MainActivity activity = loadedMain();
        // Child 0 is the first map row bound by the catalogue that loadedMain waited for.
        ViewGroup maps = activity.findViewById(R.id.recyclerViewMaps);
        maps.getChildAt(0).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // Detail is started for a result with request code 1, which is what drives the ad counting
        // on return.
        assertEquals(1, detail.requestCode);

        // Clears earlier log lines so the "Ads" count reflects only the results below.
        ShadowLog.clear();
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, null);
        // The first return raises the counter to 1 and logs nothing under "Ads".
        assertEquals(1, App.adCounter);
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());

        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, null);
        // The second return wraps the counter back to 0 and logs one "Ads" entry, so a request
        // falls on every second return.
        assertEquals(0, App.adCounter);
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }
}
