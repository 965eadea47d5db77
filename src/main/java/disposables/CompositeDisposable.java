/*
 * Keeps a set of disposables that are disposed together and, once disposed, disposes anything
 * later added instead of storing it. Each method first checks the volatile flag without locking
 * and then checks it again inside a lock on this object. dispose detaches the list under the lock
 * and disposes its items after releasing it.
 */
package disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created on the first add and set to null on dispose. Null means no items have been added or
     * the container is disposed.
     */
    List<Disposable> disposables;

    /**
     * Volatile so the checks outside the lock see a disposal made by another thread.
     */
    volatile boolean disposed;

    public CompositeDisposable() {
        
    }

    @Override
    public boolean removeAndDispose(Disposable disposable) {
        // The item is disposed only if it was found and removed. Otherwise it is left untouched
        // and false is returned.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                // Checked again because another thread may have disposed the container between the
                // first check and taking the lock.
                if (!disposed) {
                    List<Disposable> set = disposables;
                    if (set == null) {
                        set = new LinkedList<Disposable>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so the item is disposed here rather
        // than kept.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            // LinkedList.remove drops only the first match, so an item added twice needs two
            // removals.
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    void disposeAll(List<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        // Every item is disposed even if an earlier one throws. Fatal errors are rethrown at once.
        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            // One error is rethrown on its own, or wrapped if it is checked. Two or more are
            // combined into a CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Setting the flag and detaching the list in the same locked block means a concurrent
            // add either lands in this list or sees the flag and disposes its item itself.
            disposed = true;
            set = disposables;
            disposables = null;
        }
        
        // Items are disposed after the lock is released, so their dispose code runs without
        // holding this monitor.
        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
