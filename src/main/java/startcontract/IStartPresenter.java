/*
 * Splash actions: start loads first, retry repeats it after failure.
 */
package startcontract;

import base.IBasePresenter;

/**
 * Splash screen actions: the first load and a retry after a failure.
 */
public interface IStartPresenter extends IBasePresenter {
    void start();

    void retry();
}
