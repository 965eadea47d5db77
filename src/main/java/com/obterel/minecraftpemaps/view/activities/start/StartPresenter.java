package com.obterel.minecraftpemaps.view.activities.start;

import startcontract.IStartPresenter;
import startcontract.IStartView;

import base.BasePresenter;

import java.util.List;

import q4.f_2;

import repository.MapRepository;
import model.MapItem;
import model.VersionResponse;

/**
 * Decides at startup whether maps must be downloaded. With a saved version it asks the server
 * first; with -1 it downloads straight away.
 */
class StartPresenter extends BasePresenter<IStartView> implements IStartPresenter {

    /**
     * Set only in start, and every openMain call passes the time since then. A retry does not
     * reset it, so the elapsed time includes earlier failed attempts.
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
        // Retry always reloads the full list without a version check, as if no version were saved.
        loadContent();
        view.startProgressAnimation();
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        int version = repository.getVersion();
        if (version != -1) {
            refreshIfOutdated(version);
        } else {
            loadContent();

        }
        view.startProgressAnimation();
    }
    /**
     * Maps are fetched and saved before checkVersion runs, so a version is stored only after a
     * successful save. A fetch error shows the retry screen; a save error leads to no navigation
     * at all.
     */
    private void loadContent() {
        addDisposable(repository.getMaps()

                .subscribeOn(j5.a_2.b())
                .observeOn(n4.a_2.a())
                .subscribe(new f_2<List<MapItem>>() {
                    @Override
                    public void a(final List<MapItem> list) throws Exception {
                        addDisposable(repository.saveMaps(list).
                                g(j5.a_2.b()).d(j5.a_2.b()).e(new q4.a_2() {
                                    @Override
                                    public void run() throws Exception {
                                        checkVersion();
                                    }
                                }, new f_2<Throwable>() {
                                    @Override
                                    public void a(Throwable throwable) throws Exception {
                                    }
                                }));
                    }
                }, new f_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        view.showNoConnection();
                    }
                }));
    }

    /**
     * Both outcomes open main. On failure, version 1 is stored, so the next start takes the
     * compare path instead of downloading again.
     */
    private void checkVersion() {
        addDisposable(repository.fetchVersion()
                .subscribeOn(j5.a_2.b())
                .observeOn(n4.a_2.a())
                .subscribe(new f_2<VersionResponse>() {
                    @Override
                    public void a(VersionResponse response) throws Exception {
                        repository.saveVersion(response.getVersion());
                        view.openMain(System.currentTimeMillis() - startTime);
                    }
                }, new f_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        repository.saveVersion(1);
                        view.openMain(System.currentTimeMillis() - startTime);
                    }
                }));
    }

    private void refreshIfOutdated(final int savedVersion) {
        addDisposable(
                repository.fetchVersion()
                        .subscribeOn(j5.a_2.b())
                        .observeOn(j5.a_2.b())
                        .subscribe(new f_2<VersionResponse>() {
                            @Override
                            public void a(final VersionResponse response) throws Exception {
                                // Any difference, higher or lower, triggers a full reload.
                                if (response.getVersion() == savedVersion) {
                                    // Версія співпадає, оновлення не потрібне
                                    view.openMain(System.currentTimeMillis() - startTime);
                                } else {
                                    // Версія не співпадає, відправляємо новий запит для отримання даних
                                    addDisposable(
                                            repository.getMaps()
                                                    .subscribeOn(j5.a_2.b())
                                                    .observeOn(j5.a_2.b())
                                                    .subscribe(new f_2<List<MapItem>>() {
                                                        @Override
                                                        public void a(List<MapItem> list) throws Exception {
                                                            saveListAndNavigate(list);
                                                            // The new version is stored as soon as the save
                                                            // starts, without waiting for it to finish.
                                                            repository.saveVersion(response.getVersion());
                                                        }
                                                    }, new f_2<Throwable>() {
                                                        @Override
                                                        public void a(Throwable throwable) throws Exception {
                                                            // Failures on this path still open main with
                                                            // whatever data was stored before.
                                                            view.openMain(System.currentTimeMillis() - startTime);
                                                        }
                                                    }));
                                }
                            }
                        }, new f_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {
                                view.openMain(System.currentTimeMillis() - startTime);
                            }
                        }));
    }

    /**
     * Navigates whether saving succeeds or fails.
     */
    private void saveListAndNavigate(List<MapItem> list) {

        addDisposable(repository.saveMaps(list).g(j5.a_2.b()).d(n4.a_2.a()).e(new q4.a_2() {
            @Override
            public void run() throws Exception {

                view.openMain(System.currentTimeMillis() - startTime);
            }
        }, new f_2<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {

                view.openMain(System.currentTimeMillis() - startTime);
            }
        }));
    }

}
