/*
 * Lays out RecyclerView items as a carousel: one item sits in the centre and the others are
 * shifted along the scroll axis by a distance that grows non-linearly with their distance from the
 * centre. A single pixel scroll offset in ScrollState drives the layout. onLayoutChildren and
 * scrollByOffset set it, and fillLayout turns it into a fractional item index, rebuilds the window
 * of ChildItems around that index, and positions and optionally transforms each view. Every item
 * is assumed to share the size measured from adapter position 0. Centre changes go to listeners,
 * and the centre position is saved and restored through SavedState.
 */
package com.zalbetro.fast.recyclerviewgallery;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * LayoutManager for changing adjacent items look. Instances of {@link ItemTransformer} are used to change each {@link View} state depending on it's position in layout.
 *
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Interface for transformers that animate RecyclerView items in layout.
     */
    public interface ItemTransformer  {

        /**
         * Should modify child view item in any way. You can do it using {@code position} and {@code orientation}).
         * Called on every layout pass for each laid out view.
         *
         * @param item        modifying item view
         * @param position    dimension displacement, which is chained to a scale rate. If {@code position} is {@code 0} the item is on the center of the screen. Position is a {@code signed} parameter.
         * @param orientation layout orientation
         */
        ItemTransformation transformItem(View item, float position, int orientation);
    }

    /**
     * Receives the rounded centre index, or NO_POSITION when the adapter becomes empty.
     */
    public interface OnCenterItemChangeListener {
        void onCenterItemChanged(final int adapterPosition);
    }

    private int orientation;
    private int pendingPosition;

    private int centerPosition;
    private boolean circular;
    private SavedState pendingState;

    /**
     * Copy from the last updateScrollRange; getMaxScrollOffset and circular wrapping in
     * scrollByOffset read this copy rather than the live state.
     */
    private int itemCount;

    /**
     * Null means the size has not been measured in this measure pass; onMeasure clears both fields
     * and onLayoutChildren measures again from position 0.
     */
    private Integer itemWidth;
    private Integer itemHeight;

    private ScrollState scrollState = new ScrollState();

    private List<CarouselLayoutManager.OnCenterItemChangeListener> centerItemListeners = new ArrayList<>();
    private CarouselLayoutManager.ItemTransformer itemTransformer;

    /**
     * Rounds the wrapped fractional index to find the centred item, so 2.6 with five items gives
     * 3. Listeners are only told when that index changes, and the call is posted to the main
     * looper, so they run after the current layout or scroll call has returned.
     */
    private void updateCenterPosition(float scrollVector, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        float scrollFraction = wrapOffset(scrollVector, itemCount);

        final int newCenter = Math.round(scrollFraction);
        if (centerPosition != newCenter) {
            centerPosition = newCenter;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyCenterItemChanged(newCenter);
                }
            });
        }
    }

    private void layoutChildView(
            int left, int top, int right, int bottom,
            CarouselLayoutManager.ChildItem child,
            RecyclerView.Recycler recycle,
            int counter,
            boolean isLaunching
    ) {
        View view = obtainChildView(child.position, recycle, isLaunching);

        // Elevation equals the view's index in the window, so items later in the children array
        // draw above earlier ones where they overlap.
        ViewCompat.setElevation(view, counter);
        if (null != itemTransformer) {
            // Runs before layout and receives the signed distance from centre in item units: 0 is
            // centred and -1 is one item before it.
            itemTransformer.transformItem(view, child.offset, orientation);
        }

        view.layout(left, top, right, bottom);
    }

    private View obtainChildView(int position, RecyclerView.Recycler recycle, boolean isLaunching) {
        View view = recycle.getViewForPosition(position);
        addView(view);
        measureChildWithMargins(view, 0, 0);
        return view;
    }

    /**
     * Order matters: compute the fraction from the pixel offset, rebuild the window, scrap all
     * attached views, lay out the window, clear unused scrap, then update the centre using the
     * same fraction.
     */
    private void fillLayout(RecyclerView.Recycler recycle, RecyclerView.State state, boolean isLaunching) {
        float scrollFraction = getScrollFraction();
        updateScrollRange(scrollFraction, state);

        // Scrapping first lets getViewForPosition hand back the same views for positions still in
        // the window instead of creating new ones.
        detachAndScrapAttachedViews(recycle);

        final int width = getContentWidth();
        final int height = getContentHeight();
        if (RecyclerView.VERTICAL == orientation) {
            layoutVertical(recycle, width, height, isLaunching);
        } else {
            layoutHorizontal(recycle, width, height, isLaunching);
        }
        // Discards scrap that was not reused in this pass, that is, views whose positions left the
        // window.
        recycle.clear();
        updateCenterPosition(scrollFraction, state);
    }

    private void layoutHorizontal(RecyclerView.Recycler recycle, int width, int height, boolean isLaunching) {
        // Every item has the same size, so the centred rectangle is computed once and each child
        // is only shifted horizontally; for example a width of 1000 and an itemWidth of 400 give
        // left 300 and right 700.
        final int childTop = (height - itemHeight) / 2;
        final int childBottom = childTop + itemHeight;
        final int childLeft = (width - itemWidth) / 2;
        final int childRight = childLeft + itemWidth;

        int counter = 0;
        for (CarouselLayoutManager.ChildItem child : scrollState.children) {
            layoutChildView(
                    childLeft + calculateItemOffset(child.offset), childTop,
                    childRight + calculateItemOffset(child.offset), childBottom,
                    child, recycle, counter, isLaunching
            );
            counter++;
        }
    }

    private void layoutVertical(RecyclerView.Recycler recycle, int width, int height, boolean isLaunching) {
        final int childLeft = (width - itemWidth) / 2;
        final int childRight = childLeft + itemWidth;
        final int childTop = (height - itemHeight) / 2;
        final int childBottom = childTop + itemHeight;

        int counter = 0;
        for (CarouselLayoutManager.ChildItem child : scrollState.children) {
            layoutChildView(
                    childLeft, childTop + calculateItemOffset(child.offset),
                    childRight, childBottom + calculateItemOffset(child.offset),
                    child, recycle, counter, isLaunching
            );
            counter++;
        }
    }

    /**
     * Rebuilds scrollState.children as the window of items around the current fractional index,
     * with each entry's adapter position and signed offset from centre in item units.
     */
    private void updateScrollRange(float scrollVector, RecyclerView.State state) {
        itemCount = state.getItemCount();

        float currentItem = wrapOffset(scrollVector, itemCount);
        int centerItem = Math.round(currentItem);
        if (circular && 1 < itemCount) {
            // Capping the window at the item count keeps any adapter position from appearing
            // twice, because the window covers at most itemCount consecutive unwrapped indices.
            final int maxVisible = Math.min(2 * scrollState.maxVisibleItems + 3, itemCount);
            scrollState.children = new CarouselLayoutManager.ChildItem[maxVisible];

            // Adapter positions wrap around, offsets stay relative to the current scroll position
            int half = maxVisible / 2;
            for (int index = 0; index < scrollState.children.length; index++) {
                int unwrapped = centerItem - half + index;
                CarouselLayoutManager.ChildItem child = new CarouselLayoutManager.ChildItem();
                // The double modulo maps negative indices into range: with 5 items, unwrapped -2
                // becomes (-2 % 5 + 5) % 5 = 3.
                child.position = (unwrapped % itemCount + itemCount) % itemCount;
                // The offset uses the unwrapped index, so an item before the centre stays negative
                // even when its adapter position wrapped to the end.
                child.offset = unwrapped - currentItem;
                scrollState.children[index] = child;
            }
        } else {

            // Linear mode clamps the window to [0, itemCount - 1]; for example, centre 1 with
            // maxVisibleItems 2 and at least five items gives first 0 and last 4.
            int firstPosition = Math.max(centerItem - scrollState.maxVisibleItems - 1, 0);
            int lastPosition = Math.min(centerItem + scrollState.maxVisibleItems + 1, itemCount - 1);

            scrollState.children = new CarouselLayoutManager.ChildItem[lastPosition - firstPosition + 1];

            for (int index = 0; index < scrollState.children.length; index++) {
                CarouselLayoutManager.ChildItem child = new CarouselLayoutManager.ChildItem();

                int position = firstPosition + index;
                child.position = position;
                // Position minus fractional index: with currentItem at 2.4, position 1 gets -1.4
                // and position 3 gets 0.6.
                child.offset = position - currentItem;
                scrollState.children[index] = child;
            }
        }
    }

    /**
     * Pixel offset divided by item size, so 450 px with 300 px items gives 1.5. It returns 0
     * whenever the maximum scroll is 0, for example with a single item.
     */
    private float getScrollFraction() {
        return 0 == getMaxScrollOffset()
                ? 0.0f : (1.0f * scrollState.scrollOffset / getOrientedItemSize());
    }

    private int getMaxScrollOffset() {
        return getOrientedItemSize() * (itemCount - 1);
    }

    /**
     * Positions past the end are clamped to the last item, so position 7 with 5 items maps to 4
     * times the item size.
     */
    private int getOffsetForPosition(int position, RecyclerView.State state) {
        return (position >= state.getItemCount() ? (state.getItemCount() - 1) : position) * getOrientedItemSize();
    }

    /**
     * Shifts by whole multiples of itemCount until the value is non-negative and rounds below
     * itemCount. With 5 items, -1.2 becomes 3.8, and 4.6 becomes -0.4 because 4.6 rounds to 5. The
     * result can be slightly negative, but for a positive count its rounded value is a valid
     * position.
     */
    private static float wrapOffset(float offset, int itemCount) {
        while (0 > offset) {
            offset += itemCount;
        }
        while (Math.round(offset) >= itemCount) {
            offset -= itemCount;
        }
        return offset;
    }

    private void notifyCenterItemChanged(int position) {
        for (CarouselLayoutManager.OnCenterItemChangeListener listener : centerItemListeners) {
            listener.onCenterItemChanged(position);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);

        // Removes views from the old adapter so the next layout pass gets fresh views from the new
        // one.
        removeAllViews();
    }

    /**
     * Calculate scale factor by visible dimension displacement.
     *
     * @param position item position in orientation
     * @return scale factor
     */
    protected double calculateScale(float position) {
        final float abs = Math.abs(position);
        // Near the centre the scale grows as the square of the distance; past a threshold set by
        // maxVisibleItems it becomes the square root of the distance over maxVisibleItems.
        if (abs > StrictMath.pow(1.0f / scrollState.maxVisibleItems, 0.33333333f)) {
            return StrictMath.pow(abs / scrollState.maxVisibleItems, 0.5);
        }
        return StrictMath.pow(abs, 2.0);
    }

    /**
     * Calculate item view offset by scale of current orientation.
     *
     * @param position item position
     * @return dimension offset of view item by current orientation
     */
    protected int calculateItemOffset(float position) {
        // Half the free space along the axis, computed with integer division before widening, so
        // 1000 and 400 give 300. If the squared branch applies, position -0.5 scales by 0.25 and
        // moves the view -75 px.
        final double space = RecyclerView.VERTICAL == orientation ? (getContentHeight() - itemHeight) / 2 : (getContentWidth() - itemWidth) / 2;
        return (int) Math.round(Math.signum(position) * space * calculateScale(position));
    }

    /**
     * @return item size along the layout orientation
     */
    protected int getOrientedItemSize() {
        return RecyclerView.VERTICAL == orientation ? itemHeight : itemWidth;
    }

    public int getContentWidth() {
        // Padding is excluded so items are centred within the content area.
        return getWidth() - getPaddingStart() - getPaddingEnd();
    }

    public int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycle, RecyclerView.State state) {
        // With no items, everything is recycled and listeners are told directly, without posting,
        // that there is no centre.
        if (0 == state.getItemCount()) {
            removeAndRecycleAllViews(recycle);
            notifyCenterItemChanged(RecyclerView.NO_POSITION);
            return;
        }

        boolean isLaunching = false;
        // The item size is measured once per measure pass from position 0 and then used for every
        // item; the measuring view is recycled right away.
        if (null == itemWidth) {
            View view = recycle.getViewForPosition(0);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(view);
            itemHeight = getDecoratedMeasuredHeight(view);
            removeAndRecycleView(view, recycle);
            isLaunching = true;
            // On the first layout with nothing pending, the current centre becomes the pending
            // position so the offset is rebuilt for the newly measured size.
            if (RecyclerView.NO_POSITION == pendingPosition && null == pendingState) {
                pendingPosition = centerPosition;
            }
        }

        if (RecyclerView.NO_POSITION != pendingPosition) {
            int newPosition = state.getItemCount();
            // Clamps the pending position into [0, count - 1], so 9 with 4 items becomes 3.
            newPosition = (0 == newPosition ? RecyclerView.NO_POSITION : Math.max(0, Math.min(newPosition - 1, pendingPosition)));
            pendingPosition = newPosition;
        }

        // Priority: an explicit pending position first, then, with no saved state, keep the offset
        // unless the structure changed, and otherwise use the restored position. Each pending
        // value is cleared once used so it applies only once.
        if (RecyclerView.NO_POSITION != pendingPosition) {
            scrollState.scrollOffset = getOffsetForPosition(pendingPosition, state);
            pendingPosition = RecyclerView.NO_POSITION;
            pendingState = null;
        } else if (null == pendingState) {
            // After a structure change the offset is rebuilt from the centred index, so the same
            // adapter position stays centred.
            if (state.didStructureChange() && RecyclerView.NO_POSITION != centerPosition) {
                scrollState.scrollOffset = getOffsetForPosition(centerPosition, state);
            }
        } else {
            scrollState.scrollOffset = getOffsetForPosition(pendingState.position, state);
            pendingState = null;
        }

        fillLayout(recycle, state, isLaunching);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Clearing the sizes makes the next onLayoutChildren measure the items again.
        itemWidth = null;
        itemHeight = null;
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    /**
     * Moves the offset, lays the views out again and returns the pixels actually consumed, which
     * RecyclerView compares with the request to find the edges. It returns 0 before measuring,
     * with no children, or for a zero request.
     */
    protected int scrollByOffset(int offset, RecyclerView.Recycler recycle, RecyclerView.State state) {
        if (null == itemWidth || null == itemHeight || 0 == getChildCount() || 0 == offset) {
            return 0;
        }

        if (circular) {
            // The offset wraps into [0, size × count]; subtracting the request afterwards lets the
            // shared step below add it back, so the full request is consumed. Size 300, count 5,
            // offset 100, request -250: -150 wraps to 1350, then goes to 1600, then back to 1350.
            scrollState.scrollOffset += offset;
            final int maxOffset = getOrientedItemSize() * itemCount;
            while (0 > scrollState.scrollOffset) {
                scrollState.scrollOffset += maxOffset;
            }
            while (scrollState.scrollOffset > maxOffset) {
                scrollState.scrollOffset -= maxOffset;
            }
            scrollState.scrollOffset -= offset;
        } else {

            final int maxOffset = getMaxScrollOffset();
            // Linear mode trims the request at both ends: offset 100 with request -250 consumes
            // only -100 and lands on 0.
            if (0 > scrollState.scrollOffset + offset) {
                offset = -scrollState.scrollOffset;
            } else if (scrollState.scrollOffset + offset > maxOffset) {
                offset = maxOffset - scrollState.scrollOffset;
            }
        }

        if (0 != offset) {
            scrollState.scrollOffset += offset;
            fillLayout(recycle, state, false);
        }

        return offset;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof CarouselLayoutManager.SavedState) {
            // Only stored here; the position becomes a scroll offset on the next onLayoutChildren,
            // once the item size is known.
            pendingState = (CarouselLayoutManager.SavedState) state;
            super.onRestoreInstanceState(pendingState.superState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // A restored state that has not yet been laid out is saved again in place of
        // centerPosition, which has not been updated from it.
        if (null != pendingState) {
            return new CarouselLayoutManager.SavedState(pendingState);
        }

        CarouselLayoutManager.SavedState state = new CarouselLayoutManager.SavedState(super.onSaveInstanceState());
        state.position = centerPosition;
        return state;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Scrolling is refused until a child is attached, which matches the early return in
        // scrollByOffset.
        return 0 != getChildCount() && RecyclerView.HORIZONTAL == orientation;
    }

    @Override
    public boolean canScrollVertically() {
        return 0 != getChildCount() && RecyclerView.VERTICAL == orientation;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (RecyclerView.VERTICAL == orientation) {
            return 0;
        }

        return scrollByOffset(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (RecyclerView.HORIZONTAL == orientation) {
            return 0;
        }

        return scrollByOffset(dy, recycler, state);
    }

    /**
     * One slot in the visible window: adapter position and signed distance from centre in item
     * units.
     */
    private static class ChildItem {
        private int position;
        private float offset;
    }

    private static class ScrollState {
        /**
         * Pixels along the current orientation; children is replaced on each updateScrollRange
         * call.
         */
        private int scrollOffset;
        private int maxVisibleItems;
        private CarouselLayoutManager.ChildItem[] children;
    }

    protected static class SavedState implements Parcelable {

        public static final Creator<CarouselLayoutManager.SavedState> CREATOR
                = new Creator<CarouselLayoutManager.SavedState>() {
            @Override
            public CarouselLayoutManager.SavedState createFromParcel(Parcel parcel) {
                return new CarouselLayoutManager.SavedState(parcel);
            }

            @Override
            public CarouselLayoutManager.SavedState[] newArray(int size) {
                return new CarouselLayoutManager.SavedState[size];
            }
        };

        /**
         * Written first and read first, so the order in writeToParcel and the Parcel constructor
         * must match.
         */
        private final Parcelable superState;
        private int position;

        protected SavedState(Parcelable state) {
            this.superState = state;
        }

        /**
         * Used by onSaveInstanceState to save a restored state again before it has been applied.
         */
        protected SavedState(CarouselLayoutManager.SavedState copyFrom) {
            this.superState = copyFrom.superState;
            this.position = copyFrom.position;
        }

        private SavedState(Parcel in) {
            superState = in.readParcelable(Parcelable.class.getClassLoader());
            position = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dst, int flags) {
            dst.writeParcelable(superState, flags);
            dst.writeInt(position);
        }
    }
}
