/*
 * Acts as a spacer whose height is forced to the status bar height each time layout params are
 * assigned to it.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;

public class StatusBarView extends View {
    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Overwrites whatever height was requested, directly in the caller's params object; null
        // params throw here.
        params.height= StatusBarUtils.getStatusBarHeight(getContext());
        super.setLayoutParams(params);
    }




}
