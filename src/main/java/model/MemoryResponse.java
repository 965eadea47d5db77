/*
 * Gson target for memory.json; groups stays null when "groups" is absent.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The catalogue as memory.json gives it.
 */
public class MemoryResponse {

    @SerializedName("groups")
    private List<ItemGroup> groups;

    public List<ItemGroup> getGroups() {
        return groups;
    }
}
