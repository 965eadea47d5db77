/*
 * Hosts the main screen: a navigation drawer whose menu either swaps content fragments in one
 * container or starts outside apps for rating, sharing and sending feedback. setupViews relies on
 * the toggle, header title and navigation view that bindViews assigns, so binding must run first.
 * The presenter created here calls back through showFragment and hideProgress. Every second
 * successful result with request code 1 loads an interstitial ad. The back button needs two
 * presses within two seconds to leave.
 */
package com.obterel.minecraftpemaps.view.activities.main;

import maincontract.IMainPresenter;
import maincontract.IMainView;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;
import base.BaseFragment;

import com.obterel.minecraftpemaps.App;
import com.obterel.minecraftpemaps.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

public class MainActivity extends BaseActivity<IMainPresenter> implements NavigationView.OnNavigationItemSelectedListener, IMainView {

    FrameLayout fragmentContainer;
    DrawerLayout drawerLayout;
    TextView titleText;
    NavigationView navigationView;
    ActionBarDrawerToggle drawerToggle;
    private InterstitialAd interstitialAd;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at zero, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime;

    ProgressBar progressBar;

    // Метод для шерінгу програми
    private void shareApp() {
        // ACTION_SEND with plain text lets the chooser offer any app that accepts text; the body
        // is the share message followed by a store link built from this package name.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_via)));
    }

    // Метод для надсилання відгуку
    private void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email; the body records
        // the device model and Android release, and if no app can take it a short toast is shown
        // instead.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.review_mail)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_mail));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sending_from, Build.MODEL, Build.VERSION.RELEASE));

        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
        }
    }

    // Зворотний виклик після ініціалізації Mobile Ads SDK
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {

    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous and the callback shows the ad as soon as it arrives, so there is
        // no separate show step.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.show(MainActivity.this); // Показати оголошення після завантаження
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null; // Якщо не вдалося завантажити оголошення, обнулити змінну
                    }
                });
    }

    private void rateApp() {
        String appPackageName = getPackageName();
        try {
            // The market: scheme opens the store app directly; when no app handles it, the catch
            // opens the same page over HTTPS in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void bindViews() {
        // Ініціалізація контейнера фрагментів, drawer layout, navigation view і т.д.
        fragmentContainer = findViewById(R.id.fragmentContainer);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toolbar comes from the base class; the two strings are the toggle's accessibility
        // descriptions for opening and closing the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        navigationView = findViewById(R.id.nav_view);
        titleText = navigationView.getHeaderView(0).findViewById(R.id.textViewTitle);

        progressBar = findViewById(R.id.progressBarMain);
    }

    @Override
    public void initialize() {
        findViewById(R.id.tabs).setVisibility(View.GONE);
        // Starts the Mobile Ads SDK; the completion callback takes no action, and ad loading later
        // does not wait for it.
        MobileAds.initialize(this, initializationStatus -> onMobileAdsInitialized(initializationStatus));
    }

    @Override
    public void setListeners() {
        // Встановлення слухача меню навігації

        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void setupViews() {
        // Registering the toggle as drawer listener keeps its icon in step with drawer movement;
        // syncState then matches the icon to the drawer's current state.
        drawerLayout.setDrawerListener(drawerToggle);
        navigationView.getMenu().getItem(0).setChecked(true);
        drawerToggle.syncState();
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "font/minecrafter.ttf"));
    }

    @Override
    public IMainPresenter createPresenter() {
        return new MainPresenter(this, getRepository());
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace drops whatever fragment the container held, and nothing is added to the back
        // stack, so the back button never steps back through fragments and goes straight to the
        // drawer and exit handling.
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
    }

    /**
     * Opens the categories list for a given typeId and checks the second menu entry so the drawer
     * matches; the drawer's own categories item passes 0.
     */
    public void showCategories(int typeId) {
        navigationView.getMenu().getItem(1).setChecked(true);
        showFragment(categories.CategoriesFragment.newInstance(typeId));
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }




    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Fragment items replace the container; rate, share and feedback start other activities
        // and leave the current fragment in place. Any other id changes nothing, but the drawer
        // still closes.
        BaseFragment fragment = null;

        // Replace current fragment with selected fragment
        if (item.getItemId() == R.id.nav_featured) {
            fragment = featured.FeaturedFragment.newInstance();
            showFragment(fragment);
        } else if (item.getItemId() == R.id.nav_categories) {
            fragment = categories.CategoriesFragment.newInstance(0);
            showFragment(fragment);
        } else if (item.getItemId() == R.id.nav_favorites) {
            fragment = favorites.FavoritesFragment.newInstance();
            showFragment(fragment);
        } else if (item.getItemId() == R.id.nav_help) {
            fragment = help.HelpFragment.newInstance();
            showFragment(fragment);
        } else if (item.getItemId() == R.id.nav_rate) {
            rateApp();
        } else if (item.getItemId() == R.id.nav_share) {
            shareApp();
        } else if (item.getItemId() == R.id.nav_write) {
            sendFeedbackEmail();
        }

        // Close navigation drawer
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Перевірка, чи це той самий запит, який ви визначили
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Лічильник успішних повернень
            App.adCounter++;
            // App.adCounter is static, so the count outlives this activity instance. Only results
            // with request code 1 and RESULT_OK count. Example: from 0 the first such result gives
            // 1 and no ad; the second gives 2, loads an ad and resets to 0.
            if (App.adCounter >= 2) {
                // Завантаження та показ міжсторінкової реклами
                loadInterstitialAd();
                App.adCounter = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press by closing, without touching the exit timer.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            long currentTime = System.currentTimeMillis();
            // Example: a hint at 10000 ms and a press at 11500 ms gives 1500, under 2000, so the
            // process ends; a press at 12500 ms gives 2500, shows the hint again and restarts the
            // window from that press.
            if (currentTime - lastBackPressTime < 2000) {
                System.exit(0);
            } else {
                Snackbar.make(fragmentContainer, getString(R.string.press_again), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null)
                        .show();
                lastBackPressTime = currentTime;
            }
        }
    }
}
