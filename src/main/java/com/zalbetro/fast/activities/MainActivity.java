/*
 * Runs the main browsing screen. onCreate initialises the P2P engine, registers with
 * IptvApplication, detects the device type, binds the detail views, applies the saved language and
 * requests permissions. initViews starts content loading, passes the login extra from the intent
 * to requestManager, resets settings and compares versions to decide whether to check for an
 * update. Focus, selection, click, radio and scroll events are forwarded to the FocusHandler,
 * ItemClickHandler and ButtonClickHandler singletons. Back presses are first checked against the
 * open detail or menu fragments, and everything else goes to KeyEventHandler. An accepted update
 * is downloaded by ApkDownloader, which reports through downloadHandler messages that drive a
 * progress dialog and then open the package installer.
 */
package com.zalbetro.fast.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import utils.Analytics;
import utils.LocaleHelper;

import app.nav.ContentLoader;
import app.nav.SettingsNavigator;
import network.Callback;
import app.request.RequestBase;
import app.ui.BaseActivity;

import update.ApkDownloader;
import update.StorageUtils;

import com.cdnbye.core.p2p.P2pConfig;
import com.cdnbye.core.utils.LogLevel;
import com.cdnbye.sdk.P2pEngine;
import com.zalbetro.fast.IptvApplication;
import com.zalbetro.fast.R;
import com.zalbetro.fast.api.RequestManager;
import com.zalbetro.fast.fragments.SeriesDetailFragment;
import com.zalbetro.fast.fragments.VodDetailFragment;
import com.zalbetro.fast.models.vod.Vod;
import com.zalbetro.fast.models.vodinfo.VodInfo;

import controllers.ButtonClickHandler;
import controllers.FocusHandler;
import controllers.ItemClickHandler;
import controllers.KeyEventHandler;

import config.AppConstants;

import dialogs.DialogHelper;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

import okhttp3.Request;

public class MainActivity extends BaseActivity{
    private Context activityContext;
    private ProgressDialog progressDialog;
    /**
     * The request code sent with the permission request. onRequestPermissionsResult does not
     * compare against it.
     */
    private int permissionRequestCode = 1;
    /**
     * Filled by getAppVersion from the package's versionName. It stays null if that lookup fails.
     */
    private String  appVersion;
    private ApkDownloader apkDownloader;
    /**
     * Holds the semicolon-separated fields of the update response. Index 0 is the build tag
     * checked against this app, index 1 the version, and index 3 the APK URL.
     */
    private String[] updateInfo;


    private TextView titleText;
    private ImageView backgroundImage;
    private TextView  descriptionText;
    private TextView  durationText;
    private RatingBar ratingBar;
    private TextView  mpaaText;
    private TextView  yearText;


    private ImageView logoImage;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initViews() {

        ContentLoader contentLoader = ContentLoader.getInstance(activity);
        contentLoader.release();
        contentLoader.loadContent();

        // The login payload arrives in the "LOGINJAL" intent extra and goes to
        // requestManager.parseLogin. If the extra is missing, null is passed.
        String macLogin = this.getIntent().getStringExtra("LOGINJAL");
        ((BaseActivity) activity).requestManager.parseLogin(macLogin);

        SettingsNavigator settingsNavigator = SettingsNavigator.getInstance(activity);
        settingsNavigator.resetSettings(true);
        getAppVersion(activity);
        // The stored "verforup" string loses its dots and gains a leading "0" before parsing. So
        // "1.2.3" becomes 123, and an empty stored value becomes 0.
        int serverVersion = Integer.parseInt(("0" + ((BaseActivity) activity).dataLoader.readString("verforup")).replace(".", ""));
        // Relies on the getAppVersion call above having set appVersion, so these two steps must
        // stay in this order.
        int appVersionNumber = Integer.parseInt(appVersion.replace(".", ""));


        // Only a locally stored newer version starts the network check, and checkForUpdate then
        // compares against the server's own response.
        if (serverVersion > appVersionNumber){
            checkForUpdate();
        }
    }

    /**
     * From API 23, a single check on READ_PHONE_STATE decides whether all three permissions are
     * requested. A denial is handled in onRequestPermissionsResult.
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        }
    }


    /**
     * Fills the detail panel from the VodInfo currently selected in appState. The view updates are
     * posted to the main looper, so any thread can call this.
     */
    public void showVodDetail() {


     // Declared final so the posted Runnable can capture it. The selection is read now, not when
     // the Runnable runs.
     final   VodInfo vodInfo = ((BaseActivity) activity).appState.getSelectedVodInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                durationText.setText(vodInfo.getDuration());
                // The rate is halved for the star bar, so a rate of "7.4" shows 3.7 stars. An
                // empty rate leaves the previous rating in place.
                if(!vodInfo.getRate().equals("")){
                    ratingBar.setRating(Float.parseFloat(vodInfo.getRate())/2);
                }
                // The background image uses getBack and falls back to this thumbnail picture when
                // getBack is empty.
                String thumb = vodInfo.getPicture();
                String background = vodInfo.getBack();
                String logoPath = vodInfo.getvod_logo();

                titleText.setText(vodInfo.getName());
                descriptionText.setText(vodInfo.getDescription());
                yearText.setText(vodInfo.getYear());
                // An empty MPAA value hides the label entirely instead of showing blank text.
                if(vodInfo.getmpaa().equals("")) {
                    mpaaText.setVisibility(View.GONE);
                }else{
                    mpaaText.setVisibility(View.VISIBLE);
                    mpaaText.setText(vodInfo.getmpaa());
                }


                (background.equals("") ? Picasso.with(activity).load(thumb) : Picasso.with(activity).load(background))
                        .fit().into(backgroundImage);
                // With a logo, the title is made INVISIBLE, which keeps its layout space, and the
                // logo image is loaded instead. Without one, the title shows and the logo view is
                // removed from the layout.
                if(!vodInfo.getvod_logo().equals("")){
                    titleText.setVisibility(View.INVISIBLE);
                    titleText.setText("111");
                    logoImage.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(logoPath).into(logoImage);
                }else{
                    titleText.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void onRadioGroupChanged(RadioGroup parent, int checkedId) {
        ButtonClickHandler.getInstance(activity).onRadioChecked(parent, checkedId);
    }




    /**
     * Picks the first entry of sharedObject's VOD list, marks it as selected in appState, and then
     * asks requestManager for its detail.
     */
    public void playFirstVod() {
        Vod vod = ((BaseActivity) activity).sharedObject.getVods().get(0);
        ((BaseActivity) activity).appState.setSelectedVod(vod);
        ((BaseActivity) activity).requestManager.loadVodDetail(vod, 0);
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus, int position) {
        FocusHandler.getInstance(activity).onFocusChanged(view, hasFocus,position);
    }

    /**
     * Uses the same classification as the login screen, but the temporary WebView is destroyed as
     * soon as its user agent has been read.
     */
    public void detectDeviceType(){
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            IptvApplication.deviceType = "TV";
        }else{
            WebView webView = new WebView(this);
            webView.layout(0,0,0,0);
            WebSettings webSettings = webView.getSettings();
            String userAgent = webSettings.getUserAgentString();
            webView.destroy();
            if (userAgent.contains("Android") && userAgent.contains("Mobile")){
                IptvApplication.deviceType = "Mobile";
            }else {
                IptvApplication.deviceType = "TaborBox";
            }
        }
    }



    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        ItemClickHandler.getInstance(activity).onItemSelected(adapterView, view, position,id);
    }

    /**
     * Also stores the result in appVersion, which initViews and the update check depend on. On
     * failure the exception is logged and the previous value of appVersion is returned.
     */
    public String getAppVersion(Context context){//获取版本号
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        }catch (Exception e){
            Log.i("TAG", "EEE="+e);
        }
        return appVersion;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ItemClickHandler.getInstance(activity).onItemClick(adapterView, view, position,id);
    }

    /**
     * Radio buttons inside a category go to selectCategoryRadio, while changes to a whole group go
     * to onRadioChecked.
     */
    @Override
    public void onRadioChanged(RadioButton button, boolean checked, int buttonCode) {
        ButtonClickHandler.getInstance(activity).selectCategoryRadio(button, checked,buttonCode);
    }

    @Override
    public void onTextChanged(View sender, String text) {
        // Button events are ignored until sharedObject reports loading as done with the exact
        // string "true".
        String loadingDone = ((BaseActivity) activity).sharedObject.getDone();
        if ("true".equals(loadingDone)){
            ButtonClickHandler.getInstance(activity).onButtonClick(sender, text);
        }
    }

    @Override
    public void onScrollChanged(View view, int position, int sender) {
        FocusHandler.getInstance(activity).onScrollChanged(view,position,sender);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P2pConfig config = new P2pConfig.Builder()
                .logEnabled(true) // 是否开启调试日志
                .logLevel(LogLevel.DEBUG) // 调试日志等级
                .p2pEnabled(Boolean.TRUE) //是否开启P2P
                .waitForPeer(true) // 是否等待节点连上才请求数据
                .build();
        String key = "YOUR_P2P_TOKEN";
        // init receives this activity, the key string above and the config just built, and runs
        // before the layout is set.
        P2pEngine.init(this, key, config);

        setContentView(R.layout.activity_main);
        IptvApplication.getInstance().registerActivity(this);
        activityContext = this;
        detectDeviceType();
        // The locale is built here, but it is applied only further down, after the detail views
        // are bound.
        Locale newLocale = new Locale(Analytics.getLanguage(this));
        titleText = findViewById(R.id.lastTitle);
        descriptionText = findViewById(R.id.lastDesc);
        durationText = findViewById(R.id.vod_detail_duration);
        ratingBar = findViewById(R.id.vod_detail_rate);

        mpaaText = findViewById(R.id.vod_detail_mpaa);
        yearText = findViewById(R.id.vod_detail_year);

        logoImage = findViewById(R.id.logo_last_image);



        LocaleHelper.applyLocale(activityContext, newLocale);
        requestPermissions();
        backgroundImage = findViewById(R.id.JalBackMain);
    }


    /**
     * Created with the no-argument Handler during construction, so messages are handled on the
     * main thread. From the cases below, code 1 sets the dialog's range to 100, 2 updates
     * progress, 3 finishes with the install, and 4 reports failure.
     */
    private Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    progressDialog.setMax(100);
                    break;
                case 2:
                    // Progress is the downloaded fraction as a percentage, truncated to an int.
                    // For example, 3,500,000 of 7,000,000 bytes gives 0.5, which becomes 50.
                    float rate = (float)apkDownloader.getDownloadedSize() / apkDownloader.getTotalSize();
                    int progress = (int)(rate *100);
                    progressDialog.setProgress(progress);
                    break;
                case 3:
                    progressDialog.dismiss();
                    Toast.makeText(activity,R.string.down_success,Toast.LENGTH_LONG).show();
                    String fileName = StorageUtils.getApkPath(activity);
                    Uri uri = null;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(activity, "com.zalbetro.fast.fileprovider", new File(fileName));
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        uri = Uri.parse("file://" + fileName);
                    }
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    // This screen closes once the installer has been launched.
                    finish();
                    break;
                case 4:
                    progressDialog.dismiss();
                    Toast.makeText(activity,R.string.down_failed,Toast.LENGTH_LONG).show();
                    break;
                default:break;
            }
        }
    };

    /**
     * progressDialog must already exist when this runs. The update dialog's click handler calls
     * createProgressDialog just before it.
     */
    private void downloadApk(String url){
        progressDialog.show();
        String fileName = StorageUtils.getApkPath(activity);
        Log.i("TAG", fileName);
        // The downloader receives the URL, downloadHandler for its progress messages, the value 1,
        // and the target path from StorageUtils. start then runs the download.
        apkDownloader = new ApkDownloader(url,downloadHandler,1,fileName);
        apkDownloader.start();
    }

    private void createProgressDialog() {
        // A fresh dialog is built for each accepted update. Its horizontal style shows the
        // percentage that message 2 sets.
        progressDialog = new ProgressDialog(activity, R.style.update_dialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.down_apk));
        progressDialog.setIndeterminate(false);
        // The user cannot cancel the dialog, so it stays open until message 3 or 4 dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests the update descriptor with a fixed User-Agent header. The response is handled
     * asynchronously in the callback below, and failures are only logged.
     */
    private void checkForUpdate(){
        new RequestBase.RequestBuilder()
                .setUrl(RequestManager.JalUdec() + AppConstants.UPDATE_PATH)
                .addHeader("User-Agent", "nimbus_android_v10")

                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Request request, Exception exception) {
                        Log.e("Marlow_onError","checkUpdate_e = "+exception.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The response is split before the empty check, so an empty body gives one
                        // empty field and is then skipped.
                        updateInfo = result.split(";");
                        if (!result.equals("")) {
                            try {
                                // Versions are compared with their dots removed. For example, a
                                // response version of "2.1.0" gives 210, which beats 200 for an
                                // installed "2.0.0" and leads to the dialog.
                                int updateVersion = Integer.parseInt(updateInfo[1].replace(".", ""));
                                int appVersionNumber = Integer.parseInt(appVersion.replace(".", ""));
                                if (updateVersion > appVersionNumber) {
                                    // Only a response whose first field carries this build's tag
                                    // is acted on. Any other tag is dropped without a message.
                                    if (updateInfo[0].equals("zalbetro_v10")) {
                                        DialogHelper.getInstance().showUpdateDialog(activity, R.string.has_update_app, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                createProgressDialog();
                                                // The fourth field is trimmed because split leaves
                                                // surrounding whitespace, such as a trailing
                                                // newline, attached to it.
                                                downloadApk(updateInfo[3].trim());
                                                dialog.dismiss();
                                            }
                                        }, new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                            }
                                        });
                                    }
                                }
                            }catch (Exception e) {
                                // A response with too few fields, or a version that is not a
                                // number, lands here and is only logged.
                                Log.i("MarlowActivate", "e=="+e);
                                }
                            }
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is READ_PHONE_STATE because it comes first in
        // the requested array. An empty result array, which the platform delivers when the request
        // is interrupted, also exits the app.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
            //if no permission,then quit app
            IptvApplication.getInstance().exitApp();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @SuppressLint({"CheckResult", "ResourceType"})
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // back function
        if(keyCode == KeyEvent.KEYCODE_BACK ){

        // Back is resolved in priority order: a VOD detail that is open while playing returns to
        // its details view, an open series detail handles back itself, and an attached main menu
        // asks the user to confirm exiting. Each case passes KEYCODE_UNKNOWN to the superclass, so
        // the default back action does not run.
        Fragment mainMenuFragment =  preferences.findFragment("fragment_menu");
            VodDetailFragment vodDetailFragment =  (VodDetailFragment)((BaseActivity) activity).preferences.findFragment("fragment_vod_detail");
            SeriesDetailFragment seriesDetailFragment =  (SeriesDetailFragment)((BaseActivity) activity).preferences.findFragment("fragment_series_detail");

        if (vodDetailFragment != null & ((BaseActivity) activity).appState.isDetailOpen() && ((BaseActivity) activity).appState.isPlaying()){
            vodDetailFragment.showDetailsView();
            return super.onKeyUp(KeyEvent.KEYCODE_UNKNOWN,event);

        }
        if (seriesDetailFragment != null & ((BaseActivity) activity).appState.isDetailOpen()){
            seriesDetailFragment.handleBackPressed();
            return super.onKeyUp(KeyEvent.KEYCODE_UNKNOWN,event);
            }
        if (mainMenuFragment != null && mainMenuFragment.isAdded()){

                DialogHelper.getInstance().showExitDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming finishes this activity. The negative and cancel listeners do
                        // nothing, so the screen stays as it is.
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            return super.onKeyUp(KeyEvent.KEYCODE_UNKNOWN,event);
            }
        }
        // Every other key reaches KeyEventHandler. That includes back when none of the cases above
        // applied, and since the superclass then gets the real key code, its default back action
        // still runs.
        KeyEventHandler.getInstance(activity).onKeyDispatch(keyCode, event);

        return super.onKeyUp(keyCode, event);

    }

}
