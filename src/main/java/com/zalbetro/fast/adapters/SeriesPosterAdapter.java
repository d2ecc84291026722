/*
 * Binds a list of Series into poster cards with an image, the name and a favourite icon. The
 * holder sends focus changes to the shared ClickListener and routes clicks to onPosterClicked.
 * That method calls onScrollChanged with the fixed code 5 and then saves the position through the
 * hosting activity's dataLoader. The favourite icon here follows getFavVisibility alone.
 */
package com.zalbetro.fast.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.Series.Series;

import app.ui.BaseActivity;

import com.squareup.picasso.Picasso;

import app.listeners.ClickListener;

import java.util.List;

public class SeriesPosterAdapter extends RecyclerView.Adapter<SeriesPosterAdapter.SeriesViewHolder> {

    private Activity activity;
    private List<Series> seriesList;
    private ClickListener listener;

    public SeriesPosterAdapter(Activity context, List<Series> models, ClickListener clickListener) {
        this.seriesList = models;
        this.activity = context;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns RecyclerView's default NO_ID, so items have no stable ids.
        return super.getItemId(position);
    }

    /**
     * Maps a position back to its Series. An out-of-range position, such as -1, throws from
     * List.get.
     */
    public Series getItem(int position) {
        return seriesList.get(position);
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        Series model = seriesList.get(position);
        // Any exception from trim() on a null picture or from the image load is printed and the
        // poster falls back to the not-found image. Binding still sets the name and favourite icon.
        try {
            String pictureUrl = model.getPicture().trim();
            // noFade shows the result without Picasso's fade-in. The image is resized to the
            // series_item dimensions, and the same not-found image serves as both placeholder and
            // error image.
            Picasso.with(activity)
                    .load(pictureUrl)
                    .noFade()
                    .resizeDimen(R.dimen.series_item_width, R.dimen.series_item_height)
                    .placeholder(R.drawable.image_not_found)
                    .error(R.drawable.image_not_found)
                    .into(holder.poster);
        } catch (Exception e) {
            e.printStackTrace();
            // Cancels any request still pending on this recycled ImageView, so it cannot later
            // replace the fallback image.
            Picasso.with(activity).cancelRequest(holder.poster);
            holder.poster.setImageResource(R.drawable.image_not_found);
        }


        holder.nameText.setText(model.getName());

        // this will update the icon visibility to either hide or show.
        holder.favIcon.setVisibility(model.getFavVisibility());

    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_series, null);

        return new SeriesViewHolder(view);
    }


    /**
     * The holder is an inner class so its listeners can use the adapter's listener and activity
     * fields. It looks up its views once, when it is created.
     */
    public class SeriesViewHolder extends RecyclerView.ViewHolder {

        public ImageView poster;
        public ImageView favIcon;
        public TextView nameText;

        public SeriesViewHolder(final View itemView) {
            super(itemView);

            poster = itemView.findViewById(R.id.recycler_item_series_image);
            favIcon = itemView.findViewById(R.id.series_fav);

            nameText = itemView.findViewById(R.id.series_name);
            itemView.setOnClickListener(v -> onPosterClicked(itemView, v));

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Reports both focus gain and focus loss, with the position read at event
                    // time.
                    listener.onFocusChanged(view, hasFocus, getAdapterPosition());
                }
            });

        }

        /**
         * The listener runs before the position is stored. A listener that reads
         * SELECTED_SERIES_POSITION during onScrollChanged gets the previous click's value.
         * getAdapterPosition is read on each use and can be -1 during a pending update.
         */
        private void onPosterClicked(View itemView, View view) {
            listener.onScrollChanged(itemView, getAdapterPosition(), 5);
            // Logs the position, then stores it under SELECTED_SERIES_POSITION. The cast throws
            // ClassCastException if the adapter was given an Activity that is not a BaseActivity.
            Log.i("AppDebug", "KEY_SELECTED_SERIES_POSITION===" + getAdapterPosition());
            ((BaseActivity) activity).dataLoader.saveInt("SELECTED_SERIES_POSITION", getAdapterPosition());
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }


}
