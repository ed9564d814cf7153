package com.lz.localgameetbdc.utils.CarouselLayoutManager;

import android.view.View;

/**
 * Shrinks each carousel item by scaleMultiplier per item of distance from the centre, so the
 * centred item is the largest.
 */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    private final float mScaleMultiplier;

    public CarouselZoomPostLayoutListener(float scaleMultiplier) {
        mScaleMultiplier = scaleMultiplier;
    }

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        // Example: multiplier 0.2 and diff 1.5 give 0.7. Far items are held at 0 rather than
        // flipped by a negative scale.
        float scale = Math.max(0, 1 - mScaleMultiplier * Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
