/*
 * Tests for the package's own CompositeDisposable: dispose reaches every held item, and an item
 * added after dispose is disposed at once and refused. If items throw while being disposed, the
 * rest are still disposed. Several failures are thrown together as one CompositeException in the
 * order the items were added, while a single failure is rethrown as the same exception.
 */
package disposables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.CompositeException;

import java.util.Arrays;

import org.junit.Test;

public class CompositeDisposableTest {

    /**
     * Builds a disposable whose dispose throws the given exception, so the test can check which
     * exception comes back.
     */
    private static Disposable failing(RuntimeException error) {
        return Disposables.fromAction(() -> {
            throw error;
        });
    }

    @Test
    public void disposesHeldItemsAndLateAdditions() {
        CompositeDisposable composite = new CompositeDisposable();
        Disposable held = Disposables.empty();
        assertTrue(composite.add(held));
        composite.dispose();
        assertTrue(held.isDisposed());

        Disposable late = Disposables.empty();
        // After dispose, add returns false and disposes the newcomer instead of holding it.
        assertFalse(composite.add(late));
        assertTrue(late.isDisposed());
    }

    @Test
    public void collectsFailuresOfDispose() {
        RuntimeException first = new IllegalStateException("first");
        RuntimeException second = new IllegalArgumentException("second");
        CompositeDisposable several = new CompositeDisposable();
        Disposable between = Disposables.empty();
        several.add(failing(first));
        several.add(between);
        several.add(failing(second));
        try {
            several.dispose();
            fail();
        } catch (CompositeException e) {
            assertEquals(Arrays.asList(first, second), e.getExceptions());
        }
        // The item between the two failures was still disposed, so the first throw did not cut the
        // loop short.
        assertTrue(between.isDisposed());

        CompositeDisposable single = new CompositeDisposable();
        single.add(failing(first));
        try {
            single.dispose();
            fail();
        } catch (IllegalStateException e) {
            assertSame(first, e);
        }
    }
}
