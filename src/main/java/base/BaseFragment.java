/*
 * Base for fragments whose layout id is passed to Fragment's constructor, which inflates it.
 * Subclasses read repository streams through subscribe. Each subscription joins one
 * CompositeDisposable, which onDestroyView clears, so no callback reaches a view that is gone.
 */
package base;

import androidx.fragment.app.Fragment;

import com.obterel.minecraftpemaps.App;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import repository.MapRepository;

/**
 * Base for the drawer screens: the content layout, repository access, and repository
 * subscriptions that end with the fragment's view.
 */
public abstract class BaseFragment extends Fragment {

    private final CompositeDisposable disposables = new CompositeDisposable();

    protected BaseFragment(int layoutId) {
        super(layoutId);
    }

    protected MapRepository getRepository() {
        // requireActivity throws when the fragment is not attached, so call this only while it is
        // attached.
        return ((App) requireActivity().getApplication()).getRepository();
    }

    /**
     * Reads source on the io scheduler and hands each value to onNext on the main thread. Errors
     * are ignored, as in the presenters.
     */
    protected <T> void subscribe(Observable<T> source, Consumer<? super T> onNext) {
        // RxJava 2 raises OnErrorNotImplementedException for a subscription without an error
        // handler; the empty handler swallows errors instead.
        disposables.add(source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> { }));
    }

    @Override
    public void onDestroyView() {
        // clear rather than dispose, so a view created again can still subscribe.
        disposables.clear();
        super.onDestroyView();
    }
}
