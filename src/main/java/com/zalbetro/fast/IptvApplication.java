/*
 * Sets up process-wide state when the app starts. onCreate stores this instance and its context in
 * static fields, sets the default Calligraphy font, loads five shared Typefaces from assets, and
 * then initialises the DBFlow database and the Universal Image Loader singleton. Activities add
 * themselves to an in-memory list through registerActivity, so that exitApp can finish each of
 * them before it ends the process.
 */
package com.zalbetro.fast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class IptvApplication extends MultiDexApplication {
    /**
     * Written by the activities' device detection as "TV", "Mobile" or "TaborBox". It stays empty
     * until one of them runs.
     */
    public static String deviceType = "";
    /**
     * Assigned in onCreate, so getAppContext returns null if it is read before the application has
     * been created.
     */
    public static Context appContext;
    private static IptvApplication instance;
    /**
     * Keeps strong references to registered activities until unregisterActivity removes them. Null
     * activities are never added.
     */
    private List<Activity> activities = new ArrayList<>();
    public static Typeface mediumFont,semiboldFont,displayFont,regularFont,boldFont;

    /****************  get the application context  ***************/
    public static Context getAppContext() {
        return appContext;
    }

    /****************  get the instance  ***************/
    public static IptvApplication getInstance() {
        return instance;
    }

    /****************  register activity  ***************/
    public void registerActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    /****************  unregister activity  ***************/
    public void unregisterActivity(Activity activity) {
        // ArrayList.remove drops only the first matching entry, so an activity registered twice is
        // still listed once afterwards.
        activities.remove(activity);
    }
    /****************  exit app  ***************/
    public void exitApp() {
        for (Activity activity : activities) {
            if (null != activity) {
                activity.finish();
            }
        }
        // finish only schedules each activity's teardown, so System.exit ends the process with
        // status 0 without waiting for that teardown.
        System.exit(0);
    }

    /***************init database************************/
    public void initDatabase() {
        FlowManager.init(this);
    }

    /**
     * Hard-wired to false, so no caller can switch debug behaviour on at runtime.
     */
    public boolean isDebugMode(){
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;

        //initialize calligraphy
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/marlowar.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

         // These loads go through getAppContext, which works here only because appContext was
         // assigned a few lines above.
         displayFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/marlowar.ttf");

        regularFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/source_sans_pro_regular.ttf");
        boldFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/source_sans_pro_bold.otf");
        semiboldFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/oswald_semibold.ttf");
        mediumFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/oswald_medium.ttf");


        initDatabase();
        initImageLoader(getApplicationContext());
    }

    public static void initImageLoader(Context context) {
        // LIFO makes the most recently queued image request run first. Denying multiple sizes
        // keeps one decoded size per URI in the memory cache, and disk cache files are named by
        // the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

}
