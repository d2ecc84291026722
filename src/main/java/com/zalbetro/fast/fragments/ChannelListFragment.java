/*
 * Shows the channels of the selected language and category in a ListView and toggles their
 * favorite state. loadChannels asks CatalogHelper for the filtered list, forcing favorites only
 * when the category name is "Favorite". It builds a new ChannelsAdapter and forwards clicks, long
 * clicks and selections to clickListener. selectNext, selectPrevious and onResume move the choice
 * by simulating an item click through clickPosition. toggleFavorite flips the channel's flag
 * locally, records the change in favorites and sends the new state through requestManager.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.adapters.ChannelsAdapter;
import com.zalbetro.fast.models.channel.Channel;

import java.util.List;

import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.CatalogHelper;
import callbacks.FavoriteCallback;

public class ChannelListFragment extends BaseFragment {
    private ListView channelListView;
    /**
     * This is the list behind the adapter; the focus methods look up the selected channel's row in
     * it with indexOf.
     */
    private List<Channel> channels;
    private ChannelsAdapter adapter;

    /**
     * Toggles the favorite state of appState's selected channel.
     */
    @SuppressLint({"CheckResult"})
    public void toggleSelectedFavorite() {
        this.adapter.getItem(((BaseActivity)this.hostActivity).dataLoader.readInt("TEMP_POSITION"));
        this.toggleFavorite(((BaseActivity)this.hostActivity).appState.getSelectedChannel());
    }

    @SuppressLint({"CheckResult"})
    public void toggleFavorite(Channel channel) {
        // The id is parsed before any state changes, so a non-numeric staticid throws
        // NumberFormatException and leaves the channel untouched.
        final int staticId = Integer.parseInt(channel.getStaticid());
        ((MainActivity)this.hostActivity).favorites.addData(channel.isFav() ? "del" : "add", 1, staticId);
        // The order matters. The favorites action above is chosen from the old flag, and then the
        // visibility and the flag flip. The request afterwards reads the new flag with its choices
        // reversed, so both send the same action. For example, with isFav true, favorites gets
        // "del", the icon becomes GONE, the flag becomes false and the request also sends "del".
        channel.setFavVisibility(channel.isFav() ? View.GONE : View.VISIBLE);
        channel.setFav(!channel.isFav());
        // Notifying the adapter redraws the rows so the favorite icon shows the new visibility.
        this.adapter.notifyDataSetChanged();
        ((MainActivity)this.hostActivity).requestManager.setListener(new FavoriteCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
            }

            // Errors are only printed; the local flag and the favorites entry stay as they were
            // set above.
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
        ((MainActivity)this.hostActivity).requestManager.toggleFavorite(channel.isFav() ? "add" : "del", 1, staticId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel_list;
    }

    @Override
    public void initViews(View rootView) {
        ((BaseActivity)this.hostActivity).appState.refreshPending = false;
        this.title = "fragment_channels";
        this.rootView = rootView;
        // This list always reports section 1.
        this.pageIndex = 1;
        this.channelListView = rootView.findViewById(R.id.channel_list);
        // The favorites-only and search state come from appState at build time.
        this.loadChannels(((BaseActivity)this.hostActivity).appState.isFavoritesOnly(), ((BaseActivity)this.hostActivity).appState.isSearchMode());
    }

    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {
    }

    /**
     * The result must stay in range; for example, with 10 items, selectedPosition 9 gives pos 10,
     * which is ignored.
     */
    public void selectNext(int selectedPosition) {
        int pos = selectedPosition + 1;
        if(pos < this.adapter.getCount() && pos >= 0) {
            this.clickPosition(pos);
        }

    }

    /**
     * At selectedPosition 0, pos becomes -1 and nothing is clicked.
     */
    public void selectPrevious(int selectedPosition) {
        int pos = selectedPosition - 1;
        if(pos < this.adapter.getCount() && pos >= 0) {
            this.clickPosition(pos);
        }

    }

    /**
     * The adapter refreshes its selected row, and then performItemClick sends the position through
     * the click listener with a newly built row view. Any exception, such as one from an invalid
     * position, is printed and swallowed.
     */
    public void clickPosition(int position) {
        try {
            this.adapter.refreshList(position);
            this.channelListView.performItemClick(this.adapter.getView(position, null, null), position, this.adapter.getItemId(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadChannels(boolean favoritesOnly, boolean isSearching) {
        // A category named "Favorite", in any letter case, forces favorites only, whatever the
        // argument says.
        if(((BaseActivity)this.hostActivity).appState.getSelectedCategoryName().equalsIgnoreCase("Favorite")) {
            this.channels = CatalogHelper.getInstance(this.hostActivity).listChannels(((BaseActivity)this.hostActivity).sharedObject.getChannels(), ((BaseActivity)this.hostActivity).appState.getSelectedLanguage(), ((BaseActivity)this.hostActivity).appState.getSelectedCategory(), true, isSearching);
        } else {
            this.channels = CatalogHelper.getInstance(this.hostActivity).listChannels(((BaseActivity)this.hostActivity).sharedObject.getChannels(), ((BaseActivity)this.hostActivity).appState.getSelectedLanguage(), ((BaseActivity)this.hostActivity).appState.getSelectedCategory(), favoritesOnly, isSearching);
        }

        // Each call builds a new adapter and replaces the previous one, along with the listeners
        // set below.
        this.adapter = new ChannelsAdapter(this.hostActivity, this.channels);
        this.channelListView.setAdapter(this.adapter);
        this.channelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((BaseActivity) ChannelListFragment.this.hostActivity).sharedObject.setIsBox(3);
                ChannelListFragment.this.clickListener.onItemClick(adapterView, view, position, id);
                return true;
            }
        });
        this.channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ChannelListFragment.this.clickListener.onItemClick(parent, itemView, position, id);
            }
        });
        this.channelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                ChannelListFragment.this.clickListener.onItemSelected(parent, itemView, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming clicks the stored SELECTED_CHANNEL_POSITION again; an out-of-range value ends
        // in clickPosition's catch.
        this.clickPosition(((BaseActivity)this.hostActivity).dataLoader.readInt("SELECTED_CHANNEL_POSITION"));
    }

    public void focusSelectedChannel() {
        // indexOf gives -1 when the selected channel is not in the list, and that value is passed
        // unchanged to setSelection and refreshList.
        int indexPosition = this.channels.indexOf(((BaseActivity)this.hostActivity).appState.getSelectedChannel());
        this.channelListView.setSelection(indexPosition);
        this.adapter.refreshList(indexPosition);
        this.channelListView.requestFocus(View.FOCUS_DOWN);
    }

    public void focusSelectedChannelFromTop() {
        int indexPosition = this.channels.indexOf(((BaseActivity)this.hostActivity).appState.getSelectedChannel());
        this.channelListView.setSelection(indexPosition);
        this.adapter.refreshList(indexPosition);
        // Unlike focusSelectedChannel, the row is placed appState's selection offset in pixels
        // below the top of the list.
        this.channelListView.setSelectionFromTop(indexPosition, ((BaseActivity)this.hostActivity).appState.getSelectionOffset());
        this.channelListView.requestFocus(View.FOCUS_DOWN);
    }
}
