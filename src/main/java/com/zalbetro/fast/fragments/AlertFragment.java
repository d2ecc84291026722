/*
 * Sets up an alert panel. initViews looks up the header, the message and the close button, and
 * fills them with text from string resources. It colours them according to alertType. A close
 * click goes to the shared clickListener, tagged with this fragment's title.
 */
package com.zalbetro.fast.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalbetro.fast.R;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

public class AlertFragment extends BaseFragment{

    /**
     * These are filled in by initViews, so they are null until it has run.
     */
    public ConstraintLayout root;
    public TextView headerView, messageView;
    public ImageButton closeButton;
    /**
     * These fields are public, but initViews overwrites both with resource strings, so any value
     * assigned before initViews is replaced.
     */
    public String message, headerText;
    // 1 success, 2 warning, 3 danger, 4 info
    private int alertType = 3;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alert;
    }

    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.navigationLocked = false;
        // Kept in the base-class field so that other members can reach the inflated layout.
        rootView = view;
        // This title is the tag passed to clickListener when the close button is pressed, so the
        // listener can tell the alert apart from other fragments.
        title = "fragment_alert";
        root = rootView.findViewById(R.id.fragment_alert);
        headerView = rootView.findViewById(R.id.alert_header);
        closeButton = rootView.findViewById(R.id.alert_close_button);
        messageView = rootView.findViewById(R.id.alert_message);
        headerText = hostActivity.getResources().getString(R.string.alert);
        message = hostActivity.getResources().getString(R.string.error_head);
        // alertType starts at 3, so the danger colours are applied. A value outside 1 to 4 would
        // match no case and leave the layout's own colours in place.
        switch (alertType) {
            case 1:
                root.setBackgroundResource(R.color.alert_success_background);
                headerView.setBackgroundResource(R.color.alert_success_header_background);
                // The header and the message get the same text colour in each branch. Only the
                // root background and the header background differ.
                messageView.setTextColor(hostActivity.getResources().getColor(R.color.alert_success_text));
                headerView.setTextColor(hostActivity.getResources().getColor(R.color.alert_success_text));
                break;
            case 2:
                root.setBackgroundResource(R.color.alert_warning_background);
                headerView.setBackgroundResource(R.color.alert_warning_header_background);
                messageView.setTextColor(hostActivity.getResources().getColor(R.color.alert_warning_text));
                headerView.setTextColor(hostActivity.getResources().getColor(R.color.alert_warning_text));
                break;
            case 3:
                root.setBackgroundResource(R.color.alert_danger_background);
                headerView.setBackgroundResource(R.color.alert_danger_header_background);
                messageView.setTextColor(hostActivity.getResources().getColor(R.color.alert_danger_text));
                headerView.setTextColor(hostActivity.getResources().getColor(R.color.alert_danger_text));
                break;
            case 4:
                root.setBackgroundResource(R.color.alert_info_background);
                headerView.setBackgroundResource(R.color.alert_info_header_background);
                messageView.setTextColor(hostActivity.getResources().getColor(R.color.alert_info_text));
                headerView.setTextColor(hostActivity.getResources().getColor(R.color.alert_info_text));
                break;
        }
        messageView.setText(message);
        headerView.setText(headerText);
        // The close button does not remove the fragment itself; it only reports the click, passing
        // the clicked view and the title.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onTextChanged(v, title);
            }
        });
    }

    /**
     * This is left empty because all the view work happens in initViews.
     */
    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }
}
