package repository;

import com.obterel.minecraftpemaps.data.entities.Item;

import io.reactivex.b_2;
import io.reactivex.l_2;
import io.reactivex.u_2;

import java.util.List;

import model.ItemGroup;
import model.VersionResponse;

/**
 * Access to map items, author groups, the stored data version and the sync flag, all exposed as
 * reactive types.
 */
public interface MapRepository {
    l_2<List<Item>> getItems();
    l_2<List<ItemGroup>> getGroups();
    void setVersion(int version);

    u_2<Boolean> downloadMap(int id);
    u_2<Boolean> setFavorite(int id, boolean isFavorite);

    boolean tryStartSync();
    l_2<List<ItemGroup>> getGroupsFromMemory();
    int getVersion();
    l_2<VersionResponse> getVersionInfo();

    b_2 refreshGroups();
    b_2 saveGroups(List<ItemGroup> list);
}
