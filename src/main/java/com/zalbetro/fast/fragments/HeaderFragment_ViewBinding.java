/*
 * Fills each of HeaderFragment's eight view fields from the source layout by id. Each lookup is
 * typed and required, and fails with the quoted field name when the id is missing or the view has
 * another type. No listeners are attached, and unbind clears nothing, so the fragment keeps its
 * view references afterwards.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

import butterknife.internal.Utils;

public class HeaderFragment_ViewBinding implements Unbinder {

    public HeaderFragment_ViewBinding(final HeaderFragment target, View source) {
        target.headerFragmentContainer = Utils.findRequiredViewAsType(source, R.id.header_fragment_container, "field 'headerFragmentContainer'", ConstraintLayout.class);
        target.headerLanguage = Utils.findRequiredViewAsType(source, R.id.header_language, "field 'headerLanguage'", TextView.class);
        target.weatherText = Utils.findRequiredViewAsType(source, R.id.weather_text, "field 'weatherText'", TextView.class);
        target.weatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_icon, "field 'weatherIcon'", ImageView.class);
        target.networkIcon = Utils.findRequiredViewAsType(source, R.id.network_icon, "field 'networkIcon'", ImageView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextClock.class);
        target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextClock.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextClock.class);
    }

    @Override
    public void unbind() {
    }
}
