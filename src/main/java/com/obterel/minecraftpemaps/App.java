/*
 * Builds the process-wide data layer once. A Retrofit RequestService points at contentUrl, adapts
 * calls to RxJava 2 and converts with Gson through PostProcessingEnabler. A MapRepositoryImpl
 * joins it with a Room source over maps.db and MapPreferences, and every screen reaches that
 * repository through getRepository.
 */
package com.obterel.minecraftpemaps;

import android.app.Application;

import com.google.gson.GsonBuilder;
import com.obterel.minecraftpemaps.data.request.services.RequestService;
import com.obterel.minecraftpemaps.data.request.utils.PostProcessingEnabler;

import local.RoomItemSource;
import preferences.MapPreferences;
import repository.MapRepository;
import repository.MapRepositoryImpl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the one repository that activities and fragments share.
 */
public class App extends Application {

    /**
     * Counts returns from the detail screen.
     */
    public static int adCounter;

    /**
     * Base address of the content server, ending in "/"; system property "content.url".
     */
    public static String contentUrl;

    /**
     * Null until onCreate runs.
     */
    private MapRepository repository;

    @Override
    public void onCreate() {
        super.onCreate();
        // The default applies when the property is unset; Retrofit rejects a base URL that does
        // not end in "/".
        contentUrl = System.getProperty("content.url", "https://content.example/");
        // PostProcessingEnabler sets textLength on parsed items; DataRulesTest checks that "abc"
        // with "0123456789" gives 13.
        RequestService service = new Retrofit.Builder()
                .baseUrl(contentUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(new PostProcessingEnabler())
                        .create()))
                .build()
                .create(RequestService.class);
        repository = new MapRepositoryImpl(new RoomItemSource(this, "maps.db"),
                new MapPreferences(this), service);
    }

    public MapRepository getRepository() {
        return repository;
    }
}
