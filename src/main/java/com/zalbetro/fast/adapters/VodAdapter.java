/*
 * Binds a list of Vod items into movie cards with a poster, the name and a favourite icon.
 * onCreateViewHolder inflates recycler_view_item_vod, and its holder forwards events to the shared
 * ClickListener. A click calls onScrollChanged with the fixed code 2, and each focus change calls
 * onFocusChanged and then records the position in lastFocusedPosition. onBindViewHolder loads only
 * the picture URL.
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
import com.zalbetro.fast.models.vod.Vod;

import com.squareup.picasso.Picasso;

import app.listeners.ClickListener;

import java.util.List;

public class VodAdapter extends RecyclerView.Adapter<VodAdapter.VodViewHolder> {

    private Activity activity;
    private List<Vod> vodList;
    private ClickListener listener;

    /**
     * Written by every holder's focus listener on both gain and loss. It therefore holds the
     * position of the latest focus event, which can be an item that just lost focus; it starts at
     * 0.
     */
    private int lastFocusedPosition;

    public VodAdapter(Activity context, List<Vod> models, ClickListener clickListener) {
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
        // Uses the default NO_ID, giving no stable ids.
        return super.getItemId(position);
    }

    public Vod getItem(int position) {
        // Logs every lookup under the AppDebug tag before returning the item. An out-of-range
        // position throws.
        Log.i("AppDebug", "getItemAtPosition==" + position);
        return vodList.get(position);
    }

    @Override
    public void onBindViewHolder(VodViewHolder holder, int position) {
        Vod model = vodList.get(position);
        // Any exception from trim() on a null picture or from the image load is printed and the
        // poster falls back to the not-found image. Binding still sets the name and favourite icon.
        try {
            String pictureUrl = model.getPicture().trim();

            // The poster is resized to the movie_cardview dimensions with no fade-in. The
            // not-found image shows while loading and when the load fails.
            Picasso.with(activity)
                    .load(pictureUrl)
                    .noFade()
                    .resizeDimen(R.dimen.movie_cardview_width, R.dimen.movie_cardview_height)
                    .placeholder(R.drawable.image_not_found)
                    .error(R.drawable.image_not_found)
                    .into(holder.poster);
        } catch (Exception e) {
            e.printStackTrace();
            // Cancels a request that may still be pending on this recycled view, so the fallback
            // image stays in place.
            Picasso.with(activity).cancelRequest(holder.poster);
            holder.poster.setImageResource(R.drawable.image_not_found);
        }


        holder.nameText.setText(model.getName());

        holder.favIcon.setVisibility(model.getFavVisibility());

        // The isFav result sets the final visibility, replacing the value applied just above.
        // False makes the icon INVISIBLE, which keeps its space in the layout.
        boolean isFavVod = vodList.get(position).isFav();
        holder.favIcon.setVisibility(isFavVod ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public VodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_vod, null);

        return new VodViewHolder(view);
    }


    public class VodViewHolder extends RecyclerView.ViewHolder {

        public ImageView poster;
        public ImageView favIcon;
        public TextView nameText;

        public VodViewHolder(final View itemView) {
            super(itemView);

            poster = itemView.findViewById(R.id.recycler_item_vod_image);
            favIcon = itemView.findViewById(R.id.vod_fav);
            nameText = itemView.findViewById(R.id.vod_name);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onScrollChanged(itemView, getAdapterPosition(), 2);
                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    listener.onFocusChanged(view, hasFocus, getAdapterPosition());
                    lastFocusedPosition = getAdapterPosition();
                }
            });


        }

        @Override
        public String toString() {
            return super.toString();
        }


    }


}
