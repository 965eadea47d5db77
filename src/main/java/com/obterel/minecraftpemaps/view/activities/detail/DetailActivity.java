/*
 * Shows one Item and runs its install flow as the passive view for DetailPresenter. The Item
 * arrives as the "item" extra, setupToolbar hands it to the presenter, and the presenter calls
 * back into the show, progress, fab and error methods here. Button taps go to the presenter, while
 * the banner, banner image and install-error action open a store listing. bindViews must run
 * before setListeners and setupToolbar, because both use the bound views. The visibility of
 * downloadLayout serves as the download-in-progress flag: back and up navigation only finish the
 * screen, with RESULT_OK, while it is INVISIBLE.
 */
package com.obterel.minecraftpemaps.view.activities.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.data.entities.Item;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import utils.AppUtils;

import contract.DetailPresenterContract;
import contract.DetailView;

public class DetailActivity extends BaseActivity<DetailPresenterContract> implements DetailView,
        View.OnClickListener {

    /**
     * The view fields stay null until bindViews assigns them from the activity_map layout.
     */
    TextView textViewDate;

    TextView textViewSize;

    TextView textViewType;

    LinearLayout tutorialLayout;

    LinearLayout downloadLayout;

    FrameLayout bannerLayout;

    ImageView bannerImage;

    CoordinatorLayout coordinatorLayout;

    /**
     * Holds the most recently loaded interstitial; the load callback sets it and clears it again
     * on failure.
     */
    private InterstitialAd interstitialAd;

    ViewPager viewPager;

    FloatingActionButton fab;

    TextView descriptionView;

    Button installButton;

    ProgressBar progressBar;

    TextView progressText;

    /**
     * The Item goes in as a Parcelable under the key "item", which setupToolbar reads back.
     * Request code 1 lets the caller's onActivityResult see the RESULT_OK set on back or up
     * navigation.
     */
    public static void launch(Activity activity, Item item) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("item", item);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void setListeners() {
        // The fab, the install button and the tutorial overlay share the onClick switch, while the
        // two banner views use their own method references.
        fab.setOnClickListener(this);
        installButton.setOnClickListener(this);
        tutorialLayout.setOnClickListener(this);
        bannerLayout.setOnClickListener(this::onBannerClick);
        bannerImage.setOnClickListener(this::onBannerImageClick);
    }

    /**
     * Tries the market: scheme first. If no installed app handles it, startActivity throws
     * ActivityNotFoundException, and the same listing is opened through the web URL instead.
     */
    private void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.worldspe")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.worldspe")));
        }
    }

    private void onBannerClick(View view) {
        openPlayStore();
    }

    private void onBannerImageClick(View view) {
        openPlayStore();
    }

    /**
     * Pads the coordinator's bottom by the system-window inset so content is not covered by the
     * bottom system bar; the insets are returned unconsumed.
     */
    private WindowInsets onApplyInsets(View v, WindowInsets insets) {
        coordinatorLayout.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
        return insets;
    }

    private void onErrorActionClick(View view) {
        openPlayStore();
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void setLoading(boolean loading) {
        // true makes the bar spin without a value, as used while installing; false returns it to
        // showing the progress set by updateProgress.
        progressBar.setIndeterminate(loading);
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The presenter stores the Item and immediately calls back showItem, showPreviews and
        // possibly showTutorial, so the views must already be bound.
        presenter.loadItem(getIntent().getParcelableExtra("item"));
        // setOnApplyWindowInsetsListener needs API 20, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            coordinatorLayout.setOnApplyWindowInsetsListener(this::onApplyInsets);
        }
        bannerImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_animation));

    }

    @Override
    public DetailPresenterContract createPresenter() {
        // The presenter gets this activity as its view and the repository supplied by
        // BaseActivity.
        return new DetailPresenter(this, getRepository());
    }

    @Override
    public boolean hasInternet() {
        return AppUtils.isOnline(this);
    }

    @Override
    public void showNoInternetError() {
        Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInstallError() {
        Toast.makeText(this, getString(R.string.install_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void startInstall() {
        // Starting the install on this side only loads an interstitial ad, which is shown as soon
        // as it loads, independent of the download progress.
        loadInterstitialAd();
    }

    @Override
    public void shrinkFab() {
        // Scales the fab to zero over 150 ms; unlike hideFab, it keeps the fab in the layout.
        fab.animate().scaleX(0).scaleY(0).setDuration(150).start();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void hideFab() {
        // The anchor is removed before the fab is set to GONE so the coordinator layout no longer
        // positions it against another view; setAnchorId is why RestrictedApi is suppressed.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        p.setAnchorId(View.NO_ID);
        fab.setLayoutParams(p);
        fab.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadError() {
        Toast.makeText(this, getString(R.string.download_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDownloading() {
        progressText.setText(getString(R.string.downloading));
    }

    @Override
    public void showItem(String name, String description, String size, String date, String type) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(name);
        }
        descriptionView.setText(description);
        textViewSize.setText(size);
        textViewDate.setText(date);
        textViewType.setText(type);
    }

    @Override
    public void showTutorial() {
        tutorialLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPreviews(String[] images) {
        // Each call installs a new adapter, replacing any pages already shown.
        viewPager.setAdapter(new PreviewPagerAdapter(images, this));
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource. A loaded ad is shown at once over this
        // activity, and a failed load leaves nothing shown.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedInterstitialAd) {
                interstitialAd = loadedInterstitialAd;
                interstitialAd.show(DetailActivity.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    @Override
    public void setDownloadVisible(boolean visible) {
        // downloadLayout and installButton always swap visibility. INVISIBLE rather than GONE
        // keeps their space, and onBackPressed and the up button read downloadLayout's INVISIBLE
        // state to mean no download is running.
        downloadLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        installButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        fab = findViewById(R.id.fab);
        descriptionView = findViewById(R.id.textViewDescription);
        installButton = findViewById(R.id.buttonInstall);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.textViewProgress);
        textViewDate = findViewById(R.id.textViewDate);
        textViewSize = findViewById(R.id.textViewSize);
        textViewType = findViewById(R.id.textViewType);
        downloadLayout = findViewById(R.id.linearLayoutDownload);
        tutorialLayout = findViewById(R.id.linearLayoutTutorial);
        bannerLayout = findViewById(R.id.frameLayoutBanner);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        bannerImage = findViewById(R.id.imageBannerInstall);
    }

    @Override
    public void onBackPressed() {
        // Leaves with RESULT_OK only when no download layout is shown; otherwise the user gets a
        // toast and stays on the screen.
        if (downloadLayout.getVisibility() == View.INVISIBLE) {
            setResult(RESULT_OK);
            super.onBackPressed();
        } else {
            Toast.makeText(this, getString(R.string.downloading_in_progress), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tutorial overlay only dismisses it by setting GONE; the other two ids
        // forward to the presenter.
        switch (v.getId()) {
            case R.id.fab:
                presenter.onFavoriteClick();
                break;
            case R.id.buttonInstall:
                presenter.onInstallClick();
                break;
            case R.id.linearLayoutTutorial:
                tutorialLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Applies the same rule as onBackPressed to the toolbar's up arrow; super is still called
        // in every case.
        if (item.getItemId() == android.R.id.home) {
            if (downloadLayout.getVisibility() == View.INVISIBLE) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, getString(R.string.downloading_in_progress), Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the request code the presenter uses. The install continues only if both storage
        // permissions, write then read, are granted, and length > 1 keeps the two indexes in
        // range. A denial does nothing further.
        if (requestCode == 1001 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            presenter.onInstallPermissionGranted();
        }
    }

    /**
     * Listeners are attached in setListeners instead.
     */
    @Override
    public void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void showInstallSuccess() {
        // Close only dismisses the dialog; open game asks AppUtils.launchApp to start the game
        // package.
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setMessage(getString(R.string.install_successful))
                .setNegativeButton(getString(R.string.close), null)
                .setPositiveButton(getString(R.string.open_game), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.launchApp(DetailActivity.this, "com.mojang.minecraftpe");
                    }
                }).create()
                .show();
    }

    @Override
    public void showInstalling() {
        progressText.setText(getString(R.string.installing));
    }

    @Override
    public void showInstallErrorDialog() {
        // The layout is inflated with no parent and placed on a transparent window background so
        // only the layout's own shape shows. Its action area is animated and opens the store
        // listing, and the close image dismisses the dialog.
        View errorView = LayoutInflater.from(this).inflate(R.layout.dialog_error_install, null);
        LinearLayout mainLayout = errorView.findViewById(R.id.layout_action);
        ImageView close = errorView.findViewById(R.id.image_close);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(errorView).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_animation));
        mainLayout.setOnClickListener(this::onErrorActionClick);
        close.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }
}
