/*
 * Lets Room keep a String[] in one text column by turning it into JSON and back with one shared
 * Gson.
 */
package com.obterel.minecraftpemaps.data.database.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

/**
 * Stores Item.images as a JSON string.
 */
public class Converters {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromArray(String[] value) {
        // For example {"a.png", "b.png"} is stored as ["a.png","b.png"].
        return GSON.toJson(value);
    }

    @TypeConverter
    public static String[] toArray(String value) {
        return GSON.fromJson(value, String[].class);
    }
}
