package com.lz.localgameetbdc.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgameetbdc.activity.CzVipActivity;
import com.lz.localgameetbdc.interfac.IOnPaySuccess;

/**
 * Opens the VIP purchase page and keeps the caller's pay-success callback, which CzVipActivity
 * fires when it closes with VIP in force.
 */
public class CzVipManager {
    /**
     * One instance for the process, so the callback outlives the page that set it.
     */
    private static CzVipManager mInstance;
    private IOnPaySuccess mOnPaySuccess;

    public static synchronized CzVipManager getInstance() {
        if (mInstance == null) {
            mInstance = new CzVipManager();
        }
        return mInstance;
    }

    /**
     * @param onPaySuccess may be null; it replaces the callback of any earlier opening
     */
    public void openCzVipPage(IOnPaySuccess onPaySuccess) {
        // Stored before the page opens. With no activity on top, nothing opens but the callback is
        // still kept.
        mOnPaySuccess = onPaySuccess;
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, CzVipActivity.class));
        }
    }

    /**
     * Null when the caller passed none.
     */
    public IOnPaySuccess getmOnPaySuccess() {
        return mOnPaySuccess;
    }
}
