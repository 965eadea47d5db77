/*
 * Wraps the blocking item source in RxJava types built with fromCallable and fromRunnable. The
 * store is therefore read or written only when a caller subscribes, on the scheduler that caller
 * picks. groupCache is shared by getGroups, getGroupsFromMemory and refreshGroups: whichever runs
 * first fills it, and later getGroups calls emit it without touching the store. saveGroups writes
 * through to the store but leaves the cache as it is.
 */
package repository;

import com.obterel.minecraftpemaps.data.entities.Item;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Function;

import com.obterel.minecraftpemaps.data.request.services.RequestService;
import local.LocalItemSource;
import model.ItemGroup;
import model.MemoryResponse;
import model.VersionResponse;
import preferences.MapPreferences;

/**
 * Combines the item store, preferences and content server, keeping the last loaded group list in
 * groupCache.
 */
public class MapRepositoryImpl implements MapRepository {

    private final LocalItemSource itemSource;
    private final RequestService service;
    private final MapPreferences preferences;
    /**
     * Filled by a getGroups subscription, by refreshGroups, or by a getGroupsFromMemory emission.
     * It is never cleared here.
     */
    private List<ItemGroup> groupCache;

    public MapRepositoryImpl(LocalItemSource itemSource, MapPreferences preferences, RequestService service) {
        this.itemSource = itemSource;
        this.preferences = preferences;
        this.service = service;
    }

    @Override
    public Observable<List<Item>> getFavoriteItems() {
        return Observable.fromCallable(new Callable<List<Item>>() {
            @Override
            public List<Item> call() throws Exception {
                return itemSource.getFavoriteItems();
            }
        });
    }

    @Override
    public Observable<List<ItemGroup>> getGroups() {
        // The cache is checked when getGroups is called, not when the result is subscribed. An
        // Observable obtained before the cache was filled still reads the store.
        if (groupCache == null) {
            return Observable.fromCallable(new Callable<List<ItemGroup>>() {
                @Override
                public List<ItemGroup> call() throws Exception {
                    groupCache = itemSource.getGroups();
                    return groupCache;
                }
            });
        } else {
            // Emits the same cached list instance to every subscriber.
            return Observable.just(groupCache);
        }
    }

    @Override
    public void setVersion(int version) {
        preferences.setVersion(version);
    }

    @Override
    public Single<Boolean> isFavorite(final int id) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return itemSource.isFavorite(id);
            }
        });
    }

    @Override
    public Single<Boolean> setFavorite(final int id, final boolean isFavorite) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Emits true only when the source reports that exactly one row changed.
                return itemSource.updateTimestamp(id,isFavorite);
            }
        });
    }

    @Override
    public boolean isTutorialPending() {
        // Each call reads the flag, and a call that finds it unset also sets it. So only the first
        // call ever returns true.
        if(preferences.isTutorialShown())
            return false;
        else {
            preferences.markTutorialShown();
            return true;
        }
    }

    @Override
    public Observable<List<ItemGroup>> getGroupsFromMemory() {
        return service.getMemory()
                .flatMap(new Function<MemoryResponse, ObservableSource<List<ItemGroup>>>() {
                    @Override
                    public ObservableSource<List<ItemGroup>> apply(MemoryResponse memoryResponse) throws Exception {
                        // The server's groups replace the cache, so later getGroups calls emit
                        // them instead of the stored groups.
                        groupCache = memoryResponse.getGroups();
                        return Observable.just(groupCache);
                    }
                });
    }

    @Override
    public int getVersion() {
        return preferences.getVersion();
    }

    @Override
    public Observable<VersionResponse> getVersionInfo() {
        return service.getVersion();
    }

    @Override
    public Completable refreshGroups() {
        return Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // Loads only if nothing is cached, so it does not pick up newer store contents
                // once the cache is set.
                if (groupCache == null)
                    groupCache = itemSource.getGroups();
            }});
    }

    @Override
    public Completable saveGroups(final List<ItemGroup> groups) {
        return Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // The cache is not updated, so getGroups may still emit the earlier list.
                itemSource.saveGroups(groups);
            }});
    }
}
