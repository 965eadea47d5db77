package com.obterel.minecraftpemaps.data.request.services;

import io.reactivex.l_2;

import retrofit2.http.GET;

import response.MemoryResponse;
import response.VersionResponse;

public interface RequestService {

    /**
     * Relative paths, resolved against the base URL of the Retrofit instance.
     */
    @GET("memory.json")
    l_2<MemoryResponse> getMemory();

    @GET("db.json")
    l_2<VersionResponse> getVersion();

}
