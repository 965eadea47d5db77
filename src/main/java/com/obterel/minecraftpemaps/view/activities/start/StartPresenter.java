/*
 * Decides at launch whether the stored map data needs refreshing, then sends the splash view to
 * the main screen. start records the time and reads the saved version. With none saved (-1) it
 * runs the full fetch, save and version sequence. Otherwise it compares the saved version with the
 * remote one and refetches only on a mismatch. Every branch measures from the same startTime, so
 * openMain receives the elapsed load time. Only the full sequence can show the retry screen; in
 * the compare path every failure still opens the main screen.
 */
package com.obterel.minecraftpemaps.view.activities.start;

import startcontract.IStartPresenter;
import startcontract.IStartView;

import base.BasePresenter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import repository.MapRepository;
import model.ItemGroup;
import model.VersionResponse;

class StartPresenter extends BasePresenter<IStartView> implements IStartPresenter {

    /**
     * Set only in start and never reset, so after a retry the elapsed time still counts from the
     * first attempt.
     */
    private long startTime;

    StartPresenter(IStartView view, MapRepository repository) {
        super(view, repository);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void load() {

    }

    @Override
    public void retry() {
        // Reruns only the full load, not the version comparison, and restarts the 0 to 100 percent
        // animation.
        loadContent();
        view.startProgressAnimation();
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        int version = repository.getVersion();
        // -1 is treated as no saved version, so the content is fetched and saved from scratch.
        if (version != -1) {
            refreshIfOutdated(version);
        } else {
            loadContent();

        }
        // The animation starts at once in both branches, whatever the loading time turns out to
        // be.
        view.startProgressAnimation();
    }
    /**
     * Maps are fetched and saved before checkVersion runs, so a version is stored only after a
     * successful save. A fetch or save error shows the retry screen.
     */
    private void loadContent() {
        // The save is nested in the fetch's success callback, so it starts only once the list has
        // arrived; both subscriptions go through addDisposable.
        addDisposable(repository.getGroupsFromMemory()

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ItemGroup>>() {
                    @Override
                    public void accept(final List<ItemGroup> list) throws Exception {
                        addDisposable(repository.saveGroups(list).
                                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        checkVersion();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        view.showNoConnection();
                                    }
                                }));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showNoConnection();
                    }
                }));
    }

    /**
     * Runs only after the groups are saved. A successful lookup stores the remote version; if the
     * lookup fails, version 1 is stored instead. Either way the main screen opens.
     */
    private void checkVersion() {
        addDisposable(repository.getVersionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionResponse>() {
                    @Override
                    public void accept(VersionResponse response) throws Exception {
                        repository.setVersion(response.getVersion());
                        view.openMain(System.currentTimeMillis() - startTime);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        repository.setVersion(1);
                        view.openMain(System.currentTimeMillis() - startTime);
                    }
                }));
    }

    private void refreshIfOutdated(final int savedVersion) {
        addDisposable(
                repository.getVersionInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<VersionResponse>() {
                            @Override
                            public void accept(final VersionResponse response) throws Exception {
                                // Example: saved 3 and remote 3 opens the main screen at once.
                                // Saved 3 and remote 4 fetches the groups again and hands 4 to
                                // saveListAndNavigate, which stores it only after a successful
                                // save, so a failed save leaves 3 in place.
                                if (response.getVersion() == savedVersion) {
                                    // Версія співпадає, оновлення не потрібне
                                    view.openMain(System.currentTimeMillis() - startTime);
                                } else {
                                    // Версія не співпадає, відправляємо новий запит для отримання даних
                                    addDisposable(
                                            repository.getGroupsFromMemory()
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(Schedulers.io())
                                                    .subscribe(new Consumer<List<ItemGroup>>() {
                                                        @Override
                                                        public void accept(List<ItemGroup> list) throws Exception {
                                                            saveListAndNavigate(list, response.getVersion());
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            view.openMain(System.currentTimeMillis() - startTime);
                                                        }
                                                    }));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed version lookup is not fatal here: the main screen opens
                                // without refreshing.
                                view.openMain(System.currentTimeMillis() - startTime);
                            }
                        }));
    }

    /**
     * Navigates whether saving succeeds or fails; the new version is stored only after a save.
     */
    private void saveListAndNavigate(List<ItemGroup> list, final int version) {

        // This save is observed on the main thread, so setVersion and openMain run there once
        // saving finishes.
        addDisposable(repository.saveGroups(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                repository.setVersion(version);

                view.openMain(System.currentTimeMillis() - startTime);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                view.openMain(System.currentTimeMillis() - startTime);
            }
        }));
    }

}
