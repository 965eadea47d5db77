package com.obterel.minecraftpemaps.view.activities.main;

import maincontract.IMainPresenter;
import maincontract.IMainView;

import base.BasePresenter;

import q4.f_2;

import repository.MapRepository;

/**
 * Once the repository has prepared data, load hides the progress bar and shows the featured
 * fragment. On error nothing happens, so the progress bar stays visible.
 */
class MainPresenter extends BasePresenter<IMainView> implements IMainPresenter {

    MainPresenter(IMainView view, MapRepository repository) {
        super(view, repository);
    }

    @Override
    public void onStart() {}

    @Override
    public void load() {
        addDisposable(repository.prepareData().g(j5.a_2.b()).d(n4.a_2.a()).e(new q4.a_2() {
            @Override
            public void run() throws Exception {
                view.hideProgress();
                view.showFragment(featured.FeaturedFragment.newInstance());
            }
        }, new f_2<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
            }
        }));
    }

    @Override
    public void onStop() {}
}
