/*
 * Main screen calls: place a fragment, end progress.
 */
package maincontract;

import base.BaseFragment;

/**
 * What MainPresenter asks of the main screen once data is ready.
 */
public interface IMainView {
    void showFragment(BaseFragment fragment);

    void hideProgress();
}
