/*
 * Runs the action bar of four image buttons with text labels. Every button click goes to
 * buttonClick, which hands the button and this fragment's title to clickListener, so one listener
 * serves all actions. When views are set up, the favorite toggle and its label are hidden if
 * appState marks favorites as hidden. The view fields are filled by ActionsFragment_ViewBinding.
 */
package com.zalbetro.fast.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbetro.fast.R;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

public class ActionsFragment extends BaseFragment {

    @BindView(R.id.toggle_favorite)
    ImageButton toggleFavorite;
    @BindView(R.id.change_language)
    ImageButton changeLanguage;
    @BindView(R.id.open_search)
    ImageButton openSearch;
    @BindView(R.id.show_favorites)
    ImageButton showFavorites;
    @BindView(R.id.toggle_favorite_txt)
    TextView toggleFavoriteText;
    @BindView(R.id.show_favorites_txt)
    TextView showFavoritesText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_actions2;
    }

    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.overlayVisible = false;
        this.rootView = view;
        this.title = "fragment_actions";

        // Both views are looked up from the passed view here, because the hiding step below needs
        // them.
        toggleFavorite = view.findViewById(R.id.toggle_favorite);
        toggleFavoriteText = rootView.findViewById(R.id.toggle_favorite_txt);

        // GONE, rather than INVISIBLE, removes the toggle and its label from layout, so they take
        // no space.
        if(((BaseActivity) hostActivity).appState.favoritesHidden) {
            toggleFavorite.setVisibility(View.GONE);
            toggleFavoriteText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupViews(View view, Bundle bundle) { }

    @OnClick
    public void buttonClick(ImageButton button) {
        // The listener tells the actions apart by the button passed in; the title
        // "fragment_actions" marks which fragment sent the click.
        clickListener.onTextChanged(button,title);
    }

    public void setShowFavoritesText(String text)
    {
        // The text is set only once showFavorites has been bound; before that the call does
        // nothing.
        if(showFavorites!=null)
            showFavoritesText.setText(text);
    }
}
