/*
 * Declares the Retrofit calls that return RxJava types: a form POST that changes a favourite, and
 * a plain GET for an image's raw bytes. Each call takes its full URL as a parameter instead of a
 * path fixed in an annotation.
 */
package service;

import com.zalbetro.fast.models.fav.FavItem;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

// Retrofit calls of RequestManager: favourites (plain form POST; reply: the user's favourites of that type) and pictures
public interface ContentService {

    @FormUrlEncoded
    @POST
    Observable<List<FavItem>> updateFavorite(@Url String url,
                                             @Field("usercode") String usercode,
                                             @Field("pid") int pid,
                                             @Field("mac") String mac,
                                             @Field("sn") String sn,
                                             @Field("action") String action,
                                             @Field("type") int type,
                                             @Field("id") int id,
                                             @Field("k") String k,
                                             @Field("check") String check);

    /**
     * Returns the undecoded body. Whoever subscribes reads it and must close it.
     */
    @GET
    Single<ResponseBody> getImage(@Url String url);
}
