/*
 * Runs the channel info bar: number, logo, name, a language and category line, and three clocks.
 * Setting up the views only records the title and root view and clears overlayVisible. The content
 * is filled later, when another part of the program calls updateChannelInfo. That method reads the
 * selected channel from appState, sets the clock time zones and texts, and loads the logo with
 * Picasso, falling back to a placeholder image.
 */
package com.zalbetro.fast.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.BindView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.channel.Channel;

import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.TimeZone;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

public class InfobarFragment extends BaseFragment {

    @BindView(R.id.infobar_channel_number)
    TextView infobarChannelNumber;
    @BindView(R.id.infobar_channel_logo)
    ImageView infobarChannelLogo;
    @BindView(R.id.infobar_channel_name)
    TextView infobarChannelName;
    @BindView(R.id.infobar_language_category)
    TextView infobarLanguageCategory;
    @BindView(R.id.infobar_time)
    TextClock infobarTime;
    @BindView(R.id.infobar_day)
    TextClock infobarDay;
    @BindView(R.id.infobar_date)
    TextClock infobarDate;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_infobar;
    }

    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.overlayVisible = false;
        this.title = "fragment_infobar";
        this.rootView = view;
    }

    @Override
    public void setupViews(View view, Bundle bundle) { }

    /**
     * Refreshes the clocks and the channel details from appState's current channel. Any exception,
     * including a null channel, is logged, and the fields after the failing step stay unchanged.
     */
    public void updateChannelInfo()
    {
        try {
            Configuration configuration = getResources().getConfiguration();
            Locale locale = configuration.locale;
            // The default zone's ID is passed to every clock.
            String timezoneName = TimeZone.getDefault().getID();
            // With the null checks, the time zone step still completes when a clock is not bound.
            if (infobarDay != null)
                infobarDay.setTimeZone(timezoneName);
            if (infobarDate != null)
                infobarDate.setTimeZone(timezoneName);
            if (infobarTime != null)
                infobarTime.setTimeZone(timezoneName);

            Channel channel = ((BaseActivity) hostActivity).appState.getSelectedChannel();

            infobarChannelNumber.setText(String.valueOf(channel.getNumber()));

            // header_text is formatted with the language as its first argument and the category as
            // its second.
            infobarLanguageCategory.setText(getString(R.string.header_text,channel.getLanguage() ,channel.getCategory()));

            infobarChannelName.setText(channel.getName());

            String iconUrl = channel.getLogo();

            // A null or empty logo, or the literal "n/A", counts as no logo and goes to the
            // placeholder branch.
            if (iconUrl != null && !iconUrl.equals("") && !iconUrl.equals("n/A")) {
                // Whitespace around the URL is removed before it is loaded.
                iconUrl = iconUrl.trim();
                // The placeholder shows while the logo loads and also stays if the load fails.
                Picasso.with(hostActivity)
                        .load(iconUrl)
                        .placeholder(R.drawable.ic_channel_icon_placeholder)
                        .error(R.drawable.ic_channel_icon_placeholder)
                        .into(infobarChannelLogo);
            } else {
                // The placeholder is loaded through Picasso as well, so it replaces any logo left
                // from a previous channel.
                Picasso.with(hostActivity)
                        .load(R.drawable.ic_channel_icon_placeholder)
                        .into(infobarChannelLogo);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
