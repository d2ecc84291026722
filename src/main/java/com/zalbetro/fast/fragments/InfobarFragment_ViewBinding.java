package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

import binding.ViewUtils;

/**
 * Binds every infobar view as required. updateChannelInfo does not null-check the name, number,
 * category or logo views, so it relies on them being set here.
 */
public class InfobarFragment_ViewBinding implements Unbinder {

    public InfobarFragment_ViewBinding(final InfobarFragment target, View source) {
        target.infobarChannelNumber = ViewUtils.findRequiredViewAsType(source, R.id.infobar_channel_number, "field 'infobarChannelNumber'", TextView.class);
        target.infobarChannelLogo = ViewUtils.findRequiredViewAsType(source, R.id.infobar_channel_logo, "field 'infobarChannelLogo'", ImageView.class);
        target.infobarChannelName = ViewUtils.findRequiredViewAsType(source, R.id.infobar_channel_name, "field 'infobarChannelName'", TextView.class);
        target.infobarLanguageCategory = ViewUtils.findRequiredViewAsType(source, R.id.infobar_language_category, "field 'infobarLanguageCategory'", TextView.class);
        target.infobarTime = ViewUtils.findRequiredViewAsType(source, R.id.infobar_time, "field 'infobarTime'", TextClock.class);
        target.infobarDay = ViewUtils.findRequiredViewAsType(source, R.id.infobar_day, "field 'infobarDay'", TextClock.class);
        target.infobarDate = ViewUtils.findRequiredViewAsType(source, R.id.infobar_date, "field 'infobarDate'", TextClock.class);
    }

}
