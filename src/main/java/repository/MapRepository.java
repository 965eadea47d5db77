package repository;

import com.obterel.minecraftpemaps.data.entities.Item;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import model.ItemGroup;
import model.VersionResponse;

/**
 * Access to map items, author groups, the stored data version and the tutorial flag, all exposed as
 * reactive types.
 */
public interface MapRepository {
    Observable<List<Item>> getFavoriteItems();
    Observable<List<ItemGroup>> getGroups();
    void setVersion(int version);

    Single<Boolean> isFavorite(int id);
    Single<Boolean> setFavorite(int id, boolean isFavorite);

    boolean isTutorialPending();
    Observable<List<ItemGroup>> getGroupsFromMemory();
    int getVersion();
    Observable<VersionResponse> getVersionInfo();

    Completable refreshGroups();
    Completable saveGroups(List<ItemGroup> list);
}
