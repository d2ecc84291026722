package app.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.ui.BaseActivity;
import com.zalbetro.fast.R;
import com.google.android.exoplayer2.ui.PlayerView;
import callbacks.FavoriteCallback;

/**
 * One instance per process. It keeps the latest context passed in, which must be a BaseActivity
 * for loadArtwork.
 */
public class ArtworkLoader {


    private static volatile ArtworkLoader instance;
    private static Object lock = new Object();

    private Context context;


    public ArtworkLoader(Context context) {
        this.context = context;
    }

    public static ArtworkLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ArtworkLoader(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * Same flow as ArtworkController.loadArtwork, except the picture comes from the selected
     * radio, not the selected Quran entry.
     */
    public void loadArtwork(PlayerView playerView) {
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                // Results that are not a Bitmap are ignored and the existing artwork stays.
                if (result instanceof Bitmap) {
                    Drawable drawable = new BitmapDrawable(context.getResources(), (Bitmap) result);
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
        ((BaseActivity) context).requestManager.loadImage(((BaseActivity) context).appState.getSelectedRadio().getPicture());
    }
}
