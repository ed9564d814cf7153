package com.lz.localgameetbdc.interfac;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击: a second tap on the same view within MIN_CLICK_DELAY_TIME ms is dropped; other
 * taps reach onViewClick.
 */
public abstract class CustClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime;
    private View mLastView;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (v == mLastView && now - mLastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        mLastView = v;
        mLastClickTime = now;
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
