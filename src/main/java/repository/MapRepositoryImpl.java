package repository;

import com.obterel.minecraftpemaps.data.entities.Item;

import io.reactivex.b_2;
import io.reactivex.l_2;
import io.reactivex.q_2;
import io.reactivex.u_2;

import java.util.List;
import java.util.concurrent.Callable;

import functions.Function;

import cache.MapCache;
import local.LocalItemSource;
import model.ItemGroup;
import model.MemoryResponse;
import model.VersionResponse;
import preferences.MapPreferences;

/**
 * Combines the item store, preferences and memory cache, keeping the last loaded group list in
 * groupCache.
 */
public class MapRepositoryImpl implements MapRepository {

    private final LocalItemSource itemSource;
    private final MapCache cache;
    private final MapPreferences preferences;
    private List<ItemGroup> groupCache;

    public MapRepositoryImpl(LocalItemSource itemSource, MapPreferences preferences, MapCache cache) {
        this.itemSource = itemSource;
        this.preferences = preferences;
        this.cache = cache;
    }

    @Override
    public l_2<List<Item>> getItems() {
        return l_2.fromCallable(new Callable<List<Item>>() {
            @Override
            public List<Item> call() throws Exception {
                return itemSource.getItems();
            }
        });
    }

    @Override
    public l_2<List<ItemGroup>> getGroups() {
        // The null check runs when getGroups is called, not on subscription, so a stream built
        // before the first load reads the store again.
        if (groupCache == null) {
            return l_2.fromCallable(new Callable<List<ItemGroup>>() {
                @Override
                public List<ItemGroup> call() throws Exception {
                    // Filling the cache here lets later calls return this list without touching
                    // the store.
                    groupCache = itemSource.getGroups();
                    return groupCache;
                }
            });
        } else {
            return l_2.just(groupCache);
        }
    }

    @Override
    public void setVersion(int version) {
        preferences.setVersion(version);
    }

    @Override
    public u_2<Boolean> downloadMap(final int id) {
        return u_2.d(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return itemSource.hasDownloads(id);
            }
        });
    }

    @Override
    public u_2<Boolean> setFavorite(final int id, final boolean isFavorite) {
        return u_2.d(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // True only when exactly one row was updated.
                return itemSource.updateTimestamp(id,isFavorite);
            }
        });
    }

    @Override
    public boolean tryStartSync() {
        // Only the caller that sets the flag gets true; while it stays set, later calls return
        // false.
        if(preferences.isSyncing())
            return false;
        else {
            preferences.markSyncStarted();
            return true;
        }
    }

    @Override
    public l_2<List<ItemGroup>> getGroupsFromMemory() {
        return cache.getMemory()
                .flatMap(new Function<MemoryResponse, q_2<List<ItemGroup>>>() {
                    @Override
                    public q_2<List<ItemGroup>> apply(MemoryResponse memoryResponse) throws Exception {
                        // Memory contents replace groupCache, so later getGroups calls return them
                        // instead of reading the store.
                        groupCache = memoryResponse.getGroups();
                        return l_2.just(groupCache);
                    }
                });
    }

    @Override
    public int getVersion() {
        return preferences.getVersion();
    }

    @Override
    public l_2<VersionResponse> getVersionInfo() {
        return cache.getVersion();
    }

    @Override
    public b_2 refreshGroups() {
        return b_2.c(new Runnable() {
            @Override
            public void run() {
                // Reads the store only while nothing is cached; an existing cache is kept.
                if (groupCache == null)
                    groupCache = itemSource.getGroups();
            }});
    }

    @Override
    public b_2 saveGroups(final List<ItemGroup> groups) {
        return b_2.c(new Runnable() {
            @Override
            public void run() {
                itemSource.saveGroups(groups);
            }});
    }
}
