/*
 * Room database with the single Item table at schema version 1; Converters supply the String[]
 * mapping, and itemDao gives the queries.
 */
package com.obterel.minecraftpemaps.data.database.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.obterel.minecraftpemaps.data.entities.Item;

import app.items.ItemDao;

/**
 * The Room database of map items.
 */
@Database(entities = Item.class, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ItemDao itemDao();
}
