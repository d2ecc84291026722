/*
 * Central network layer for the app's catalog screens: a process-wide singleton that sends
 * requests, parses the JSON replies and writes the results into the shared state objects held by
 * the hosting activity. Most requests build an ordered parameter map, turn it into text with
 * String.valueOf, XOR that text with a key made from three native strings, and post it as the
 * single multipart field "jal"; the reply body goes through the same XOR before JSON parsing.
 * Results go to the one FavoriteCallback stored by setListener, so a listener must be set before
 * any call that reports to it. Startup runs as a chain: initialize, then loadSeriesList, then
 * loadChannels, then loadVods, with each step starting the next on both success and most failures,
 * and loadVods finishing by showing the menu. The favorite toggle and image loading instead use
 * RxJava services from ApiClient, whose disposables are registered in BaseActivity.mDisposables
 * under string keys.
 */
package com.zalbetro.fast.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import app.ui.BaseActivity;
import app.ui.AppConfig;
import app.ui.CatalogHelper;
import app.ui.DeviceInfo;
import app.ui.DisplayHelper;

import callbacks.FavoriteCallback;

import client.ApiClient;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalbetro.fast.IptvApplication;
import com.zalbetro.fast.R;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.models.Series.Series;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.episode.Episode;
import com.zalbetro.fast.models.fav.FavItem;
import com.zalbetro.fast.models.login.Login;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.radio.Radio;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.seriesinfo.SeriesInfo;
import com.zalbetro.fast.models.server.Server;
import com.zalbetro.fast.models.server.Servers;
import com.zalbetro.fast.models.subtitle.Subtitle;
import com.zalbetro.fast.models.vod.Vod;
import com.zalbetro.fast.models.vodinfo.VodInfo;
import com.zalbetro.fast.models.yahoo.Query;

import service.ApiPaths;
import service.ContentService;
import service.LoginService;
import service.ServerService;

import toast.ToastHelper;

import utils.Analytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestManager {

    /**
     * Written once under the lock and read without it by getInstance; volatile makes a fully
     * constructed instance visible to threads that skip the synchronized block.
     */
    private static volatile RequestManager instance;
    /**
     * Monitor used only by getInstance so that two threads racing on the first call cannot both
     * run the constructor.
     */
    private static Object lock = new Object();
    /**
     * The three service proxies are static and built once in the static initializer, so every
     * caller shares them no matter which Context the singleton is bound to.
     */
    private static ContentService contentService;
    private static LoginService loginService;
    private static ServerService serverService;
    /**
     * Single receiver for start, success, error and complete events; setListener replaces it, and
     * an OkHttp callback reads this field when it fires, so a listener set after a request was
     * started receives that request's result (loadWeather alone captures it first).
     */
    private FavoriteCallback listener;
    /**
     * Replaced on every getInstance call and cast to BaseActivity or MainActivity throughout, so
     * callers must pass such an activity or the casts throw ClassCastException.
     */
    private Context context;
    private DeviceInfo deviceInfo;
    /**
     * Supplies the getKey and getCheck values that most requests add to their parameter maps.
     */
    private AppConfig securityHelper;

    static {
        // Loads the library that backs the native methods declared below; this runs when the class
        // is first initialized, so a missing library makes class initialization fail with
        // UnsatisfiedLinkError before any service is created.
        System.loadLibrary("native-lib");
        contentService = ApiClient.create(ContentService.class);
        loginService = ApiClient.create(LoginService.class);
        serverService = ApiClient.create(ServerService.class);
    }

    /**
     * Only reached through getInstance. The DeviceInfo and AppConfig instances are captured from
     * the first Context and kept, even though later getInstance calls swap the context field; the
     * DisplayHelper call is made for its effect and its result is discarded.
     */
    private RequestManager(Context context) {
        this.context = context;
        this.deviceInfo = DeviceInfo.getInstance(this.context);
        DisplayHelper.getInstance(context);
        this.securityHelper = AppConfig.getInstance();
    }

    /**
     * Success handler for loadImage, run on the main thread because of observeOn.
     * BitmapFactory.decodeStream returns null for data it cannot decode, and that null is passed
     * to the listener unchanged; the GETIMAGE key is handed to disposeByKey after delivery.
     */
    private void onImageResponse(ResponseBody body) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
        listener.onSuccess(bitmap);
        BaseActivity.disposeByKey("GETIMAGE");
    }

    /**
     * Error handler for loadImage: prints the trace, posts an alert toast, forwards the throwable
     * to the listener, then hands GETIMAGE to disposeByKey, matching the success path so both
     * outcomes release the same key.
     */
    private void onImageError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        showToast(3, context.getString(R.string.alert), "Something went wrong: " + context.getString(R.string.error_image_not_found));
        listener.onError(throwable);
        BaseActivity.disposeByKey("GETIMAGE");
    }

    /**
     * Used only as a doOnError side effect in toggleFavorite; it shows a toast but does not notify
     * the listener, because onFavoriteError does that once the error reaches the subscriber.
     */
    private void showError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        showToast(3, context.getString(R.string.alert), "Something went wrong");
    }

    /**
     * onNext handler for toggleFavorite; forwards the raw list to the listener and does not
     * release the TOGGLEFAV key, which is left to the error or completion handler.
     */
    private void onFavoritesSaved(List list) throws Exception {
        listener.onSuccess(list);
    }

    /**
     * Terminal error handler for toggleFavorite; since showError already posted a toast via
     * doOnError, a failed toggle shows two toasts before the listener hears the error.
     */
    private void onFavoriteError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        showToast(3, context.getString(R.string.alert), "Something went wrong");
        listener.onError(throwable);
        BaseActivity.disposeByKey("TOGGLEFAV");
    }

    /**
     * Terminal completion handler for toggleFavorite; reports completion and then releases
     * TOGGLEFAV, so the disposable registered there is released on every terminal path.
     */
    private void onFavoriteComplete() throws Exception {
        listener.onComplete();
        BaseActivity.disposeByKey("TOGGLEFAV");
    }

    /**
     * Native accessors returning strings from the loaded library. In this class the first three
     * are concatenated into the XOR key used by xorDecode, and JalUdec supplies the base URL that
     * every ApiPaths constant is appended to.
     */
    public static native String JalUlun();

    public static native String JalUlunr();

    public static native String JalUlunf();

    public static native String JalUdec();

    public static native String JalUssr();

    public static native String JalUsrd();

    public static native String JalUspp();

    public static native String JalUspu();

    public static native String JalUsgg();

    public static native String JalUssb();

    public static native String JalUslg();

    public static native String JalUset();

    public static native String JalUsch();

    public static native String JalUsvd();

    public static native String JalUsqr();

    public static native String JalUsfv();

    // XORs the text with the key assembled from the native parts; the same call encodes and decodes
    private static String xorDecode(String encoded) {
        // The key is rebuilt from the three native strings on every call rather than cached, so
        // each encode or decode crosses into native code three times.
        String inputLine = RequestManager.JalUlun() + RequestManager.JalUlunr() + RequestManager.JalUlunf();
        char[] key;
        key = inputLine.toCharArray();
        StringBuilder decoded = new StringBuilder();
        // Each character is XORed with the key character at index i modulo key length, so the key
        // repeats: with a 4-character key the fifth character uses key[0] again. Because (c ^ k) ^
        // k equals c, running the output back through the method returns the input, for example 65
        // ^ 5 = 68 and 68 ^ 5 = 65.
        for (int i = 0; i < encoded.length(); i++) {
            decoded.append((char) (encoded.charAt(i) ^ key[i % key.length]));
        }
        return decoded.toString();
    }

    private void showToast(int type, String title, String message) {
        // Toasts must be shown on the main thread, and this method is called from OkHttp callback
        // threads, so the work is posted to a Handler on the main looper. The title argument is
        // not passed on; only message and type reach ToastHelper.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.show(context, message, Toast.LENGTH_LONG, type);
            }
        });
    }

    /**
     * Double-checked locking: the unsynchronized read avoids locking once the instance exists, and
     * the second read inside the block stops a thread that waited on the lock from creating a
     * second instance.
     */
    public static RequestManager getInstance(Context context) {
        RequestManager localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new RequestManager(context);
            }
        }
        // Runs on every call, including the first, so the singleton always works against the most
        // recent caller's activity; callbacks of requests started from an earlier activity will
        // also use this newer context.
        localInstance.context = context;
        return localInstance;
    }

    @SuppressLint("CheckResult")
    public void loadSeriesList() {
        listener.onStart();
        // LinkedHashMap keeps insertion order, so String.valueOf produces text such as
        // "{usercode=..., pid=..., mac=...}" with the keys in exactly the order of the put calls
        // below; a HashMap would scramble that order in the posted text.
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        // The id of this app process at the time of the call, sent as text.
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("page", "list");
        jsonParams.put("lang", deviceInfo.getLanguage());
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "tvSeriesList");
        jsonParams.put("check", securityHelper.getCheck());
        // The whole parameter map travels as one XORed form field named "jal"; there are no other
        // form parts.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal", xorDecode(String.valueOf(jsonParams))
                )
                .build();

        // A new OkHttpClient is built for each request, so no connection pool or configuration is
        // shared between calls.
        OkHttpClient client = new OkHttpClient();
        // The endpoint is the native base string followed by the ApiPaths constant, so a change to
        // either part changes every request using that path.
        Request request = new Request.Builder().url(JalUdec() + ApiPaths.SERIES)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        // enqueue returns at once and OkHttp runs the callbacks on its own worker thread, not the
        // main thread; listener methods below are therefore called off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(3, context.getString(R.string.alert), "Something went wrong");
                listener.onError(e);
                BaseActivity.disposeByKey("GETSERIESES");
                loadChannels();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // Only 2xx replies are parsed; any other status is turned into an IOException such
                // as "HTTP 404" and routed through onFailure, which also moves on to loadChannels.
                if (response.isSuccessful()) {
                    // OkHttp's string() reads the whole body and closes it. The text is XORed back
                    // with the same key used for the request.
                    String dataString = xorDecode(response.body().string());
                    // An empty decoded reply skips everything below: no listener call, no
                    // disposeByKey and no loadChannels, so the startup chain stops at this step.
                    if (dataString != null && !dataString.equals("")) {
                        try {
                            // The reply must be a JSON array of objects that each carry every key
                            // read below; getString throws JSONException on a missing key, which
                            // lands in the catch, reports the error and still continues to
                            // loadChannels.
                            JSONArray array = new JSONArray(dataString);
                            List<Series> serieses = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Series series = new Series();
                                JSONObject seriesJson = array.getJSONObject(i);
                                series.setId(seriesJson.getString("id"));
                                series.setName(seriesJson.getString("name"));
                                series.setLanguage(seriesJson.getString("language"));
                                series.setCategory(seriesJson.getString("category"));
                                series.setYear(seriesJson.getString("year"));
                                series.setPicture(seriesJson.getString("picture"));
                                // Series uses the lower-case setback setter for the background
                                // picture, unlike VodInfo which uses setBack.
                                series.setback(seriesJson.getString("back"));
                                serieses.add(series);
                            }
                            ((BaseActivity) context).sharedObject.setSerieses(serieses);
                            // Requires the context to be a MainActivity because favorites lives
                            // there; list type 3 is the series favorites, the same type
                            // refreshFavorites uses for series.
                            List<String> seriesFavorites = ((MainActivity) context).favorites.loadJalFavList(3);
                            ((BaseActivity) context).sharedObject.setSerFavItemList(seriesFavorites);
                            final List<String> currentFavorites = ((BaseActivity) context).sharedObject.getSerFavItemList();
                            Set<String> languages = new LinkedHashSet<>();
                            Set<String> categories = new LinkedHashSet<>();
                            // The counter only advances for items that have a category, so
                            // numbering has no gaps: if the second of three items has an empty
                            // category, the first and third get padNumber(1) and padNumber(2) and
                            // the second gets no number.
                            AtomicInteger rowIndex = new AtomicInteger(1);
                            for (Series item : serieses) {
                                // Items whose category is the empty string get no number and add
                                // nothing to the language or category sets, though they stay in
                                // the shared series list and can still be marked as favorites.
                                if (!item.getCategory().equals("") && item.getCategory() != null) {
                                    item.setNumber(((BaseActivity) context).catalogHelper.padNumber(rowIndex.getAndIncrement()));
                                    languages.add(item.getLanguage());
                                    // Adding "Favorite" on every categorized item is harmless in a
                                    // set, and because it is inserted before the first real
                                    // category it comes first in insertion order: categories Drama
                                    // then Comedy give Favorite, Drama, Comedy. If no item has a
                                    // category the set stays empty and "Favorite" is absent.
                                    categories.add("Favorite");
                                    categories.add(item.getCategory());
                                }
                                // Favorites are matched on the series id. This loop only sets the
                                // flag to true; items not in the list keep the default state of a
                                // freshly built Series.
                                if (currentFavorites.contains(item.getId())) {
                                    item.setFav(true);
                                    item.setFavVisibility(View.VISIBLE);
                                }
                            }
                            ((BaseActivity) context).catalogHelper.saveSeriesCategories(categories);
                            ((BaseActivity) context).catalogHelper.saveSeriesLanguages(languages);
                            // Success is reported as Boolean.TRUE rather than the list; listeners
                            // read the parsed data from sharedObject.
                            listener.onSuccess(Boolean.TRUE);
                            loadChannels();
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onError(e);
                            loadChannels();
                        }
                        // Runs after both the success and the parse-error branch, but only when
                        // the decoded reply was non-empty.
                        BaseActivity.disposeByKey("GETSERIESES");
                    }
                } else {
                    response.close();
                    // The response body is closed first because the non-success path never reads
                    // it; onFailure is then called directly, so toast, error report and the next
                    // chain step run exactly as for a network failure.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Returns this so a caller can write getInstance(ctx).setListener(cb) followed by a load call
     * in one expression.
     */
    public RequestManager setListener(FavoriteCallback listener) {
        this.listener = listener;
        return this;
    }

    @SuppressLint("CheckResult")
    public void toggleFavorite(String action, int itemType, int itemId) {
        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);
        Login login = ((BaseActivity) context).sharedObject.getLogin();
        if (!catalogHelper.isLoginActive(login)) {
            showToast(3, context.getString(R.string.alert), context.getString(R.string.warning_login_failed));
            return;
        }
        // onStart is only sent after the login check passes, so a rejected call produces a toast
        // but no listener events.
        listener.onStart();
        // Uses the pid of the first stored server, so fetchServers or initialize must already have
        // stored a non-empty server list; otherwise get(0) throws before any request is made.
        io.reactivex.disposables.Disposable disposable = contentService
                .updateFavorite(
                        JalUdec() + ApiPaths.FAVORITES,
                        ((BaseActivity) context).dataLoader.getCode(),
                        ((BaseActivity) context).sharedObject.getServers().get(0).getPid(), deviceInfo.getMac(),
                        deviceInfo.getSerialNumber(),
                        action,
                        itemType,
                        itemId,
                        securityHelper.getKey(),
                        securityHelper.getCheck()
                )
                .doOnError(this::showError)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onFavoritesSaved, this::onFavoriteError, this::onFavoriteComplete);
        // Storing the disposable under TOGGLEFAV lets disposeByKey cancel or release it; a second
        // toggle issued before the first finishes overwrites the key with the newer subscription.
        BaseActivity.mDisposables.put("TOGGLEFAV", disposable);
    }

    @SuppressLint("CheckResult")
    public void refreshFavorites(String itemId, int itemType, int idx) {

        if (itemType == 3) {
            List<String> seriesFavorites = ((MainActivity) context).favorites.loadJalFavList(3);
            ((BaseActivity) context).sharedObject.setSerFavItemList(seriesFavorites);
            List<Series> serieses = ((BaseActivity) context).sharedObject.getSerieses();
            List<String> currentFavorites = ((BaseActivity) context).sharedObject.getSerFavItemList();
            for (Series item : serieses) {
                if (currentFavorites.contains(item.getId())) {
                    item.setFav(true);
                    item.setFavVisibility(View.VISIBLE);
                } else {
                    item.setFav(false);
                    item.setFavVisibility(View.GONE);
                }
            }
        }

        if (itemType == 1) {
            List<String> channelFavorites = ((MainActivity) context).favorites.loadJalFavList(1);
            ((BaseActivity) context).sharedObject.setChnFavItemList(channelFavorites);
            List<Channel> channels = ((BaseActivity) context).sharedObject.getChannels();
            List<String> currentFavorites = ((BaseActivity) context).sharedObject.getChnFavItemList();
            for (Channel item : channels) {
                if (currentFavorites.contains(item.getStaticid())) {
                    item.setFav(true);
                    item.setFavVisibility(View.VISIBLE);
                } else {
                    item.setFav(false);
                    item.setFavVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Parses a login reply already in plain text. Every array element writes into the same Login
     * object, so with two elements the fields of the second win; an empty array yields a Login
     * with no fields set, which is still passed to resolveLogin.
     */
    public void parseLogin(String s) {
        try {
            JSONArray array = new JSONArray(s);
            Login login = new Login();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                login.setUserCode(obj.getString("userCode"));
                login.setUserId(obj.getString("userId"));
                login.setMonths(obj.getString("months"));
                login.setStartDate(obj.getString("startDate"));
                login.setExpireDate(obj.getString("expireDate"));
                login.setPackage(obj.getString("package"));
                login.setAdult(obj.getString("adult"));
                login.setStatus(obj.getString("status"));
                login.setMessage(obj.getString("Message"));
                login.setAdult(obj.getString("adult"));
            }
            List<Login> logins = new ArrayList<Login>();
            logins.add(login);
            CatalogHelper catalogHelper = CatalogHelper.getInstance(context);
            // resolveLogin decides the outcome; the listener is told only when the returned map
            // holds all three of type, message and login, so a partial map ends the call silently.
            HashMap<String, Object> result = catalogHelper.resolveLogin(logins);
            if (result.containsKey("type") && result.containsKey("message") && result.containsKey("login")) {
                // The cast unboxes the stored value, so it must be an Integer; anything else
                // throws ClassCastException, which the outer catch prints without telling the
                // listener.
                int resultType = (int) result.get("type");
                String resultMessage = (String) result.get("message");
                Login newLogin = (Login) result.get("login");
                // Only result type 1 persists the user code and stores the login in sharedObject;
                // the listener receives newLogin for every type so it can show the outcome either
                // way.
                if (resultType == 1) {
                    ((BaseActivity) context).dataLoader.saveString("code", newLogin.getUserCode());
                    ((BaseActivity) context).sharedObject.setLogin(newLogin);
                }
                listener.onSuccess(newLogin);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public void login(boolean redirect) {
        listener.onStart();
        // fetchServers is started here but not awaited; its reply and the login reply can arrive
        // in either order, and both fill sharedObject from different threads.
        fetchServers();
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("k", securityHelper.getKey());
        // model and cs are fixed strings sent with every login; fetchServers and initialize send
        // the same cs value.
        jsonParams.put("model", "ececo");
        jsonParams.put("cs", "exampleco");
        jsonParams.put("check", securityHelper.getCheck());
        // Reads each entry and discards the values, so the loop has no effect on the request.
        for (Map.Entry<String, String> entry : jsonParams.entrySet()) {
            entry.getKey();
            entry.getValue();
        }
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal",
                        xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.LOGIN)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        String message = context.getString(R.string.error_no_network_connection_new);
                        Analytics.logError((BaseActivity) context, message);
                        listener.onError(e);
                        BaseActivity.disposeByKey("DOLOGIN");
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        // Non-2xx replies are neither read nor closed here and produce no listener
                        // call or disposeByKey, so the caller hears nothing after onStart.
                        if (response.isSuccessful()) {
                            String dataString = xorDecode(response.body().string());
                            if (dataString != null && !dataString.equals("")) {
                                try {
                                    JSONArray array = new JSONArray(dataString);
                                    Login login = new Login();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        login.setUserCode(obj.getString("userCode"));
                                        login.setUserId(obj.getString("userId"));
                                        login.setMonths(obj.getString("months"));
                                        login.setStartDate(obj.getString("startDate"));
                                        login.setExpireDate(obj.getString("expireDate"));
                                        login.setPackage(obj.getString("package"));
                                        login.setAdult(obj.getString("adult"));
                                        login.setStatus(obj.getString("status"));
                                        login.setMessage(obj.getString("Message"));
                                        login.setAdult(obj.getString("adult"));
                                    }
                                    List<Login> logins = new ArrayList<Login>();
                                    logins.add(login);
                                    CatalogHelper catalogHelper = CatalogHelper.getInstance(context);
                                    HashMap<String, Object> result = catalogHelper.resolveLogin(logins);
                                    if (result.containsKey("type") && result.containsKey("message") && result.containsKey("login")) {
                                        int resultType = (int) result.get("type");
                                        String resultMessage = (String) result.get("message");
                                        Login newLogin = (Login) result.get("login");
                                        // For a successful login the decoded reply is stored under
                                        // "jallist" and also sent to MainActivity in the LOGINJAL
                                        // extra, so the main screen receives the raw list text
                                        // without asking again; the empty Bundle passed to
                                        // putExtras adds nothing.
                                        if (resultType == 1) {
                                            ((BaseActivity) context).dataLoader.saveString("code", newLogin.getUserCode());
                                            ((BaseActivity) context).sharedObject.setLogin(newLogin);
                                            String userCode = ((BaseActivity) context).dataLoader.getCode();
                                            Analytics.logLogin((BaseActivity) context, userCode);
                                            ((BaseActivity) context).dataLoader.saveString("jallist", dataString);
                                            final Intent mainIntent = new Intent();
                                            mainIntent.setClass(context, MainActivity.class);
                                            Bundle bundle = new Bundle();
                                            mainIntent.putExtra("LOGINJAL", dataString);
                                            mainIntent.putExtras(bundle);
                                            context.startActivity(mainIntent);
                                            // exitApp is called right after startActivity has
                                            // queued MainActivity; the listener calls that follow
                                            // still run in this callback afterwards.
                                            IptvApplication.getInstance().exitApp();
                                        }
                                        listener.onSuccess(newLogin);
                                        listener.onComplete();
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // Reached after both the success and the parse-error branch,
                                // provided the decoded reply was non-empty.
                                BaseActivity.disposeByKey("DOLOGIN");
                            }
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadChannels() {
        listener.onStart();
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("lang", deviceInfo.getLanguage());
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "channelsList");
        jsonParams.put("check", securityHelper.getCheck());
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal",
                        xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.CHANNELS)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(3, context.getString(R.string.alert), "Something went wrong");
                listener.onError(e);
                BaseActivity.disposeByKey("GETCHANNELS");
                loadVods();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String dataString = xorDecode(response.body().string());
                    if (dataString != null && !dataString.equals("")) {
                        try {
                            JSONArray array = new JSONArray(dataString);
                            List<Channel> channels = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Channel channel = new Channel();
                                JSONObject channelJson = array.getJSONObject(i);
                                channel.setId(channelJson.getString("id"));
                                // The id is stored twice; favorite matching here and in
                                // refreshFavorites compares against staticid, so that copy is what
                                // ties a channel to its favorite entry.
                                channel.setStaticid(channelJson.getString("id"));
                                channel.setName(channelJson.getString("name"));
                                channel.setLink(channelJson.getString("link"));
                                channel.setEpg(channelJson.getString("epg"));
                                channel.setDvr(channelJson.getString("dvr"));
                                channel.setLanguage(channelJson.getString("language"));
                                channel.setCategory(channelJson.getString("category"));
                                channel.setLogo(channelJson.getString("logo"));
                                channels.add(channel);
                            }

                            ((BaseActivity) context).sharedObject.setChannels(channels);
                            // List type 1 is the channel favorites, the type refreshFavorites uses
                            // for channels.
                            List<String> channelsFavorites = ((MainActivity) context).favorites.loadJalFavList(1);
                            ((BaseActivity) context).sharedObject.setChnFavItemList(channelsFavorites);
                            final List<String> currentFavorites = ((BaseActivity) context).sharedObject.getChnFavItemList();
                            Set<String> languages = new LinkedHashSet<>();
                            Set<String> categories = new LinkedHashSet<>();
                            AtomicInteger rowIndex = new AtomicInteger(1);
                            for (Channel item : channels) {
                                // Same numbering rule as the series list: only channels with a
                                // non-empty category get a number, category and language, numbered
                                // from padNumber(1) without gaps.
                                if (!item.getCategory().equals("") && item.getCategory() != null) {
                                    item.setNumber(((BaseActivity) context).catalogHelper.padNumber(rowIndex.getAndIncrement()));
                                    languages.add(item.getLanguage());
                                    categories.add("Favorite");
                                    categories.add(item.getCategory());
                                }
                                if (currentFavorites.contains(item.getStaticid())) {
                                    item.setFav(true);
                                    item.setFavVisibility(View.VISIBLE);
                                }
                            }
                            ((BaseActivity) context).catalogHelper.saveChannelCategories(categories);
                            ((BaseActivity) context).catalogHelper.saveChannelLanguages(languages);
                            listener.onSuccess(Boolean.TRUE);
                            // Unlike loadSeriesList this step also sends onComplete before moving
                            // on, so the listener sees complete here and again at the end of
                            // loadVods.
                            listener.onComplete();
                            loadVods();
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onError(e);
                            loadVods();
                        }
                        // Runs on both the success and the parse-error path of a non-empty reply,
                        // after loadVods has already been started.
                        BaseActivity.disposeByKey("GETCHANNELS");

                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadImage(final String imgUrl) {
        io.reactivex.disposables.Disposable disposable = contentService
                .getImage(imgUrl)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onImageResponse, this::onImageError);

        // A second loadImage before the first finishes replaces the GETIMAGE entry, so only the
        // newest subscription stays registered under that key.
        BaseActivity.mDisposables.put("GETIMAGE", disposable);
    }

    @SuppressLint("CheckResult")
    public void loadVodDetail(final Vod vod, int idx) {
        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);
        Login login = ((BaseActivity) context).sharedObject.getLogin();
        if (!catalogHelper.isLoginActive(login)) {
            showToast(3, context.getString(R.string.alert), context.getString(R.string.warning_login_failed));
            return;
        }
        // showing refresh animation before making http call
        ((BaseActivity) context).preferences.addFragment("fragment_loading", R.id.frame_content);

        listener.onStart();
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("page", "detail");
        // Detail requests always send the fixed language "eng", whereas list requests send the
        // device language.
        jsonParams.put("lang", "eng");
        jsonParams.put("itemid", vod.getId());
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "vodMovieDet");
        jsonParams.put("check", securityHelper.getCheck());
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal", xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(JalUdec() + ApiPaths.VOD)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(3, context.getString(R.string.alert), "Something went wrong");
                ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                BaseActivity.disposeByKey("GETVODDETAIL");
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String dataString = xorDecode(response.body().string());
                    if (dataString != null && !dataString.equals("")) {
                        try {
                            JSONArray array = new JSONArray(dataString);
                            List<VodInfo> vodInfoList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                VodInfo vodInfo = new VodInfo();
                                JSONObject vodInfoJson = array.getJSONObject(i);
                                vodInfo.setId(vodInfoJson.getString("id"));
                                vodInfo.setName(vodInfoJson.getString("name"));
                                vodInfo.setDuration(vodInfoJson.getString("duration"));
                                vodInfo.setActors(vodInfoJson.getString("actors"));
                                vodInfo.setmpaa(vodInfoJson.getString("mpaa"));
                                vodInfo.setYear(vodInfoJson.getString("year"));
                                vodInfo.setPicture(vodInfoJson.getString("picture"));
                                vodInfo.setBack(vodInfoJson.getString("back"));
                                vodInfo.setProducer(vodInfoJson.getString("producer"));
                                vodInfo.setdirector(vodInfoJson.getString("director"));
                                vodInfo.setRate(vodInfoJson.getString("rate"));
                                vodInfo.setvod_logo(vodInfoJson.getString("vod_logo"));
                                vodInfo.setjalyout(vodInfoJson.getString("jalyout"));
                                // Subtitles come from an optional nested array; parseSubtitles
                                // returns an empty list when it is absent, so a reply without
                                // subtitles still parses.
                                vodInfo.setSubtitles(parseSubtitles(vodInfoJson));
                                vodInfo.setVideoLink(vodInfoJson.getString("videoLink"));
                                vodInfo.setTrailerLink(vodInfoJson.getString("trailerLink"));
                                vodInfo.setDescription(vodInfoJson.getString("description"));
                                vodInfoList.add(vodInfo);
                            }
                            // Only the first entry is kept; with an empty array nothing is
                            // selected and the previously selected VodInfo stays, yet onSuccess
                            // and showVodDetail still run.
                            if (vodInfoList.size() > 0) {
                                ((BaseActivity) context).appState.setSelectedVodInfo(vodInfoList.get(0));
                                ((BaseActivity) context).appState.setSelectedVodInfo(vodInfoList.get(0));
                            }
                            // hiding stop refresh animation after http call
                            ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                            listener.onSuccess(Boolean.TRUE);
                            ((MainActivity) context).showVodDetail();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // hiding stop refresh animation after http call
                        ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                        listener.onComplete();
                        BaseActivity.disposeByKey("GETVODDETAIL");
                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadVodDetailSimple(final Vod vod, int idx) {
        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);
        Login login = ((BaseActivity) context).sharedObject.getLogin();
        if (!catalogHelper.isLoginActive(login)) {
            showToast(3, context.getString(R.string.alert), context.getString(R.string.warning_login_failed));
            return;
        }
        // showing refresh animation before making http call
        ((BaseActivity) context).preferences.addFragment("fragment_loading", R.id.frame_content);

        listener.onStart();
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("page", "detail");
        jsonParams.put("lang", "eng");
        jsonParams.put("itemid", vod.getId());
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "vodMovieDet");
        jsonParams.put("check", securityHelper.getCheck());
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal", xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(JalUdec() + ApiPaths.VOD)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(3, context.getString(R.string.alert), "Something went wrong");
                ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                BaseActivity.disposeByKey("GETVODDETAIL");
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String dataString = xorDecode(response.body().string());
                    if (dataString != null && !dataString.equals("")) {
                        try {
                            JSONArray array = new JSONArray(dataString);
                            List<VodInfo> vodInfoList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                VodInfo vodInfo = new VodInfo();
                                JSONObject vodInfoJson = array.getJSONObject(i);
                                vodInfo.setId(vodInfoJson.getString("id"));
                                vodInfo.setName(vodInfoJson.getString("name"));
                                vodInfo.setDuration(vodInfoJson.getString("duration"));
                                vodInfo.setActors(vodInfoJson.getString("actors"));
                                vodInfo.setmpaa(vodInfoJson.getString("mpaa"));
                                vodInfo.setYear(vodInfoJson.getString("year"));
                                vodInfo.setPicture(vodInfoJson.getString("picture"));
                                vodInfo.setBack(vodInfoJson.getString("back"));
                                vodInfo.setProducer(vodInfoJson.getString("producer"));
                                vodInfo.setdirector(vodInfoJson.getString("director"));
                                vodInfo.setRate(vodInfoJson.getString("rate"));
                                vodInfo.setvod_logo(vodInfoJson.getString("vod_logo"));
                                vodInfo.setjalyout(vodInfoJson.getString("jalyout"));
                                vodInfo.setSubtitles(parseSubtitles(vodInfoJson));
                                vodInfo.setVideoLink(vodInfoJson.getString("videoLink"));
                                vodInfo.setTrailerLink(vodInfoJson.getString("trailerLink"));
                                vodInfo.setDescription(vodInfoJson.getString("description"));
                                vodInfoList.add(vodInfo);
                            }
                            if (vodInfoList.size() > 0) {
                                ((BaseActivity) context).appState.setSelectedVodInfo(vodInfoList.get(0));
                                ((BaseActivity) context).appState.setSelectedVodInfo(vodInfoList.get(0));
                            }
                            // hiding stop refresh animation after http call
                            ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                            listener.onSuccess(Boolean.TRUE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // hiding stop refresh animation after http call
                        ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                        listener.onComplete();
                        BaseActivity.disposeByKey("GETVODDETAIL");
                        ((BaseActivity) context).preferences.addFragment("fragment_vod_detail", R.id.frame_content);
                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadQurans() {
        listener.onStart();
        ((BaseActivity) context).preferences.addFragment("fragment_loading", R.id.frame_content);

        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("page", "list");
        jsonParams.put("lang", deviceInfo.getLanguage());
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "quranList");
        jsonParams.put("check", securityHelper.getCheck());

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal",
                        xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.QURAN)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(3, context.getString(R.string.alert), "Something went wrong");
                ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                BaseActivity.disposeByKey("GETQURANS");
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String dataString = xorDecode(response.body().string());
                    if (dataString != null && !dataString.equals("")) {
                        try {
                            JSONArray array = new JSONArray(dataString);
                            List<Quran> qurans = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Quran quran = new Quran();
                                JSONObject quranJson = array.getJSONObject(i);
                                quran.setId(quranJson.getString("id"));
                                quran.setName(quranJson.getString("name"));
                                quran.setLanguage(quranJson.getString("language"));
                                quran.setCategory(quranJson.getString("category"));
                                quran.setLink(quranJson.getString("link"));
                                quran.setPicture(quranJson.getString("picture"));
                                qurans.add(quran);
                            }
                            ((BaseActivity) context).sharedObject.setQurans(qurans);
                            // Quran favorites come from the generic FavItem list, not a per-type
                            // list, and contains relies on FavItem's equals to match a FavItem
                            // built from the item id.
                            List<FavItem> currentFavorites = ((BaseActivity) context).sharedObject.getFavItemList();
                            Set<String> languages = new LinkedHashSet<>();
                            Set<String> categories = new LinkedHashSet<>();
                            AtomicInteger rowIndex = new AtomicInteger(1);
                            for (Quran item : qurans) {
                                // Same numbering rule as the other lists, but no "Favorite" entry
                                // is added, so the saved categories are only those found in the
                                // data.
                                if (!item.getCategory().equals("") && item.getCategory() != null) {
                                    item.setNumber(((BaseActivity) context).catalogHelper.padNumber(rowIndex.getAndIncrement()));
                                    languages.add(item.getLanguage());
                                    categories.add(item.getCategory());
                                }
                                if (currentFavorites.contains(new FavItem(item.getId()))) {
                                    item.setFav(true);
                                    item.setFavVisibility(View.VISIBLE);
                                }
                            }
                            ((BaseActivity) context).catalogHelper.saveQuranCategories(categories);
                            ((BaseActivity) context).catalogHelper.saveQuranLanguages(languages);
                            ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                            listener.onSuccess(Boolean.TRUE);
                            listener.onComplete();
                            BaseActivity.disposeByKey("GETQURANS");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BaseActivity.disposeByKey("GETQURANS");
                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadRadios() {
        listener.onStart();
        ((BaseActivity) context).preferences.addFragment("fragment_loading", R.id.frame_content);

        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("page", "list");
        jsonParams.put("lang", deviceInfo.getLanguage());
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "radioList");
        jsonParams.put("check", securityHelper.getCheck());
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal", xorDecode(String.valueOf(jsonParams)))
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.RADIO)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(3, context.getString(R.string.alert), "Something went wrong");
                ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                BaseActivity.disposeByKey("GETRADIOS");
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String dataString = xorDecode(response.body().string());
                    if (dataString != null && !dataString.equals("")) {
                        try {
                            JSONArray array = new JSONArray(dataString);
                            List<Radio> radios = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Radio radio = new Radio();
                                JSONObject radioJson = array.getJSONObject(i);
                                // Radio ids are read as integers with getInt, so a non-numeric id
                                // throws and the whole list is dropped into the catch.
                                radio.setId(radioJson.getInt("id"));
                                radio.setName(radioJson.getString("name"));
                                radio.setLanguage(radioJson.getString("language"));
                                radio.setCategory(radioJson.getString("category"));
                                radio.setLink(radioJson.getString("link"));
                                radio.setPicture(radioJson.getString("picture"));
                                radios.add(radio);
                            }
                            ((BaseActivity) context).sharedObject.setRadios(radios);
                            List<FavItem> currentFavorites = ((BaseActivity) context).sharedObject.getFavItemList();
                            AtomicInteger rowIndex = new AtomicInteger(1);
                            Set<String> radioLanguages = new LinkedHashSet<>();
                            Set<String> radioCategories = new LinkedHashSet<>();
                            for (Radio item : radios) {
                                // Unlike the other lists every radio gets a number and adds its
                                // language and category, whether or not the category is empty.
                                item.setNumber(((BaseActivity) context).catalogHelper.padNumber(rowIndex.getAndIncrement()));
                                radioLanguages.add(item.getLanguage());
                                radioCategories.add(item.getCategory());
                                // The int id is turned back into text so it can be compared with
                                // FavItem entries built from string ids.
                                if (currentFavorites.contains(new FavItem(String.valueOf(item.getId())))) {
                                    item.setFav(true);
                                    item.setFavVisibility(View.VISIBLE);
                                }
                            }
                            // radio lists take the audio section's category/language slots, which loadQurans fills again
                            ((BaseActivity) context).catalogHelper.saveQuranCategories(radioCategories);
                            ((BaseActivity) context).catalogHelper.saveQuranLanguages(radioLanguages);
                            // For each stored Quran language, every radio in that language adds
                            // its category, looked up by name in getQurCategories, unless already
                            // present. With radios (Arabic, News), (Arabic, News), (English,
                            // Music), the Arabic language gets News once and English gets Music;
                            // the cost is languages times radios.
                            for (Language language : ((BaseActivity) context).sharedObject.getQurLanguages()) {
                                for (Radio item : radios) {
                                    Category category = ((BaseActivity) context).catalogHelper.findCategoryByName(((BaseActivity) context).sharedObject.getQurCategories(), item.getCategory());
                                    if (item.getLanguage().equals(language.getName()) && !language.getCategories().contains(category)) {
                                        language.getCategories().add(category);
                                    }
                                }
                            }
                            ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                            listener.onSuccess(Boolean.TRUE);
                            listener.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after success and after a parse error; on the error path the loader
                        // stays on screen and the listener gets no event.
                        BaseActivity.disposeByKey("GETRADIOS");
                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void release() {

    }

    @SuppressLint("CheckResult")
    public void loadSeriesDetail(final Series series, int idx) {
        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);
        Login login = ((BaseActivity) context).sharedObject.getLogin();
        if (!catalogHelper.isLoginActive(login)) {
            showToast(3, context.getString(R.string.alert), context.getString(R.string.warning_login_failed));
            return;
        }
        // start show loading animation
        ((BaseActivity) context).preferences.addFragment("fragment_loading", R.id.frame_content);

        listener.onStart();
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("page", "detail");
        jsonParams.put("itemid", series.getId());
        jsonParams.put("lang", "eng");
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "tvSeriesDet");
        jsonParams.put("check", securityHelper.getCheck());

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal",
                        xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.SERIES)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast(3, context.getString(R.string.alert), "Something went wrong");
                        // hide the loading animation
                        ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                        BaseActivity.disposeByKey("GETSERIESDETAIL");
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        if (response.isSuccessful()) {
                            String dataString = xorDecode(response.body().string());
                            if (dataString != null && !dataString.equals("")) {
                                try {
                                    // The favorites list is read before parsing and is used to
                                    // flag every parsed entry by the id of the series that was
                                    // requested, not by each entry's own id.
                                    List<String> currentFavorites = ((MainActivity) context).favorites.loadJalFavList(3);
                                    JSONArray array = new JSONArray(dataString);
                                    List<SeriesInfo> seriesInfoList = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        SeriesInfo seriesInfo = new SeriesInfo();
                                        JSONObject seriesInfoJson = array.getJSONObject(i);
                                        seriesInfo.setId(seriesInfoJson.getString("id"));
                                        // year is converted with Integer.parseInt, so a
                                        // non-numeric year throws NumberFormatException, caught
                                        // below; the parsed list is then discarded and the loader
                                        // stays visible.
                                        seriesInfo.setYear(Integer.parseInt(seriesInfoJson.getString("year")));
                                        seriesInfo.setse_logo(seriesInfoJson.getString("se_logo"));
                                        seriesInfo.setName(seriesInfoJson.getString("name"));
                                        seriesInfo.setPicture(seriesInfoJson.getString("picture"));
                                        seriesInfo.setback(seriesInfoJson.getString("back"));
                                        seriesInfo.setgenre(seriesInfoJson.getString("genre"));
                                        seriesInfo.setcast(seriesInfoJson.getString("cast"));
                                        seriesInfo.setdirector(seriesInfoJson.getString("director"));
                                        seriesInfo.setrate(seriesInfoJson.getString("rate"));
                                        seriesInfo.setTrailerLink(seriesInfoJson.getString("trailerLink"));
                                        seriesInfo.setDescription(seriesInfoJson.getString("description"));
                                        seriesInfoList.add(seriesInfo);
                                    }
                                    for (SeriesInfo item : seriesInfoList) {
                                        if (currentFavorites.contains(series.getId())) {
                                            item.setFav(true);
                                        } else {
                                            item.setFav(false);
                                        }
                                    }
                                    // hide the loading animation
                                    ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                                    // An empty array stores nothing, so appState keeps the
                                    // previous SeriesInfo, which loadEpisodes would then fill with
                                    // episodes of the newly requested series.
                                    if (seriesInfoList.size() > 0) {
                                        ((BaseActivity) context).appState.setSeriesInfo(seriesInfoList.get(0));
                                    }
                                    listener.onSuccess(Boolean.TRUE);
                                    // hide the loading animation
                                    ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                                    listener.onComplete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reached after success and after a parse error; an empty decoded
                                // reply skips it and sends no listener event.
                                BaseActivity.disposeByKey("GETSERIESDETAIL");
                            }
                        } else {
                            response.close();
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadEpisodes(final Series series) {
        ((BaseActivity) context).preferences.removeFragment("fragment_loading");
        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);
        Login login = ((BaseActivity) context).sharedObject.getLogin();
        if (!catalogHelper.isLoginActive(login)) {
            // A rejected login only shows a toast; because the loader was already removed above,
            // nothing is left covering the screen.
            showToast(3, context.getString(R.string.alert), context.getString(R.string.warning_login_failed));
            return;
        }
        listener.onStart();
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        // Uses the same p value as loadSeriesDetail; the page value "episode" is what separates
        // the two requests.
        jsonParams.put("page", "episode");
        jsonParams.put("itemid", series.getId());
        jsonParams.put("lang", "eng");
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "tvSeriesDet");
        jsonParams.put("check", securityHelper.getCheck());

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal",
                        xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.SERIES)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        client.newCall(request).enqueue(new Callback() {
            // A network failure here shows no toast and sends no listener event; only the loader
            // is removed and GETSERIESEPISODES is released.
            @Override
            public void onFailure(Call call, IOException e) {
                ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                BaseActivity.disposeByKey("GETSERIESEPISODES");
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String dataString = xorDecode(response.body().string());
                    if (dataString != null && !dataString.equals("")) {
                        try {
                            JSONArray array = new JSONArray(dataString);
                            List<Episode> episodes = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Episode episode = new Episode();
                                JSONObject episodeJson = array.getJSONObject(i);
                                episode.setId(episodeJson.getString("id"));
                                episode.setName(episodeJson.getString("name"));
                                episode.setNumber(episodeJson.getString("number"));
                                // season is read as an int while number stays text, so a
                                // non-numeric season throws and no episodes are stored.
                                episode.setSeason(episodeJson.getInt("season"));
                                episode.setLink(episodeJson.getString("link"));
                                episodes.add(episode);
                            }
                            ((BaseActivity) context).appState.getSeriesInfo().setEpisodes(episodes);
                            // Unlike the other loaders the parsed list itself is passed to
                            // onSuccess. If appState holds no SeriesInfo, the line above throws
                            // NullPointerException, the catch swallows it, and the listener gets
                            // no success.
                            listener.onSuccess(episodes);
                            ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
                // These two lines run after every outcome of this callback, including the non-2xx
                // path, which has already gone through onFailure, and an empty reply, so
                // onComplete always ends an episode load that reached the server.
                listener.onComplete();
                BaseActivity.disposeByKey("GETSERIESEPISODES");
            }
        });
    }

    @SuppressLint("CheckResult")
    public void fetchServers() {
        Map<String, String> jsonParams = new LinkedHashMap<>();
        // Unlike most requests this map carries no user code, pid or key, only device ids, the
        // fixed cs value and the check value.
        jsonParams.put("info", "info");
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("cs", "exampleco");
        jsonParams.put("check", securityHelper.getCheck());

        // Reads each entry and discards the values, so the loop has no effect on the request.
        for (Map.Entry<String, String> entry : jsonParams.entrySet()) {
            entry.getKey();
            entry.getValue();
        }
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal", xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.SERVER_INFO)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reaches the current listener as an error and releases
                        // the DOLOGIN key, the same key login uses.
                        listener.onError(e);
                        BaseActivity.disposeByKey("DOLOGIN");
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        // Non-2xx replies and empty decoded replies are ignored without closing
                        // the response or calling the listener.
                        if (response.isSuccessful()) {
                            String dataString = xorDecode(response.body().string());
                            if (dataString != null && !dataString.equals("")) {
                                try {
                                    JSONArray array = new JSONArray(dataString);
                                    Servers servers = new Servers();
                                    Server server = new Server();
                                    List<Server> serverList = new ArrayList<>();
                                    // One Server and one Servers object are reused for every
                                    // element, so each element overwrites the last; with three
                                    // elements the stored server has the name, pid, version and
                                    // server string of the third, and the list always holds
                                    // exactly one Server.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        server.setName(obj.getString("name"));
                                        server.setPid(obj.getInt("pid"));
                                        server.setVer(obj.getString("ver"));
                                        servers.set1(obj.getString("servers"));
                                        server.setServers(servers);
                                    }
                                    serverList.add(server);
                                    ((BaseActivity) context).sharedObject.setServers(serverList);
                                    ((BaseActivity) context).dataLoader.saveString("url", serverList.get(0).getServers().get1());
                                    ((BaseActivity) context).dataLoader.saveString("verforup", serverList.get(0).getVer());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void initialize() {
        ((BaseActivity) context).preferences.addFragment("fragment_loading", R.id.main_container);
        ((BaseActivity) context).sharedObject.setDone("false");
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("info", "info");
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("cs", "exampleco");
        jsonParams.put("check", securityHelper.getCheck());

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal", xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.SERVER_INFO)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // failed
                        listener.onError(e);
                        // Only the listener hears about a network failure; the loading fragment
                        // added above is not removed on this path and the chain does not continue.
                        BaseActivity.disposeByKey("DOLOGIN");
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        if (response.isSuccessful()) {
                            String dataString = xorDecode(response.body().string());
                            if (dataString != null && !dataString.equals("")) {
                                try {
                                    JSONArray array = new JSONArray(dataString);
                                    Servers servers = new Servers();
                                    // Same single reused Server object as in fetchServers, so the
                                    // last element wins, but the version is not read and
                                    // "verforup" is not saved on this path.
                                    Server server = new Server();
                                    List<Server> serverList = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject serverJson = array.getJSONObject(i);
                                        server.setName(serverJson.getString("name"));
                                        server.setPid(serverJson.getInt("pid"));
                                        servers.set1(serverJson.getString("servers"));
                                        server.setServers(servers);
                                    }
                                    serverList.add(server);
                                    ((BaseActivity) context).sharedObject.setServers(serverList);
                                    ((BaseActivity) context).dataLoader.saveString("url", serverList.get(0).getServers().get1());
                                    // The chain continues only after the server list and URL are
                                    // stored; a parse error ends in the catch, which prints the
                                    // trace and does not start the series load.
                                    loadSeriesList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            response.close();
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadVodDetailPartial(final Vod vod, int idx) {
        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);
        Login login = ((BaseActivity) context).sharedObject.getLogin();
        if (!catalogHelper.isLoginActive(login)) {
            showToast(3, context.getString(R.string.alert), context.getString(R.string.warning_login_failed));
            return;
        }
        // showing refresh animation before making http call
        ((BaseActivity) context).preferences.addFragment("fragment_loading", R.id.frame_content);

        listener.onStart();
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("page", "detail");
        jsonParams.put("lang", "eng");
        jsonParams.put("itemid", vod.getId());
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "vodMovieDet");
        jsonParams.put("check", securityHelper.getCheck());
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal", xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(JalUdec() + ApiPaths.VOD)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(3, context.getString(R.string.alert), "Something went wrong");
                // hide refresh animation after http call
                ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                BaseActivity.disposeByKey("GETVODDETAIL");
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String dataString = xorDecode(response.body().string());
                    if (dataString != null && !dataString.equals("")) {
                        try {
                            JSONArray array = new JSONArray(dataString);
                            List<VodInfo> vodInfoList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                VodInfo vodInfo = new VodInfo();
                                JSONObject vodInfoJson = array.getJSONObject(i);
                                vodInfo.setId(vodInfoJson.getString("id"));
                                vodInfo.setName(vodInfoJson.getString("name"));
                                vodInfo.setDuration(vodInfoJson.getString("duration"));
                                vodInfo.setActors(vodInfoJson.getString("actors"));
                                vodInfo.setmpaa(vodInfoJson.getString("mpaa"));
                                vodInfo.setYear(vodInfoJson.getString("year"));
                                vodInfo.setPicture(vodInfoJson.getString("picture"));
                                vodInfo.setBack(vodInfoJson.getString("back"));
                                vodInfo.setProducer(vodInfoJson.getString("producer"));
                                vodInfo.setdirector(vodInfoJson.getString("director"));
                                vodInfo.setRate(vodInfoJson.getString("rate"));
                                vodInfo.setvod_logo(vodInfoJson.getString("vod_logo"));
                                vodInfo.setjalyout(vodInfoJson.getString("jalyout"));
                                vodInfo.setSubtitles(parseSubtitles(vodInfoJson));
                                vodInfo.setVideoLink(vodInfoJson.getString("videoLink"));
                                vodInfo.setTrailerLink(vodInfoJson.getString("trailerLink"));
                                vodInfo.setDescription(vodInfoJson.getString("description"));
                                vodInfoList.add(vodInfo);
                            }
                            // Unlike loadVodDetail the selected VodInfo is set once; with an empty
                            // array the previous selection is kept and onSuccess is still sent.
                            if (vodInfoList.size() > 0) {
                                ((BaseActivity) context).appState.setSelectedVodInfo(vodInfoList.get(0));
                            }
                            // hide refresh animation after http call
                            ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                            listener.onSuccess(Boolean.TRUE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // hide refresh animation after http call
                        ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                        listener.onComplete();
                        BaseActivity.disposeByKey("GETVODDETAIL");
                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadVods() {
        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);
        Login login = ((BaseActivity) context).sharedObject.getLogin();
        if (!catalogHelper.isLoginActive(login)) {
            // When the login is not active the chain stops here after the toast: done stays
            // "false", the loading fragment added by initialize is not removed and the menu is not
            // shown.
            showToast(3, context.getString(R.string.alert), context.getString(R.string.warning_login_failed));
            return;
        }
        listener.onStart();
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("pid", String.valueOf(Process.myPid()));
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("page", "list");
        jsonParams.put("lang", deviceInfo.getLanguage());
        jsonParams.put("k", securityHelper.getKey());
        jsonParams.put("p", "vodMovieList");
        jsonParams.put("check", securityHelper.getCheck());
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal",
                        xorDecode(String.valueOf(jsonParams))
                )
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.VOD)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure removes the loader and shows a toast but leaves done at
                // "false" and does not add the menu fragment.
                showToast(3, context.getString(R.string.alert), "Something went wrong");
                ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                BaseActivity.disposeByKey("GETVODS");
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String dataString = xorDecode(response.body().string());
                    if (dataString != null && !dataString.equals("")) {
                        try {
                            JSONArray array = new JSONArray(dataString);
                            List<Vod> vods = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Vod vod = new Vod();
                                JSONObject vodJson = array.getJSONObject(i);
                                vod.setId(vodJson.getString("id"));
                                vod.setName(vodJson.getString("name"));
                                vod.setGenre(vodJson.getString("genre"));
                                vod.setAudio(vodJson.getString("audio"));
                                vod.setCategory(vodJson.getString("category"));
                                vod.setYear(vodJson.getString("year"));
                                vod.setPicture(vodJson.getString("picture"));
                                vod.setback(vodJson.getString("back"));
                                vods.add(vod);
                            }

                            ((BaseActivity) context).sharedObject.setVods(vods);

                            Set<String> languages = new LinkedHashSet<>();
                            Set<String> categories = new LinkedHashSet<>();
                            AtomicInteger rowIndex = new AtomicInteger(1);
                            for (Vod item : vods) {
                                if (!item.getCategory().equals("") && item.getCategory() != null) {
                                    item.setNumber(((BaseActivity) context).catalogHelper.padNumber(rowIndex.getAndIncrement()));
                                    // VODs have no language field, so the audio value fills the
                                    // language set saved with saveVodLanguages.
                                    languages.add(item.getAudio());
                                    categories.add(item.getCategory());
                                }
                            }
                            ((BaseActivity) context).catalogHelper.saveVodCategories(categories);
                            ((BaseActivity) context).catalogHelper.saveVodLanguages(languages);
                            // onSuccess is sent only after a clean parse; the steps after the try
                            // run after a parse error too, so the menu is shown either way.
                            listener.onSuccess(Boolean.TRUE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((BaseActivity) context).sharedObject.setDone("true");
                        ((BaseActivity) context).preferences.removeFragment("fragment_loading");
                        listener.onComplete();
                        BaseActivity.disposeByKey("GETVODS");
                        // setVods runs only on a clean parse, so after a parse error this check
                        // sees the list from an earlier successful load, if any, and may play its
                        // first entry.
                        if (((BaseActivity) context).sharedObject.getVods() != null && !((BaseActivity) context).sharedObject.getVods().isEmpty())
                            ((MainActivity) context).playFirstVod();
                        ((BaseActivity) context).preferences.addFragment("fragment_menu", R.id.frame_content);
                        ((BaseActivity) context).appState.setSection(1);
                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Sends the login already held in sharedObject to the listener without any request; onSuccess
     * and onComplete run on the caller's thread, one after the other.
     */
    public void reloadSettings() {
        listener.onSuccess(((BaseActivity) context).sharedObject.getLogin());
        listener.onComplete();
    }

    @SuppressLint("CheckResult")
    public void loadWeather() {
        final FavoriteCallback weatherListener = listener;
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("usercode", ((BaseActivity) context).dataLoader.getCode());
        jsonParams.put("mac", deviceInfo.getMac());
        jsonParams.put("sn", deviceInfo.getSerialNumber());
        jsonParams.put("lang", deviceInfo.getLanguage());
        // The map carries no pid, key or check value, only the user code, device ids, language and
        // the p value.
        jsonParams.put("p", "weather");
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jal", xorDecode(String.valueOf(jsonParams)))
                .build();

        Request request = new Request.Builder()
                .url(JalUdec() + ApiPaths.WEATHER)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .addHeader("User-Agent", "exampleapp_android_v10")
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Errors are posted to the main looper so the captured listener is always called
                // on the main thread, matching the success path.
                new Handler(Looper.getMainLooper()).post(() -> weatherListener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String dataString = xorDecode(response.body().string());
                    try {
                        // An empty reply makes the JSONArray constructor throw, and an empty array
                        // makes getJSONObject(0) throw; both end in the catch, which prints the
                        // trace and tells the listener nothing.
                        JSONArray array = new JSONArray(dataString);
                        // The first element is turned back into JSON text so Jackson can bind it
                        // to Query; any further elements are ignored.
                        Query query = new ObjectMapper().readValue(array.getJSONObject(0).toString(), Query.class);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            weatherListener.onSuccess(query);
                            weatherListener.onComplete();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                    // The unread body is closed, then onFailure posts the HTTP error to the
                    // captured listener on the main thread.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Builds the subtitle list for one VOD detail object; optJSONArray returns null when the key
     * is missing or not an array, and the null check in the loop condition turns that into an
     * empty list instead of an exception.
     */
    private static List<Subtitle> parseSubtitles(JSONObject vodInfoJson) throws org.json.JSONException {
        List<Subtitle> subtitles = new ArrayList<>();
        JSONArray array = vodInfoJson.optJSONArray("subtitles");
        for (int i = 0; array != null && i < array.length(); i++) {
            Subtitle subtitle = new Subtitle();
            subtitle.setId(array.getJSONObject(i).getString("id"));
            // The subtitle's "name" field is stored as its language; each element must carry id,
            // name and link, or getString throws and the whole VOD detail parse fails.
            subtitle.setLanguage(array.getJSONObject(i).getString("name"));
            subtitle.setLink(array.getJSONObject(i).getString("link"));
            subtitles.add(subtitle);
        }
        return subtitles;
    }
}
