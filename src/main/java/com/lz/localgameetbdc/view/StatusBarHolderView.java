/*
 * Provides a container whose measured height is the status bar height plus its own scaled height.
 * As soon as it is constructed it hides the system UI and switches the hosting activity to a
 * translucent status bar.
 */
package com.lz.localgameetbdc.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;

public class StatusBarHolderView extends LinearLayout {

    public StatusBarHolderView(Context context) {
        this(context, null);
    }

    public StatusBarHolderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public StatusBarHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity; inflating this view with any other context throws
        // ClassCastException here.
        Activity activity=(Activity)context;
        ScreenUtils.hideSystemUI(activity);
        StatusBarUtils.setTranslucentStatusBar(activity);
        StatusBarUtils.setStatusBarFontColor(activity, true);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // super has already measured the children with the original spec; only this view's own
        // height grows by the status bar height.
        height = StatusBarUtils.getStatusBarHeight(getContext()) + ScreenUtils.getFitScreenSizePx2Px(getContext(), height);
        setMeasuredDimension(width, height);

    }


}
