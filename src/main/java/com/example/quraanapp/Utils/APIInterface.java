/*
 * Retrofit declarations for two GET requests against the quran endpoints, each sending language, a
 * cutoff date and a page number as query parameters. getNetworkData returns a single container
 * object, and getTracksList returns a bare list of track entries.
 */
package com.example.quraanapp.Utils;

import com.example.quraanapp.Model.TracksAddModel;
import com.example.quraanapp.Model.network.NetworkResponseContainer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

 public interface APIInterface
    {

        /**
         * Each argument becomes a query parameter of the same name, with per_page setting the page
         * size.
         */
        @GET("quran/updated")
        Call<NetworkResponseContainer> getNetworkData(@Query("lang") String language,
                                                      @Query("after_date") String after_date,
                                                      @Query("page") int page,
                                                      @Query("per_page") int per_page);

        @GET("quran/latest")
        Call<List<TracksAddModel>> getTracksList(@Query("lang") String language,
                                                               @Query("after_date") String after_date,
                                                               @Query("page") int page);

    }
