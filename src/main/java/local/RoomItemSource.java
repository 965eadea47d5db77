/*
 * Stores items in a Room database and rebuilds author groups from the flat rows. saveGroups
 * replaces every row but first reads the stored favorite times. It then flattens the groups,
 * copies each group's author onto its items, and puts back the saved times before inserting.
 * getGroups starts a new group whenever the author changes from one row to the next.
 */
package local;

import android.content.Context;

import androidx.room.Room;

import com.obterel.minecraftpemaps.data.database.db.AppDatabase;
import com.obterel.minecraftpemaps.data.entities.Item;

import java.util.ArrayList;
import java.util.List;

import app.items.ItemDao;
import model.FavoriteTime;
import model.ItemGroup;

public class RoomItemSource implements LocalItemSource {

    private final ItemDao dao;

    public RoomItemSource(Context context, String name) {
        // Room rejects queries on the main thread by default, so the methods of this class must be
        // called from a background thread.
        AppDatabase database = Room.databaseBuilder(
                context, AppDatabase.class, name).build();
        dao = database.itemDao();
    }

    /**
     * Changes the passed items in place by setting their author.
     */
    private List<Item> flattenItems(List<ItemGroup> groups) {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getItems().size(); j++) {
                Item item = groups.get(i).getItems().get(j);
                item.setAuthor(groups.get(i).getAuthor());
                items.add(item);
            }
        }
        return items;
    }

    private void applyStatuses(List<Item> items, List<FavoriteTime> statuses) {
        if (statuses != null && statuses.size() > 0) {
            for (int i = 0; i < statuses.size(); i++) {
                for (int j = 0; j < items.size(); j++) {
                    // Each saved time goes to the first item whose getTextLength equals the status
                    // id. Statuses with no match are dropped.
                    if (statuses.get(i).getId() == items.get(j).getTextLength()) {
                        items.get(j).setTimestamp(statuses.get(i).getTime());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public List<Item> getFavoriteItems() {
        return dao.getTimedItems();
    }

    @Override
    public List<ItemGroup> getGroups() {
        List<Item> items = dao.getAll();
        List<ItemGroup> groups = new ArrayList<>();

        String lastAuthor = "";
        int currentGroup = -1;

        for (int i = 0; i < items.size(); i++) {
            // Grouping follows row order, so only consecutive rows share a group. For example,
            // authors A, A, B, A give three groups.
            if (!items.get(i).getAuthor().equals(lastAuthor)) {
                lastAuthor = items.get(i).getAuthor();
                ItemGroup itemGroup = new ItemGroup();
                itemGroup.setAuthor(lastAuthor);
                currentGroup++;
                groups.add(itemGroup);
            }
            groups.get(currentGroup).addItem(items.get(i));
        }

        return groups;
    }

    @Override
    public void saveGroups(List<ItemGroup> groups) {
        // Read before deleteAll, because the delete also removes the stored times.
        List<FavoriteTime> statuses = dao.getFavoriteTimes();
        dao.deleteAll();

        List<Item> items = flattenItems(groups);
        applyStatuses(items, statuses);

        dao.insertAll(items);
    }

    @Override
    public boolean isFavorite(int id) {
        return dao.countByFavoriteKey(id) > 0;
    }

    @Override
    public boolean updateTimestamp(int id, boolean isFavorite) {
        // Unmarking stores 0 as the time.
        long time = isFavorite ? System.currentTimeMillis() : 0;
        // Returns true only if exactly one row changed.
        return dao.updateTime(time, id) == 1;
    }
}
