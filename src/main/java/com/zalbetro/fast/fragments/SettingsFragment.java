/*
 * Shows the logged-in subscription from sharedObject and holds a field for a new code. The connect
 * button only reports the click to clickListener with this fragment's title. saveActiveCode stores
 * the typed code under "code" in dataLoader and then calls SettingsNavigator's applySettings with
 * false.
 */
package com.zalbetro.fast.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.login.Login;

import app.nav.SettingsNavigator;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import utils.Analytics;

/**
 * Settings screen: the current subscription details and a code field to activate again.
 */
public class SettingsFragment extends BaseFragment {
    private TextView subscriptionInfo;
    private EditText codeInput;
    private TextView statusMessage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void initViews(View view) {
        this.rootView = view;
        this.title = "fragment_settings";
        // Page index 6 identifies this screen to the base fragment.
        this.pageIndex = 6;
        subscriptionInfo = view.findViewById(R.id.settings_info);
        codeInput = view.findViewById(R.id.settings_code);
        statusMessage = view.findViewById(R.id.settings_message);
        view.findViewById(R.id.button_connect).setOnClickListener(v -> clickListener.onTextChanged(v, title));
        refreshSubscriptionInfo();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    public void saveActiveCode() {
        ((BaseActivity) hostActivity).dataLoader.saveString("code", codeInput.getText().toString());
        // The code is written first, so it is already stored when applySettings runs.
        SettingsNavigator.getInstance(hostActivity).applySettings(false);
    }

    public void refreshSubscriptionInfo() {
        // Runs on the UI thread, so it can be called after a background login reply.
        hostActivity.runOnUiThread(() -> {
            Login login = ((BaseActivity) hostActivity).sharedObject.getLogin();
            // With no login, the previous subscription text stays, but the status message below is
            // still refreshed.
            if (login != null) {
                subscriptionInfo.setText("Code: " + login.getUserCode()
                        + "\nStatus: " + login.getStatus()
                        + "\nPackage: " + login.getPackage()
                        + "\nStart date: " + login.getStartDate()
                        + "\nExpiry date: " + login.getExpireDate()
                        + "\nMonths: " + login.getMonths());
            }
            statusMessage.setText(Analytics.getStatusMessage(hostActivity));
        });
    }
}
