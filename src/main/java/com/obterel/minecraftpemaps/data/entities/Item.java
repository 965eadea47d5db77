/*
 * Holds one map entry that arrives as JSON through Gson, is stored by Room in the items table and
 * is passed between screens as a Parcelable. When Gson is set up with PostProcessingEnabler, each
 * deserialized Item gets postProcess(), which fills textLength from the name and description. The
 * detail screen later uses that number as its favourite key. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, so a field added to one has to be
 * added to the other at the same position.
 */
package com.obterel.minecraftpemaps.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.obterel.minecraftpemaps.data.request.utils.PostProcessingEnabler;

import com.google.gson.annotations.SerializedName;

import utils.StringUtils;

/**
 * Room keeps one row per Item in the items table, and Room and Gson can build instances through
 * the public no-argument constructor.
 */
@Entity(tableName = "items")
public class Item implements Parcelable, PostProcessingEnabler.PostProcessable {

    /**
     * getParcelableExtra on the detail screen goes through this CREATOR, which delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("link")
    private String link;

    @SerializedName("images")
    private String[] images;

    @SerializedName("date")
    private String date;

    @SerializedName("size")
    private int size;

    /**
     * With autoGenerate, an id of 0 on insert lets Room assign the key; the value then travels
     * first in the Parcel.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private long timestamp;

    private String author;

    private int textLength;

    public Item() {
    }

    /**
     * Reads back in writeToParcel's exact order: id, name, date, description, size, link, images,
     * textLength, author, timestamp.
     */
    protected Item(Parcel in) {
        id = in.readInt();
        name = in.readString();
        date = in.readString();
        description = in.readString();
        size = in.readInt();
        link = in.readString();
        images = in.createStringArray();
        textLength = in.readInt();
        author = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public void postProcess() {
        // Sums the two lengths; for example, a 6-character name and a 40-character description
        // give 46.
        textLength = StringUtils.length(name) + StringUtils.length(description);
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        // 0 declares that the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * DetailPresenter uses this value as the key for the favourite state.
     */
    public int getTextLength() {
        return textLength;
    }

    public int getId() {
        return id;
    }

    public String[] getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * This write order is the contract the Parcel constructor reads back; images goes as a string
     * array, so createStringArray restores it as an array.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(description);
        dest.writeInt(size);
        dest.writeString(link);
        dest.writeStringArray(images);
        dest.writeInt(textLength);
        dest.writeString(author);
        dest.writeLong(timestamp);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
