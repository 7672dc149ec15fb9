// Stand-in for com.zzxy.httplibrary (not served): hands the app's service interfaces on to
// Retrofit, with Gson, at the base URL that the setting "walk.base_url" (a system property) names;
// callbacks run on the main looper, as Retrofit delivers them on Android.
package com.zzxy.httplibrary;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    public static final String BASE_URL_SETTING = "walk.base_url";

    private static final HttpManager INSTANCE = new HttpManager();
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T create(Class<T> service) {
        String baseUrl = System.getProperty(BASE_URL_SETTING);
        if (baseUrl == null) {
            throw new IllegalStateException("No server: set " + BASE_URL_SETTING);
        }
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create()).build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }
}
