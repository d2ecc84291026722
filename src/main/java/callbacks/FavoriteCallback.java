package callbacks;

// Listener of RequestManager's calls: onStart before a request, onSuccess with its result, onError on failure, onComplete at the end
public interface FavoriteCallback {

    void onStart();

    void onSuccess(Object result);

    void onError(Throwable throwable);

    void onComplete();
}
