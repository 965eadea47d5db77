package disposables;

import io.reactivex.disposables.Disposable;

/**
 * Holds disposables; CompositeDisposable is the implementation.
 */
public interface DisposableContainer {

    /**
     * Adds the disposable, or disposes it at once when the container is already disposed.
     */
    boolean add(Disposable d);

    /**
     * Removes the disposable and disposes it; false when it was not held.
     */
    boolean removeAndDispose(Disposable d);

    /**
     * Removes the disposable without disposing it; false when it was not held.
     */
    boolean remove(Disposable d);
}
