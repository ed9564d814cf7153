/*
 * Applies the same screen-fit scaling as FitSizeLinearLayout to a RecyclerView; only constructors
 * taking an AttributeSet are declared.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lz.localgameetbdc.utils.ScreenUtils;

/**
 * RecyclerView whose bg_params background, padding, size and margins are resized for the current
 * screen.
 */
public class FitSizeRecyclerView extends RecyclerView {

    public FitSizeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the background from bg_params is set here; the drawable is not kept.
        FitSizeImageView.fitBackground(this, attrs);
        // Scales the XML padding by passing it through the override below, which scales every
        // later setPadding value as well.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        Context context = getContext();
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(context, left), ScreenUtils.getFitScreenSizePx2Px(context, top), ScreenUtils.getFitScreenSizePx2Px(context, right), ScreenUtils.getFitScreenSizePx2Px(context, bottom));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // A new params object is scaled in place once; re-setting the held object leaves its
        // values as they are.
        super.setLayoutParams(params == getLayoutParams() ? params : FitSizeImageView.fitLayoutParams(getContext(), params));
    }
}
