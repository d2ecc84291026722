package app.ui;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

/**
 * Holds the track selector and the factory a track choice is built with.
 */
public class TrackSelectionHelper {

    private final DefaultTrackSelector trackSelector;
    private final ExoTrackSelection.Factory trackSelectionFactory;

    public TrackSelectionHelper(DefaultTrackSelector trackSelector, ExoTrackSelection.Factory trackSelectionFactory) {
        this.trackSelector = trackSelector;
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
