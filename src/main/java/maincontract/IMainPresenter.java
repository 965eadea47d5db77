package maincontract;

import base.IBasePresenter;

/**
 * The main screen presenter; load is its only work.
 */
public interface IMainPresenter extends IBasePresenter {
}
