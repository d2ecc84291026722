/*
 * Fills InfobarFragment's seven view fields, four text or image views and three clocks, from the
 * source layout by id. Each lookup is typed and required, and fails with the quoted field name
 * when the id is missing or the view has another type. No listeners are set, and unbind clears
 * nothing, so the fields still point at the views afterwards.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

import butterknife.internal.Utils;

public class InfobarFragment_ViewBinding implements Unbinder {

    public InfobarFragment_ViewBinding(final InfobarFragment target, View source) {
        target.infobarChannelNumber = Utils.findRequiredViewAsType(source, R.id.infobar_channel_number, "field 'infobarChannelNumber'", TextView.class);
        target.infobarChannelLogo = Utils.findRequiredViewAsType(source, R.id.infobar_channel_logo, "field 'infobarChannelLogo'", ImageView.class);
        target.infobarChannelName = Utils.findRequiredViewAsType(source, R.id.infobar_channel_name, "field 'infobarChannelName'", TextView.class);
        target.infobarLanguageCategory = Utils.findRequiredViewAsType(source, R.id.infobar_language_category, "field 'infobarLanguageCategory'", TextView.class);
        target.infobarTime = Utils.findRequiredViewAsType(source, R.id.infobar_time, "field 'infobarTime'", TextClock.class);
        target.infobarDay = Utils.findRequiredViewAsType(source, R.id.infobar_day, "field 'infobarDay'", TextClock.class);
        target.infobarDate = Utils.findRequiredViewAsType(source, R.id.infobar_date, "field 'infobarDate'", TextClock.class);
    }

    @Override
    public void unbind() {
    }
}
