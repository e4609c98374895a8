/*
 * Hands out Api services built by Retrofit on a single OkHttpClient, shared through the
 * synchronized singleton, so every service sends the cookie the interceptor supplies. Each
 * getApiService call builds a fresh Retrofit and proxy, so callers may keep the result.
 */
package com.welvatro.kuyouka.net;

import com.welvatro.kuyouka.impl.AddCookiesInterceptor;
import com.welvatro.kuyouka.utils.util.UI;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api services on one OkHttpClient that sends the stored cookie.
 */
public class HttpManager {
    private static HttpManager sInstance;
    private OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(new AddCookiesInterceptor())
            .build();

    public static synchronized HttpManager getInstence() {
        if (sInstance == null) sInstance = new HttpManager();
        return sInstance;
    }

    public Api getApiService() {
        return getApiService(UI.getBaseUrl());
    }

    /**
     * baseUrl has no trailing slash, e.g. "http://www.shop.example".
     */
    public Api getApiService(String baseUrl) {
        // Retrofit rejects a base url without a trailing slash, so one is appended. Gson decodes
        // response bodies, and the RxJava2 adapter lets Api methods return Rx types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }
}
