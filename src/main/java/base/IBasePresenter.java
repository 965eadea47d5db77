/*
 * Presenter lifecycle that BaseActivity drives: onStart and onStop mirror the activity, and load
 * runs once, at the end of onCreate.
 */
package base;

/**
 * Lifecycle calls BaseActivity makes on every screen presenter.
 */
public interface IBasePresenter {
    void onStart();

    void onStop();

    void load();

    /**
     * Called on destroy: drops the view and disposes the presenter's subscriptions.
     */
    void detachView();
}
