/*
 * Retrofit service declaring two GET calls, for memory.json and db.json, each delivered as an
 * RxJava Observable.
 */
package com.obterel.minecraftpemaps.data.request.services;

import io.reactivex.Observable;

import retrofit2.http.GET;

import model.MemoryResponse;
import model.VersionResponse;

public interface RequestService {

    @GET("memory.json")
    Observable<MemoryResponse> getMemory();

    @GET("db.json")
    Observable<VersionResponse> getVersion();

}
