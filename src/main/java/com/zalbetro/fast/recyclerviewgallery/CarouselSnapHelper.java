package com.zalbetro.fast.recyclerviewgallery;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Declares no members; all behavior comes from LinearSnapHelper.
 */
class CarouselSnapHelper extends LinearSnapHelper {
}
