/*
 * Fills ActionsFragment's view fields from the source layout by id and attaches the click
 * handling. Each of the four buttons is found as a required view, cast to ImageButton and given a
 * DebouncedClickListener, whose onDebouncedClick forwards the clicked view to target.buttonClick.
 * The two labels are bound without listeners. A required lookup or cast fails with the quoted
 * field description when the id is missing or the view has another type.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

import app.util.DebouncedClickListener;
import butterknife.internal.Utils;

public class ActionsFragment_ViewBinding implements Unbinder {

    public ActionsFragment_ViewBinding(final ActionsFragment target, View source) {
        View view;
        // The found view is kept in view so that the listener below goes onto the same button; the
        // quoted text names the field and method in the error when the id is absent.
        target.toggleFavorite = Utils.castView(view = Utils.findRequiredView(source, R.id.toggle_favorite, "field 'toggleFavorite' and method 'buttonClick'"), R.id.toggle_favorite, "field 'toggleFavorite'", ImageButton.class);
        (view).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p) {
                // castParam casts the clicked view to ImageButton; its strings only label the
                // error if that cast fails.
                target.buttonClick(
                        Utils.castParam(p, "doClick", 0, "buttonClick", 0, ImageButton.class));
            }
        });

        target.toggleFavoriteText = Utils.findRequiredViewAsType(source, R.id.toggle_favorite_txt, "field 'toggleFavoriteText'", TextView.class);

        target.changeLanguage = Utils.castView(view = Utils.findRequiredView(source, R.id.change_language, "field 'changeLanguage' and method 'buttonClick'"), R.id.change_language, "field 'changeLanguage'", ImageButton.class);
        (view).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p) {
                target.buttonClick(
                        Utils.castParam(p, "doClick", 0, "buttonClick", 0, ImageButton.class));
            }
        });
        target.openSearch = Utils.castView(view = Utils.findRequiredView(source, R.id.open_search, "field 'openSearch' and method 'buttonClick'"), R.id.open_search, "field 'openSearch'", ImageButton.class);
        (view).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p) {
                target.buttonClick(
                        Utils.castParam(p, "doClick", 0, "buttonClick", 0, ImageButton.class));
            }
        });
        // This follows the same pattern as the other buttons, so all four clicks end in the one
        // buttonClick method.
        target.showFavorites = Utils.castView(view = Utils.findRequiredView(source, R.id.show_favorites, "field 'showFavorites' and method 'buttonClick'"), R.id.show_favorites, "field 'showFavorites'", ImageButton.class);
        (view).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p) {
                target.buttonClick(
                        Utils.castParam(p, "doClick", 0, "buttonClick", 0, ImageButton.class));
            }
        });
        target.showFavoritesText = Utils.findRequiredViewAsType(source, R.id.show_favorites_txt, "field 'showFavoritesText'", TextView.class);
    }

    /**
     * Nothing is cleared here, so the target keeps its view references and the listeners stay
     * attached.
     */
    @Override
    public void unbind() {
    }
}
