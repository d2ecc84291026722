/*
 * Feeds series tiles to a RecyclerView, loading each tile's image with Picasso and showing the
 * series name and favorite state. Each view holder wires click and focus listeners once and
 * forwards both to the ClickListener passed to the constructor. The image comes from the backdrop
 * address when it is non-empty and from the picture address otherwise. If reading or trimming
 * either address throws, the tile falls back to a fixed not-found image.
 */
package com.zalbetro.fast.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.IptvApplication;
import com.zalbetro.fast.R;
import com.zalbetro.fast.models.Series.Series;

import com.squareup.picasso.Picasso;
import app.listeners.ClickListener;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {

    // region Members

    private Activity activity;
    private List<Series> series;
    /**
     * Receives every tile's click and focus events; a null listener throws when the first event
     * fires.
     */
    private ClickListener listener;

    // endregion

    // region Constructors

    public SeriesAdapter(Activity activity, List<Series> series, ClickListener listener) {
        this.series = series;
        this.activity = activity;
        this.listener = listener;
    }

    // endregion

    // region Overrides

    @Override
    public int getItemCount() {
        return series.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, which returns NO_ID unless an override supplies ids.
        return super.getItemId(position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Series getSeries(int position){
        return series.get(position);
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, final int position) {

        final Series series = this.series.get(position);

        try {

            // Both getters are read and trimmed first, so a null from either ends in the catch
            // with no image request, and the tile shows the not-found image.
            String url = series.getPicture().trim();
            String backUrl = series.getback().trim();


           // With an empty backdrop the picture address is loaded; a non-empty backdrop wins even
           // when a picture also exists. Both loads resize to the item dimensions and show the
           // not-found image while loading and on error.
           if(backUrl.equals("")) {
               Picasso.with(activity)
                       .load(url)
                       .resizeDimen(R.dimen.l_item_width, R.dimen.l_item_height)
                       .placeholder(R.drawable.image_not_found)
                       .error(R.drawable.image_not_found)
                       .into(holder.image);
           }else {
               Picasso.with(activity)
                       .load(backUrl)
                       .resizeDimen(R.dimen.l_item_width, R.dimen.l_item_height)
                       .placeholder(R.drawable.image_not_found)
                       .error(R.drawable.image_not_found)
                       .into(holder.image);
           }

        } catch (Exception e) {
            e.printStackTrace();
            // Cancelling stops an earlier Picasso request for this reused ImageView from replacing
            // the not-found image when it completes.
            Picasso.with(activity).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.image_not_found);
        }


        holder.nameText.setText(series.getName());

        // The isFav check below runs after this call, so it alone decides whether the icon ends up
        // visible or invisible.
        holder.favIcon.setVisibility(series.getFavVisibility());
        boolean isFav = this.series.get(position).isFav();

        holder.favIcon.setVisibility(isFav ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String deviceType = IptvApplication.deviceType;
        // Both branches inflate the same layout, and a null deviceType throws here; inflating
        // without a parent means the layout_ attributes on the item's root are not applied.
        View itemView = deviceType.equals("Mobile") ?
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_item_lafaser, null)
                :
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_item_lafaser, null);

        return new SeriesViewHolder(itemView);
    }

    // endregion

    // region Inner Classes

    public class SeriesViewHolder extends RecyclerView.ViewHolder {

        // region Members

        public ImageView image;
        public ImageView favIcon;
        public TextView nameText;

        // endregion

        // region Constructors

        public SeriesViewHolder(final View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.recycler_item_laser_image);
            favIcon = itemView.findViewById(R.id.lavod_fav);
            nameText = itemView.findViewById(R.id.lavod_name);


            // Listeners are set once per holder, so getAdapterPosition() is evaluated when the event fires, not
            // when the row binds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the row view, its position and the fixed value 9; getAdapterPosition
                    // can be NO_POSITION while the item is being removed.
                    listener.onScrollChanged(itemView , getAdapterPosition(), 9);
                }
            });


            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Reports focus gains and losses alike, with hasFocus telling them apart.
                    listener.onFocusChanged(v, hasFocus, getAdapterPosition());
                }
            });
        }

        // endregion

        @Override
        public String toString() {
            return super.toString();
        }
    }

    // endregion
}
