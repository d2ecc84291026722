/*
 * Connects MenuFragment's ButterKnife annotations. It attaches a click listener to each of the six
 * section buttons, and collects the same buttons into buttonViews. All the work is done in the
 * constructor, and unbind does nothing.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbetro.fast.R;

public class MenuFragment_ViewBinding implements Unbinder {

  /**
   * findRequiredView throws if an id is absent from source. The description string names the
   * target method in that error.
   */
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    Utils.findRequiredView(source, R.id.button_tv, "method 'buttonClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            // castParam checks that the clicked view is a Button before handing it to buttonClick,
            // and fails if it is not.
            target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0,
                Button.class));
          }
        });
    Utils.findRequiredView(source, R.id.button_vod, "method 'buttonClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0,
                Button.class));
          }
        });
    Utils.findRequiredView(source, R.id.button_tvseries, "method 'buttonClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0,
                Button.class));
          }
        });
    Utils.findRequiredView(source, R.id.button_quran, "method 'buttonClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0,
                Button.class));
          }
        });
    Utils.findRequiredView(source, R.id.button_radio, "method 'buttonClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0,
                Button.class));
          }
        });
    Utils.findRequiredView(source, R.id.button_settings, "method 'buttonClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.buttonClick(Utils.castParam(p0, "doClick", 0, "buttonClick", 0,
                Button.class));
          }
        });
    // The list order is tv, vod, tvseries, quran, radio, settings, and this is the order onResume
    // walks when restoring focus. listFilteringNull drops null entries, though
    // findRequiredViewAsType already fails on missing views.
    target.buttonViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.button_tv, "field 'buttonViews'", Button.class), Utils.findRequiredViewAsType(source, R.id.button_vod, "field 'buttonViews'", Button.class), Utils.findRequiredViewAsType(source, R.id.button_tvseries, "field 'buttonViews'", Button.class), Utils.findRequiredViewAsType(source, R.id.button_quran, "field 'buttonViews'", Button.class), Utils.findRequiredViewAsType(source, R.id.button_radio, "field 'buttonViews'", Button.class), Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'buttonViews'", Button.class));
  }

  /**
   * Nothing is cleared here, so the bound list and the listeners stay attached to the fragment.
   */
  @Override
  public void unbind() {
  }
}
