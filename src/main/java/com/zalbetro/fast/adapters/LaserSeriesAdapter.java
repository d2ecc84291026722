/*
 * Binds a list of Series into RecyclerView cards, each showing an image, the name and a favourite
 * marker. onCreateViewHolder inflates a card, and its holder wires click and focus events to the
 * shared ClickListener. onBindViewHolder then fills that card for a position from the stored list.
 * A click calls onScrollChanged with the item view, the adapter position and the fixed code 8, and
 * focus changes go to onFocusChanged with the position. The list is held by reference, so changes
 * to it appear only after the adapter is notified.
 */
package com.zalbetro.fast.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.Series.Series;

import com.squareup.picasso.Picasso;

import app.listeners.ClickListener;

import java.util.List;

public class LaserSeriesAdapter extends RecyclerView.Adapter<LaserSeriesAdapter.LaserViewHolder> {

    private Activity activity;
    private List<Series> seriesList;
    private ClickListener listener;

    public LaserSeriesAdapter(Activity context, List<Series> models, ClickListener clickListener) {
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
        return super.getItemId(position);
    }

    /**
     * Maps a position reported through the listener back to its Series. A position out of range,
     * including -1, throws from List.get.
     */
    public Series getItem(int position) {
        return seriesList.get(position);
    }

    @Override
    public void onBindViewHolder(LaserViewHolder holder, int position) {
        Series model = seriesList.get(position);
        // Any exception while choosing or loading the image is printed, the poster falls back to
        // the not-found image and binding carries on, so the name and favourite icon below are
        // still set. For example, trim() on a null picture or backdrop throws NullPointerException.
        try {
            String pictureUrl = model.getPicture().trim();
            String backdropUrl = model.getback().trim();
            // Fall back to the poster when there is no backdrop.

            if (backdropUrl.equals("")) {
                // A backdrop made only of spaces trims to empty and also takes this branch; for
                // example, "  " loads the picture URL instead.
                Picasso.with(activity)
                        .load(pictureUrl)
                        .resizeDimen(R.dimen.l_item_width, R.dimen.l_item_height)
                        .placeholder(R.drawable.image_not_found)
                        .error(R.drawable.image_not_found)
                        .into(holder.poster);
            } else {
                Picasso.with(activity)
                        .load(backdropUrl)
                        .resizeDimen(R.dimen.l_item_width, R.dimen.l_item_height)
                        .placeholder(R.drawable.image_not_found)
                        .error(R.drawable.image_not_found)
                        .into(holder.poster);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Cancelling first stops a request still pending from an earlier bind of this recycled
            // holder from later replacing the fallback image.
            Picasso.with(activity).cancelRequest(holder.poster);
            holder.poster.setImageResource(R.drawable.image_not_found);
        }


        holder.nameText.setText(model.getName());

        // this will update the icon visibility to either hide or show.
        holder.favIcon.setVisibility(model.getFavVisibility());

        // The isFav flag sets the final visibility, replacing the value just taken from
        // getFavVisibility. INVISIBLE hides the icon but keeps its space in the layout.
        boolean isFavSeries = seriesList.get(position).isFav();
        holder.favIcon.setVisibility(isFavSeries ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public LaserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_laser, null);
        return new LaserViewHolder(view);
    }


    /**
     * The holder is an inner class so its listeners can reach the adapter's listener field. It
     * looks up its three views once, when it is created.
     */
    public class LaserViewHolder extends RecyclerView.ViewHolder {

        public ImageView poster;
        public ImageView favIcon;
        public TextView nameText;

        public LaserViewHolder(final View itemView) {
            super(itemView);

            poster = itemView.findViewById(R.id.recycler_item_laser_image);
            favIcon = itemView.findViewById(R.id.lavod_fav);

            nameText = itemView.findViewById(R.id.lavod_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The third argument is fixed per adapter: 8 here, while the Lavod, SeriesPoster
                    // and Vod adapters pass 7, 5 and 2.
                    listener.onScrollChanged(itemView, getAdapterPosition(), 8);

                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Both gaining and losing focus are reported, with the adapter position read
                    // when the event fires.
                    listener.onFocusChanged(view, hasFocus, getAdapterPosition());
                }
            });

        }

        @Override
        public String toString() {
            return super.toString();
        }
    }


}
