/*
 * Binds a list of Vod items into RecyclerView cards with an image, the name and a favourite
 * marker. onCreateViewHolder inflates recycler_view_item_lavod, and its holder routes clicks and
 * focus changes to the shared ClickListener. onBindViewHolder fills the card from the stored list,
 * preferring the backdrop image over the picture. The list is kept by reference, not copied.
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
import com.zalbetro.fast.models.vod.Vod;

import com.squareup.picasso.Picasso;

import app.listeners.ClickListener;

import java.util.List;

public class LavodAdapter extends RecyclerView.Adapter<LavodAdapter.LavodViewHolder> {

    private Activity activity;
    private List<Vod> vodList;
    private ClickListener listener;

    public LavodAdapter(Activity context, List<Vod> models, ClickListener clickListener) {
        this.vodList = models;
        this.activity = context;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return vodList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the RecyclerView default, NO_ID, so there are no stable ids.
        return super.getItemId(position);
    }

    /**
     * Returns the Vod at a position, for example one reported through the listener. A position out
     * of range or equal to -1 throws.
     */
    public Vod getItem(int position) {
        return vodList.get(position);
    }

    @Override
    public void onBindViewHolder(LavodViewHolder holder, int position) {
        Vod model = vodList.get(position);
        // Any exception while choosing or loading the image is printed, the poster falls back to
        // the not-found image and binding carries on, so the name and favourite icon are still
        // set. For example, trim() on a null picture or backdrop throws NullPointerException.
        try {
            String pictureUrl = model.getPicture().trim();
            String backdropUrl = model.getback().trim();
            // Fall back to the poster when there is no backdrop.

            if (backdropUrl.equals("")) {
                // Both image requests resize to the l_item dimensions and show image_not_found
                // while loading and on failure. A backdrop of "  " trims to "" and so loads the
                // picture.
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
            // Cancels any request still pending on this recycled ImageView, so a late result
            // cannot overwrite the fallback.
            Picasso.with(activity).cancelRequest(holder.poster);
            holder.poster.setImageResource(R.drawable.image_not_found);
        }


        holder.nameText.setText(model.getName());

        // this will update the icon visibility to either hide or show.
        holder.favIcon.setVisibility(model.getFavVisibility());

        // This decides the icon's final state, overriding getFavVisibility above: true shows it,
        // and false makes it INVISIBLE while keeping its layout space.
        boolean isFavVod = vodList.get(position).isFav();
        holder.favIcon.setVisibility(isFavVod ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public LavodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_lavod, null);

        return new LavodViewHolder(view);
    }


    /**
     * Each holder finds its views once. Its listeners read the adapter position when an event
     * fires, not when the holder is built.
     */
    public class LavodViewHolder extends RecyclerView.ViewHolder {

        public ImageView poster;
        public ImageView favIcon;
        public TextView nameText;

        public LavodViewHolder(final View itemView) {
            super(itemView);

            poster = itemView.findViewById(R.id.recycler_item_lavod_image);
            favIcon = itemView.findViewById(R.id.lavod_fav);

            nameText = itemView.findViewById(R.id.lavod_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click reports the item view, the current adapter position and the fixed
                    // code 7.
                    listener.onScrollChanged(itemView, getAdapterPosition(), 7);

                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Called for both focus gain and focus loss, passing the position at that
                    // moment.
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
