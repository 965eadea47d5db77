/*
 * Immutable row that Room builds through the constructor from the id and time columns of
 * getFavoriteTimes.
 */
package model;

/**
 * Query row: an item's favourite key (its textLength) and its favourite time.
 */
public class FavoriteTime {

    private final int id;

    private final long time;

    public FavoriteTime(int id, long time) {
        this.id = id;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }
}
