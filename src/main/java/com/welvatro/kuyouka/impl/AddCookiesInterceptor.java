package com.welvatro.kuyouka.impl;

import android.content.Context;
import android.util.Log;

import com.welvatro.kuyouka.app.App;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored cookies to each outgoing request as Cookie headers.
 */
public class AddCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        //读取所有的Cookie,在Preference中是以String作为关键字存储
        Set<String> preferences =
                App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                        .getStringSet("cookie", null);

        // With no stored set, the request goes out unchanged.
        if (preferences != null) {

            Iterator<String> iterator = preferences.iterator() ;

            // Every stored cookie is sent, each as its own Cookie header.
            while(iterator.hasNext()){
                String cookie = iterator.next();
                //在请求头添加cookie
                builder.addHeader("Cookie", cookie);
                Log.v("OkHttp", "Adding Header: " + cookie);
            }
        }

        return chain.proceed(builder.build());
    }
}
