/*
 * Declares local item storage: favorites, author groups, a full group save, and per-id favorite
 * timestamps.
 */
package local;

import com.obterel.minecraftpemaps.data.entities.Item;

import java.util.List;

import model.ItemGroup;

public interface LocalItemSource {
    List<Item> getFavoriteItems();
    List<ItemGroup> getGroups();
    void saveGroups(List<ItemGroup> itemGroups);
    boolean isFavorite(int id);
    boolean updateTimestamp(int id, boolean isFavorite);
}
