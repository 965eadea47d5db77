/*
 * Drives the detail screen's logic for the Item handed to loadItem, which must be called before
 * the install or favourite handlers because both read that Item. Install taps branch on the
 * Android version. Below M, the map is installed at once. From M to P, storage permissions are
 * requested, and the activity's permission callback leads back to installMap. From Q on, the
 * downloading state is shown and, 1.5 s later, the install-error dialog. installMap downloads
 * map.zip, extracts it, deletes the zip and reports through the view, and its callbacks check view
 * for null because they may finish after the screen is gone.
 */
package com.obterel.minecraftpemaps.view.activities.detail;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import base.BasePresenter;

import com.obterel.minecraftpemaps.App;
import com.obterel.minecraftpemaps.data.entities.Item;

import download.FileDownloadTask;
import download.ZipExtractTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import repository.MapRepository;

import utils.AppUtils;
import utils.FileUtils;
import utils.StringUtils;
import utils.TaskExecutor;

import contract.DetailPresenterContract;
import contract.DetailView;

/**
 * Drives the detail screen: showing the item, the favourite state, and the
 * download-then-extract install.
 */
class DetailPresenter extends BasePresenter<DetailView> implements DetailPresenterContract {

    /**
     * Requested with code 1001; the activity continues only if both entries, in this order, come
     * back granted.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Set by loadItem; installMap and onFavoriteClick read it, so they depend on loadItem having
     * run with a view attached.
     */
    private Item item;

    /**
     * Set after a successful download to the download directory plus the folder name FileUtils
     * derives from map.zip.
     */
    private String installPath = null;

    /**
     * installing is true from the start of a download until extraction finishes or the download
     * fails; installed becomes true only after a successful extraction while a view is attached.
     */
    private boolean installing = false;

    private boolean installed = false;

    DetailPresenter(DetailView view, MapRepository repository) {
        super(view, repository);
    }

    /**
     * Looks up the favourite state keyed by textLength, so items with equal name plus
     * description lengths share it. true hides the fab; errors are ignored and the fab stays.
     */
    private void loadFavorite(int key) {
        // The lookup runs on the io scheduler and delivers its result on the main thread, where
        // the view can be touched; the subscription is handed to addDisposable.
        addDisposable(repository.isFavorite(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    view.hideFab();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    private void installMap() {
        // Cleared at the start of every attempt, so a previous success does not carry over.
        installed = false;
        if (view.hasInternet()) {
            installing = true;
            // The download runs through TaskExecutor with one URL, App.contentUrl plus the item's
            // link, and saves it as map.zip in the download directory. The view calls after this
            // statement run as soon as the task is handed off, not when it finishes.
            TaskExecutor.executeWithParams(new FileDownloadTask(AppUtils.getDownloadDir(), "map.zip", new FileDownloadTask.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    if (view != null) {
                        view.updateProgress(progress);
                    }
                }

                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        installPath = AppUtils.getDownloadDir() + FileUtils.getExtractedDir(AppUtils.getDownloadDir() + "map.zip");
                        TaskExecutor.execute(new ZipExtractTask("map.zip", AppUtils.getDownloadDir(), new ZipExtractTask.ExtractListener() {
                            @Override
                            public void onExtracted(boolean success) {
                                // A successful extraction still counts as failure if the view is
                                // gone, so installed stays false then.
                                if (success && view != null) {
                                    installed = true;
                                    view.showInstallSuccess();
                                } else {
                                    installed = false;
                                    if (view != null) {
                                        view.showInstallError();
                                    }
                                }
                                // The zip is deleted whatever the extraction result.
                                FileUtils.deleteFile(AppUtils.getDownloadDir() + "map.zip");
                                if (view != null) {
                                    view.setLoading(false);
                                    view.setDownloadVisible(false);
                                }
                                installing = false;
                            }
                        }));
                        // Runs right after the extract task is handed off, switching the bar to
                        // indeterminate while the installing text is shown.
                        if (view != null) {
                            view.setLoading(true);
                            view.showInstalling();
                        }
                    } else {
                        // A failed download skips extraction and only hides the download area and
                        // reports the error.
                        installing = false;
                        if (view != null) {
                            view.setDownloadVisible(false);
                            view.showDownloadError();
                        }
                    }
                }
            }), new String[]{App.contentUrl + item.getLink()});
            // startInstall on the view loads an interstitial ad in parallel with the download.
            view.setDownloadVisible(true);
            view.updateProgress(0);
            view.showDownloading();
            view.startInstall();
        } else {
            view.showNoInternetError();
        }
    }

    private void launchInstallDelayed() {
        // Runs 1.5 s after the click, when the screen may already be gone.
        if (view != null) {
            view.setDownloadVisible(false);
            view.showInstallErrorDialog();
        }
    }

    @Override
    public void onStartHook() {

    }

    @Override
    public void loadItem(Item item) {
        // The Item is stored only when a view is attached; otherwise nothing is set.
        if (view != null) {
            this.item = item;
            loadFavorite(item.getTextLength());
            view.showItem(item.getName(), item.getDescription(), StringUtils.formatSize(item.getSize()), item.getDate(), item.getAuthor());
            view.showPreviews(item.getImages());
            // The tutorial overlay appears only while the repository reports it pending.
            if (repository.isTutorialPending()) {
                view.showTutorial();
            }
        }
    }

    @Override
    public void onInstallClick() {
        // Example: on API 26 the second test fails, so permissions are requested with code 1001.
        // On API 21 the outer test fails and installMap runs at once. On API 29 or above, no
        // download is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.setDownloadVisible(true);
                view.setLoading(true);
                view.showDownloading();
                view.startInstall();
                // Posting to the main looper runs launchInstallDelayed on the UI thread; nothing
                // cancels the post, which is why that method checks the view.
                new Handler(Looper.getMainLooper()).postDelayed(this::launchInstallDelayed, 1500);
            } else {
                view.requestPermissions(permissions, 1001);
            }
        } else {
            installMap();
        }
    }

    @Override
    public void onInstallPermissionGranted() {
        installMap();
    }

    @Override
    public void onFavoriteClick() {
        // Stores the favourite under the same textLength key; a true result scales the fab
        // away.
        addDisposable(repository.setFavorite(item.getTextLength(), true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    view.shrinkFab();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
