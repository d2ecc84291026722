package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

import binding.ViewUtils;

/**
 * Binds every header view as required. No listeners are attached, so the header only displays
 * data.
 */
public class HeaderFragment_ViewBinding implements Unbinder {

    public HeaderFragment_ViewBinding(final HeaderFragment target, View source) {
        // setHeaderBackground needs this container to be bound before it is called.
        target.headerFragmentContainer = ViewUtils.findRequiredViewAsType(source, R.id.header_fragment_container, "field 'headerFragmentContainer'", ConstraintLayout.class);
        target.headerLanguage = ViewUtils.findRequiredViewAsType(source, R.id.header_language, "field 'headerLanguage'", TextView.class);
        target.weatherText = ViewUtils.findRequiredViewAsType(source, R.id.weather_text, "field 'weatherText'", TextView.class);
        target.weatherIcon = ViewUtils.findRequiredViewAsType(source, R.id.weather_icon, "field 'weatherIcon'", ImageView.class);
        target.networkIcon = ViewUtils.findRequiredViewAsType(source, R.id.network_icon, "field 'networkIcon'", ImageView.class);
        target.time = ViewUtils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextClock.class);
        target.day = ViewUtils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextClock.class);
        target.date = ViewUtils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextClock.class);
    }

}
