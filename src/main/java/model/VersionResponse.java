/*
 * Gson target for db.json; version stays 0 when the key is missing.
 */
package model;

import com.google.gson.annotations.SerializedName;

/**
 * The catalogue version as db.json gives it.
 */
public class VersionResponse {

    @SerializedName("version")
    private int version;

    public int getVersion() {
        return version;
    }
}
