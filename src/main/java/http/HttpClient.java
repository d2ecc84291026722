/*
 * Runs OkHttp requests in the background and hands the outcome to a network.Callback on the main
 * thread. init must run once before enqueue, because enqueue uses the OkHttpClient it creates. A
 * reply that is not successful is turned into an IOException and sent to onFailure. A successful
 * body is read in full as text and sent to onSuccess.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import network.Callback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// OkHttp client behind RequestBase: runs a request and hands the body text to the callback on the main thread
public class HttpClient {

    private static volatile HttpClient instance;
    private OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread rather
     * than on OkHttp's worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized with a null check, so repeated or concurrent calls keep the first OkHttpClient.
     */
    public synchronized void init() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
    }

    /**
     * The callback's type parameter is not checked; onSuccess always gets the body as a String.
     */
    @SuppressWarnings("unchecked")
    public void enqueue(final Request request, final Callback callback) {
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DebugLog.log("failed " + request.url() + ": " + e);
                mainHandler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A code outside 200 to 299, such as 404, reaches onFailure as
                    // IOException("HTTP 404"), and no body is read.
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("HTTP " + response.code());
                        mainHandler.post(() -> callback.onFailure(request, e));
                        return;
                    }
                    // The body is read to a String on the worker thread while the response is
                    // still open, because the finally block closes the response before the posted
                    // task runs.
                    String body = response.body().string();
                    mainHandler.post(() -> callback.onSuccess(body));
                } finally {
                    response.close();
                }
            }
        });
    }
}
