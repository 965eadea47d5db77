/*
 * Room queries over the items table: read all items or only the favourited ones, replace the whole
 * table, and read or set favourite times by textLength. A timestamp above 0 marks a favourite in
 * every query.
 */
package app.items;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.obterel.minecraftpemaps.data.entities.Item;

import java.util.List;

import model.FavoriteTime;

/**
 * Queries on the items table. Items are matched by their favourite key, textLength.
 */
@Dao
public interface ItemDao {

    /**
     * Items with a favourite time, newest first.
     */
    @Query("SELECT * FROM items WHERE timestamp > 0 ORDER BY timestamp DESC")
    List<Item> getTimedItems();

    /**
     * All items in insert order, so runs of one author stay together.
     */
    @Query("SELECT * FROM items ORDER BY id")
    List<Item> getAll();

    /**
     * The aliases id and time match FavoriteTime's constructor; here id carries textLength, not
     * the row id.
     */
    @Query("SELECT textLength AS id, timestamp AS time FROM items WHERE timestamp > 0")
    List<FavoriteTime> getFavoriteTimes();

    /**
     * Removes every row, favourite timestamps included.
     */
    @Query("DELETE FROM items")
    void deleteAll();

    @Insert
    void insertAll(List<Item> items);

    /**
     * Counts only favourited rows with that key, so 0 means the key is not a favourite.
     */
    @Query("SELECT COUNT(*) FROM items WHERE textLength = :key AND timestamp > 0")
    int countByFavoriteKey(int key);

    /**
     * Returns the number of rows changed.
     */
    @Query("UPDATE items SET timestamp = :time WHERE textLength = :key")
    int updateTime(long time, int key);
}
