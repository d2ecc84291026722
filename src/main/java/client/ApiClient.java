/*
 * Lazily builds one shared Retrofit and creates service proxies from it. Jackson is set to skip
 * unknown JSON fields. RxJava2 calls are subscribed on the io scheduler by default.
 */
package client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalbetro.fast.api.RequestManager;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

// Builds the Retrofit services; every call passes its full address with @Url, the base is the backend's address
public final class ApiClient {

    private static Retrofit retrofit;

    private ApiClient() {
    }

    /**
     * synchronized so that concurrent first calls build a single Retrofit.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            ObjectMapper mapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Retrofit rejects a base URL that does not end in "/", so one is appended.
            retrofit = new Retrofit.Builder()
                    .baseUrl(RequestManager.JalUdec() + "/")
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
        }
        return retrofit;
    }

    public static <T> T create(Class<T> service) {
        // Each call creates a new proxy over the shared Retrofit.
        return getRetrofit().create(service);
    }
}
