/*
 * Runs the app once inside Robolectric and prints what each screen shows. main hands the nested
 * Run class to JUnitCore, because only the Robolectric runner sets up the Android sandbox, and
 * then turns the outcome into an exit code. run builds the splash, waits for the intent it starts,
 * builds that activity from the intent, waits until loading ends, and prints its visible texts.
 * Waiting mixes real sleeps, which let background threads and network calls finish, with looper
 * steps, which deliver the work they post back.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.view.activities.start.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start here: Robolectric is its host. Launches StartActivity, lets the splash sync
 * from the content server (system property content.url) into MainActivity, and prints what each
 * screen shows. Not a test: scripts/start.sh runs it, the test command does not.
 */
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit code 1 when run throws or fails, after the traces have been printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
            print("StartActivity", splash);
            Intent next = null;
            // At most 200 rounds of 50 ms sleep plus 50 ms of looper clock, about 10 s of wall
            // time, before the splash is taken to have stalled.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                next = shadowOf(splash).getNextStartedActivity();
            }
            // The splash is printed as it stands, for example showing its no-connection screen.
            if (next == null) {
                print("StartActivity (no MainActivity opened)", splash);
                return;
            }
            // The class comes from the intent, so whatever the splash opened is built. asSubclass
            // throws if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the splash's intent gives the new activity its extras.
            Activity main = Robolectric.buildActivity(type, next).setup().get();
            // Up to 100 rounds of 50 ms. idle runs only work that is already due and does not
            // advance the clock, unlike idleFor above.
            for (int i = 0; i < 100 && main.findViewById(R.id.progressBarMain).getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A last pause lets work posted after the progress bar hides land before printing.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            print(type.getSimpleName(), main);
        }

        private static void print(String title, Activity activity) {
            System.out.println("== " + title);
            // Only a FragmentActivity has a support fragment manager; "none" means nothing sits in
            // fragmentContainer.
            if (activity instanceof FragmentActivity) {
                Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                        .findFragmentById(R.id.fragmentContainer);
                System.out.println("fragment: " + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
            }
            printTexts(activity.getWindow().getDecorView());
        }

        private static void printTexts(View view) {
            // isShown is false when the view or any ancestor is not visible, so hidden subtrees
            // are skipped whole. Empty TextViews are skipped below as well.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
