/*
 * Refreshes the map groups through the repository on an IO thread and then, on the main thread,
 * hides the view's progress bar and shows the featured fragment. Only load does work; the
 * lifecycle hooks are empty.
 */
package com.obterel.minecraftpemaps.view.activities.main;

import maincontract.IMainPresenter;
import maincontract.IMainView;

import base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import repository.MapRepository;

class MainPresenter extends BasePresenter<IMainView> implements IMainPresenter {

    MainPresenter(IMainView view, MapRepository repository) {
        super(view, repository);
    }

    @Override
    public void onStart() {}

    @Override
    public void load() {
        // The subscription is registered with the base presenter through addDisposable, and
        // observeOn moves completion to the main thread before the view is touched.
        addDisposable(repository.refreshGroups().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                view.hideProgress();
                view.showFragment(featured.FeaturedFragment.newInstance());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    @Override
    public void onStop() {}
}
