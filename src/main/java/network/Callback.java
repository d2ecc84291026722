package network;

import okhttp3.Request;

// Result of an HttpClient request, delivered on the main thread
public interface Callback<T> {

    void onFailure(Request request, Exception exception);

    void onSuccess(T result);
}
