/*
 * Creates Retrofit service proxies for the base URL stored under api_base_url in the settings
 * preferences. One Retrofit is cached and rebuilt only when the stored URL differs from its
 * current one, so a changed setting takes effect on the next create call.
 */
package app.network;

import android.content.Context;

import app.HubApplication;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST services against the server address in the "api_base_url" setting.
 */
public final class ApiClient {
    public static final String SETTINGS = "settings";
    public static final String BASE_URL_KEY = "api_base_url";

    private static Retrofit retrofit;

    private ApiClient() {
    }

    /**
     * The method is synchronized because the cached Retrofit is static and shared by all callers.
     */
    public static synchronized <T> T create(Class<T> service) {
        String baseUrl = HubApplication.instance.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(BASE_URL_KEY, "");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(JsonHolder.getInstance().gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
