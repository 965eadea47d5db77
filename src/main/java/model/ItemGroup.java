/*
 * A category that Gson parses from memory.json or that setAuthor and addItem assemble, holding a
 * name and its maps.
 */
package model;

import com.google.gson.annotations.SerializedName;
import com.obterel.minecraftpemaps.data.entities.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the catalogue: its name (author) and its maps.
 */
public class ItemGroup {

    @SerializedName("author")
    private String author;

    /**
     * Starts empty so addItem works on a new group; Gson replaces it when "items" is present.
     */
    @SerializedName("items")
    private List<Item> items = new ArrayList<>();

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<Item> getItems() {
        // The live list, so a caller's changes show in the group.
        return items;
    }

    public void addItem(Item item) {
        items.add(item);
    }
}
