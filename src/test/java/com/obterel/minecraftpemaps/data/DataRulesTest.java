/*
 * Robolectric tests of the data rules. An Item keeps every field through a Parcel round trip. The
 * Gson built as App builds it sets textLength to the name length plus the description length.
 * RoomItemSource returns saved groups as runs of one author in saved order and does not merge
 * them.
 */
package com.obterel.minecraftpemaps.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obterel.minecraftpemaps.data.entities.Item;
import com.obterel.minecraftpemaps.data.request.utils.PostProcessingEnabler;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import local.RoomItemSource;
import model.ItemGroup;
import model.MemoryResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * Minimal item, only the name set.
     */
    private static Item item(String name) {
        Item item = new Item();
        item.setName(name);
        return item;
    }

    /**
     * Group built the way code outside Gson builds one, through setAuthor and addItem.
     */
    private static ItemGroup group(String author, Item... items) {
        ItemGroup group = new ItemGroup();
        group.setAuthor(author);
        for (Item item : items) {
            group.addItem(item);
        }
        return group;
    }

    @Test
    public void itemSurvivesParcel() {
        // Each field gets a distinct value, so any field lost in the parcel changes the JSON.
        Item item = item("Keep");
        item.setId(7);
        item.setDate("2024-05-01");
        item.setDescription("Stone walls");
        item.setSize(565);
        item.setLink("maps/keep.zip");
        item.setImages(new String[] {"a.png", "b.png"});
        item.setTextLength(15);
        item.setAuthor("Adventure");
        item.setTimestamp(1234567890123L);

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Reading starts from the position writing moved, so it must be rewound first.
        parcel.setDataPosition(0);
        Item copy = Item.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Gson writes every instance field, so equal JSON means all ten survived.
        assertEquals(new Gson().toJson(item), new Gson().toJson(copy));
    }

    @Test
    public void gsonFillsTextLength() {
        // Built as App builds it.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        // "abc" has 3 characters and "0123456789" has 10, giving 13.
        assertEquals(13, gson.fromJson("{\"name\":\"abc\",\"description\":\"0123456789\"}", Item.class)
                .getTextLength());
        // Nested inside groups, to show the factory also reaches items parsed within lists: "ab"
        // plus "cde" is 2 + 3 = 5.
        MemoryResponse memory = gson.fromJson(
                "{\"groups\":[{\"author\":\"A\",\"items\":[{\"name\":\"ab\",\"description\":\"cde\"}]}]}",
                MemoryResponse.class);
        assertEquals(5, memory.getGroups().get(0).getItems().get(0).getTextLength());
    }

    @Test
    public void groupsFollowRunsOfOneAuthor() {
        RoomItemSource source = new RoomItemSource(RuntimeEnvironment.getApplication(), "maps.db");
        // "Adventure" appears twice with "Survival" between, so merging by author would show.
        List<ItemGroup> saved = Arrays.asList(group("Adventure", item("a1"), item("a2")),
                group("Survival", item("s1")), group("Adventure", item("a3")));
        // Room refuses the main thread.
        List<ItemGroup> groups = Single.fromCallable(() -> {
            source.saveGroups(saved);
            return source.getGroups();
        }).subscribeOn(Schedulers.io()).blockingGet();

        StringBuilder shown = new StringBuilder();
        for (ItemGroup group : groups) {
            shown.append(group.getAuthor()).append(':');
            for (Item item : group.getItems()) {
                shown.append(' ').append(item.getName());
            }
            shown.append(';');
        }
        // Three groups come back, so the second Adventure run stays apart from the first.
        assertEquals("Adventure: a1 a2;Survival: s1;Adventure: a3;", shown.toString());
    }
}
