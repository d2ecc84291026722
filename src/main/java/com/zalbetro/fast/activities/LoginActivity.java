/*
 * Runs the activation screen. The user enters a code, dataLoader saves it, requestManager.login
 * sends it, and the result appears as a status message read from Analytics. onCreate detects the
 * device type, applies the saved language, asks for phone and storage permissions and binds the
 * views. If a code was saved earlier, it fills that code in and submits it at once, with no button
 * press. A looping background video plays behind the form, and the request manager's success and
 * error callbacks are posted to the main looper before they touch any views.
 */
package com.zalbetro.fast.activities;

import utils.Analytics;
import utils.LocaleHelper;

import android.Manifest;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.BaseActivity;
import callbacks.FavoriteCallback;
import app.ui.DeviceInfo;

import com.zalbetro.fast.IptvApplication;
import com.zalbetro.fast.R;
import com.zalbetro.fast.api.RequestManager;
import com.zalbetro.fast.fragments.BrowseFragment;
import com.zalbetro.fast.fragments.SettingsFragment;

import java.util.Locale;

public class LoginActivity extends BaseActivity{
    private EditText codeEditText;
    private TextView macAddressText;
    private TextView activationMessage;
    private View activationLayout;
    private View loadingView;
    private Button  activateButton;
    private Context loginContext;
    private VideoView backgroundVideo;
    private int permissionRequestCode = 1;

    String videoUrl= RequestManager.JalUdec()+"/MarBack.mp4";

    private void loadSavedCode() {
        String code = dataLoader.getCode();
        // A stored code equal to this ten-zero string is treated as no code, so the field stays
        // empty.
        if (!code.equals("0000000000")) {
            codeEditText.setText(code.toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newwlog;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Success and error take identical steps: hide the spinner and show the form again with the
     * message from Analytics.getStatusMessage, so the user can try again.
     */
    public void showActivationSuccess(){
        String channelToken = Analytics.getStatusMessage(activity);
        activationMessage.setText(channelToken);
        loadingView.setVisibility(View.GONE);
        activationMessage.setVisibility(View.VISIBLE);
        activationLayout.setVisibility(View.VISIBLE);
    }

    public void showActivationError(){
        String channelToken = Analytics.getStatusMessage(activity);
        activationMessage.setText(channelToken);
        loadingView.setVisibility(View.GONE);
        activationMessage.setVisibility(View.VISIBLE);
        activationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the field text under the "code" key, then starts activation with force set to false.
     */
    public void submitCode(){
        String text = codeEditText.getText().toString();
        if (text != null){
            ((BaseActivity) activity).dataLoader.saveString("code", codeEditText.getText().toString());
            activateDevice(false);
        }else{
            activationMessage.setText(text);
            loadingView.setVisibility(View.GONE);
            activationMessage.setVisibility(View.VISIBLE);
            activationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Build.VERSION.SDK is the string form of the API level. Above 22, permissions must be
     * requested at runtime. The request is skipped whenever READ_PHONE_STATE is already granted,
     * whatever the state of the two storage permissions.
     */
    public void requestPermissions() {
        int currentApiVersion = Integer.valueOf(Build.VERSION.SDK);
        if (currentApiVersion > 22) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        }
    }

    /**
     * The callback has to be installed on the shared requestManager before login runs, because the
     * result comes back through that listener. force is passed straight to login.
     */
    public void activateDevice(boolean force){
        FavoriteCallback activationCallback = new FavoriteCallback() {
            @Override
            public void onSuccess(Object category) {
                // If a settings fragment is attached, its subscription info is refreshed on the
                // callback's own thread, before the UI update is posted.
                SettingsFragment settingsFragment = (SettingsFragment) ((BaseActivity) activity).preferences.findFragment("fragment_settings");
                if (settingsFragment != null){
                    settingsFragment.refreshSubscriptionInfo();
                }
                // Views may only be changed on the main thread, so the handlers post to the main
                // looper rather than calling the view methods directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showActivationSuccess();
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showActivationError();
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        };
        ((BaseActivity)loginContext).requestManager.setListener(activationCallback);
        ((BaseActivity)loginContext).requestManager.login(force);
    }

    /**
     * TV UI mode wins. Otherwise a temporary WebView's user agent decides: one that contains both
     * "Android" and "Mobile" counts as "Mobile", and anything else, such as a typical tablet
     * agent, becomes "TaborBox".
     */
    public void detectDeviceType(){
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            IptvApplication.deviceType = "TV";
        }else{
            WebView webView = new WebView(this);
            webView.layout(0,0,0,0);
            WebSettings webSettings = webView.getSettings();
            String ua = webSettings.getUserAgentString();
            if (ua.contains("Android") && ua.contains("Mobile")){
                IptvApplication.deviceType = "Mobile";
            }else {
                IptvApplication.deviceType = "TaborBox";
            }
        }
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
    }

    @Override
    public void onRadioChanged(RadioButton button, boolean checked, int buttonCode) {

    }

    @Override
    public void onTextChanged(View sender, String text) {

    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus, int position) {

    }

    @Override
    public void onScrollChanged(View view, int position, int sender) {

    }

    @Override
    public void onRadioGroupChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newwlog);
        // Registering lets IptvApplication.exitApp finish this screen later.
        IptvApplication.getInstance().registerActivity(this);
        loginContext = this;

        detectDeviceType();
        
        // Builds the locale from the language code that Analytics.getLanguage returns and applies
        // it to this activity's context.
        Locale newLocale = new Locale(Analytics.getLanguage(this));
        LocaleHelper.applyLocale(loginContext, newLocale);

        requestPermissions();

        new BrowseFragment();

        backgroundVideo = (VideoView) findViewById(R.id.JalBack);
        codeEditText = (EditText) findViewById(R.id.code_editText);
        macAddressText = findViewById(R.id.mac_address);
        activationMessage = findViewById(R.id.activation_message);
        activationLayout = findViewById(R.id.activation_layout);
        loadingView = findViewById(R.id.loading);
        activateButton = (Button) findViewById(R.id.activate_btn);

        // Must run after codeEditText is bound, because it fills the field that the auto-submit
        // check below reads.
        loadSavedCode();

        activationLayout.setVisibility(View.VISIBLE);

        DeviceInfo deviceInfo = DeviceInfo.getInstance(loginContext);
        // The label shows DeviceInfo's MAC address after a "Mac " prefix.
        macAddressText.setText("Mac " + deviceInfo.getMacAddress());

        // A non-empty saved code triggers activation straight away and skips the 8-character check
        // the button applies. The form is hidden and the spinner shown until a result handler
        // restores them.
        String text = codeEditText.getText().toString();
        // Initialised before submitCode can run, so it is ready when the result handlers call
        // Analytics.getStatusMessage.
        Analytics.init(loginContext);
        if (!text.matches("")){
            activationLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            submitCode();
        }

        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String code = codeEditText.getText().toString();
                    // Short codes are rejected locally and no request is sent. For example,
                    // "1234567" shows the prompt, while "12345678" hides the form and is
                    // submitted.
                    if(code.matches("") || code.length() < 8){
                        activationMessage.setVisibility(View.VISIBLE);
                        activationMessage.setText("Please enter valid Nimbus code");
                    }else{
                        activationLayout.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        submitCode();
                    }

            }
        });


        // The static background drawable covers the VideoView until the first frame renders, and
        // the info listener below then clears it.
        backgroundVideo.setBackgroundResource(R.drawable.background_log);
        Uri vidUri = Uri.parse(videoUrl);
        // The URI is built from RequestManager.JalUdec() plus the clip's file name, so the video
        // is streamed rather than read from app resources.
        backgroundVideo.setVideoURI(vidUri);
        backgroundVideo.start();
        backgroundVideo.setOnInfoListener(new MediaPlayer.OnInfoListener(){

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    backgroundVideo.setBackgroundResource(0);
                    // Returning true marks the rendering-start event as handled. Every other info
                    // code returns false and is left to the player.
                    return true;
                }
                return false;
            }
        });

        // play video forever
        backgroundVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Looping is set once the player is prepared, so the clip restarts by itself
                // instead of stopping at its end.
                mp.setLooping(true);
            }
        });

        // Puts focus on the code field so a remote or keyboard can type into it at once.
        codeEditText.setFocusable(true);
        codeEditText.requestFocus();

    }


}
