package com.zalbetro.fast.recyclerviewgallery;

import androidx.recyclerview.widget.g_2;

/**
 * Declares no members; all behavior comes from g_2.
 */
class CarouselSnapHelper extends g_2 {
}
