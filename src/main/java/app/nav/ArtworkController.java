/*
 * Loads player artwork and opens the Quran and radio sections, all through the requestManager,
 * appState and helpers of the BaseActivity held in context. Each action builds a FavoriteCallback,
 * registers it with setListener and then starts one request. The callback methods later set the
 * artwork, change the selection or swap the fragment. Because the callbacks read the context field
 * only when they run, a getInstance call made between a request and its result sends that result
 * to the newer activity.
 */
package app.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.ui.BaseActivity;
import com.zalbetro.fast.R;
import com.zalbetro.fast.models.language.Language;
import com.google.android.exoplayer2.ui.PlayerView;
import callbacks.FavoriteCallback;

/**
 * One instance per process, bound to the context of the latest getInstance call. That context
 * must be a BaseActivity for every method here.
 */
public class ArtworkController {


    /**
     * Volatile so that a thread reading a non-null value outside the lock sees a fully built
     * object.
     */
    private static volatile ArtworkController instance;
    private static Object lock = new Object();

    private Context context;


    /**
     * Does not set instance, so an object built here is separate from the one getInstance returns.
     */
    public ArtworkController(Context context) {
        this.context = context;
    }
    public static ArtworkController getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // Checked again inside the lock so that two callers that both saw null create only
                // one object.
                if (instance == null) {
                    instance = new ArtworkController(context);
                }
            }
        }
        // Runs on every call, including the one that created the object, without taking the lock.
        instance.context = context;
        return instance;
    }

    /**
     * The callback is set before the picture request starts. The picture comes from the selected
     * Quran entry.
     */
    public void loadArtwork(PlayerView playerView) {
        // Only onSuccess and onError act, so the request's outcome decides which artwork the
        // player keeps.
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                // Results that are not a Bitmap are ignored, leaving the player's artwork as it
                // was.
                if (result instanceof Bitmap) {
                    // Built with the activity's Resources so the bitmap is scaled for that
                    // screen's density.
                    Drawable drawable = new BitmapDrawable(context.getResources(), (Bitmap) result);
                    // Default artwork is what PlayerView shows when the playing media has no
                    // artwork of its own.
                    playerView.setDefaultArtwork(drawable);
                }
            }

            @Override
            public void onError(Throwable cause) {
                // Fall back to the placeholder artwork
                Drawable placeholder = context.getResources().getDrawable(R.drawable.image_not_found);
                playerView.setDefaultArtwork(placeholder);
            }

            @Override
            public void onComplete() {

            }
        };
        ((BaseActivity) context).requestManager.setListener(callback);
        ((BaseActivity) context).requestManager.loadImage(((BaseActivity) context).appState.getSelectedQuran().getPicture());
    }

    /**
     * Sets section 4 before loading. onSuccess selects the default Quran entry, while the quran
     * fragment is shown in onComplete.
     */
    public void openQuran() {
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                ((BaseActivity) context).catalogHelper.selectDefaultQuran();
            }

            // Empty: a failed load selects no entry and leaves the section 4 set below in place.
            @Override
            public void onError(Throwable cause) {

            }

            @Override
            public void onComplete() {
                Log.i("Tovrin","onComplete==");
                ((BaseActivity) context).preferences.addFragment("fragment_quran", R.id.frame_content);
            }
        };
        ((BaseActivity) context).appState.setSection(4);
        ((BaseActivity) context).requestManager.setListener(callback);
        ((BaseActivity) context).requestManager.loadQurans();
    }

    /**
     * Mirrors openQuran with section 3 and loadRadios, but onSuccess sets a language and a
     * category instead of a default entry.
     */
    public void openRadio() {
        FavoriteCallback callback = new FavoriteCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                // getQurLanguages and the first language's categories must both be non-empty here,
                // since index 0 of each is read.
                Language all = ((BaseActivity) context).sharedObject.getQurLanguages().get(0);
                ((BaseActivity) context).appState.setSelectedLanguage(all);
                ((BaseActivity) context).appState.setSelectedCategory(all.getCategories().get(0));
            }

            @Override
            public void onError(Throwable cause) {
            }

            @Override
            public void onComplete() {
                ((BaseActivity) context).preferences.addFragment("fragment_radio", R.id.frame_content);
            }
        };
        ((BaseActivity) context).appState.setSection(3);
        ((BaseActivity) context).requestManager.setListener(callback);
        ((BaseActivity) context).requestManager.loadRadios();
    }
}
