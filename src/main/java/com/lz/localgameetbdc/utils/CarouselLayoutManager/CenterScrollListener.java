package com.lz.localgameetbdc.utils.CarouselLayoutManager;

import android.support.v7.widget.RecyclerView;

/**
 * When scrolling stops, glides the carousel so that its nearest item is centred.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Acts only once scrolling has come to rest, and only for the carousel manager.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof CarouselLayoutManager) {
            // The centre item is the nearest one by rounding, so stopping past half a step snaps
            // to the next item.
            recyclerView.smoothScrollToPosition(((CarouselLayoutManager) layoutManager).getCenterItemPosition());
        }
    }
}
