package com.zalbetro.fast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import c5.j0_2;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

import n0.b_2;

import o7.c_2;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class IptvApplication extends b_2 {
    public static String deviceType = "";
    public static Context appContext;
    private static IptvApplication instance;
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
    /****************  exit app  ***************/
    public void exitApp() {
        for (Activity activity : activities) {
            if (null != activity) {
                activity.finish();
            }
        }
        System.exit(0);
    }

    /***************init database************************/
    public void initDatabase() {
        FlowManager.init(this);
    }

    public boolean isDebugMode(){
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        getApplicationContext();

        j0_2.c0(this,"IptvApplication");
        //initialize calligraphy
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/marlowar.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

         displayFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/marlowar.ttf");

        regularFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/source_sans_pro_regular.ttf");
        boldFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/source_sans_pro_bold.otf");
        semiboldFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/oswald_semibold.ttf");
        mediumFont = Typeface.createFromAsset(getAppContext().getAssets(),  "fonts/oswald_medium.ttf");


        initDatabase();
        initImageLoader(getApplicationContext());
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .z(3)
                .u()
                .v(new c_2())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .A()
                .t();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

}
