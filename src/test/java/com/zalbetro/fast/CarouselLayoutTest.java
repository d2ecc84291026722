/*
 * Lays out a 400 by 200 RecyclerView with CarouselLayoutManager over three 100 by 100 items and
 * checks that the first child is centred. It then empties the adapter and checks that a new layout
 * pass leaves no children instead of failing on an empty list.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.recyclerviewgallery.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarouselLayoutTest {

    @Test
    public void laysOutTheCentredItemAndThenAnEmptyList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mutable copy so that the adapter's count can drop to zero later in the test.
        List<String> items = new ArrayList<>(List.of("a", "b", "c"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new CarouselLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 200));
        layout(list);
        // Centred: (400 - 100) / 2 = 150 from the left and (200 - 100) / 2 = 50 from the top.
        assertEquals(150, list.getChildAt(0).getLeft());
        assertEquals(50, list.getChildAt(0).getTop());

        items.clear();
        // The next layout pass re-reads getItemCount, which is now 0.
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        assertEquals(0, list.getChildCount());
    }

    private static void layout(RecyclerView list) {
        // Measures and lays out by hand with exact sizes, so child positions depend only on these
        // numbers.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 200);
    }
}
