/*
 * Base presenter that keeps the view and repository and gathers subscriptions through
 * addDisposable. detachView nulls the view, then disposes them all.
 */
package base;

import disposables.CompositeDisposable;

import io.reactivex.disposables.Disposable;

import repository.MapRepository;

/**
 * Holds the view and the repository, and collects subscriptions so detachView can dispose them.
 * After detachView the view is null, so late callbacks must check it.
 */
public abstract class BasePresenter<V> implements IBasePresenter {

    protected V view;

    protected MapRepository repository;

    /**
     * Filled through addDisposable and emptied only by detachView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view, MapRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * No work by default; presenters that load data override it.
     */
    @Override
    public void load() {

    }

    @Override
    public void detachView() {
        // Nulled before disposing, so a callback that runs during disposal already sees no view.
        view = null;
        disposables.dispose();
    }
}
