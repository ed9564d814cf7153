package com.lz.localgameetbdc.interfac;

import android.view.View;

import com.lz.localgameetbdc.utils.ShakeUtils.AntiShake;

/**
 * 防重复点击: a second tap on the same view within 500 ms (AntiShake) is dropped; other taps
 * reach onViewClick.
 */
public abstract class CustClickListener implements View.OnClickListener {
    /**
     * Each listener instance keeps its own AntiShake, so separate listeners do not block each
     * other.
     */
    private final AntiShake mAntiShake = new AntiShake();

    @Override
    public void onClick(View v) {
        // check returns true for a repeated tap, and that tap is dropped.
        if (!mAntiShake.check(v)) {
            onViewClick(v);
        }
    }

    protected abstract void onViewClick(View v);
}
