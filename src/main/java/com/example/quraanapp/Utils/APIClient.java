package com.example.quraanapp.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for the content server. Its base URL is the "content_server_url" setting,
 * a system property that defaults to the server on this machine ("http://127.0.0.1:8765/") and
 * must end in "/". It is read on every call, so a changed value is used from the next request on.
 * Needs no context, so WorkManager's worker thread can call it with no activity running.
 */
public class APIClient {

    private static final String CONTENT_SERVER_URL = "content_server_url";
    private static final String DEFAULT_CONTENT_SERVER_URL = "http://127.0.0.1:8765/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(CONTENT_SERVER_URL, DEFAULT_CONTENT_SERVER_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
