package com.lz.localgameetbdc.utils.ShakeUtils;

import android.os.SystemClock;

/**
 * 防抖: check is true for a second tap on the same view within 500 ms, which is to be ignored.
 */
public class AntiShake {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private Object mLastObj;
    private long mLastTime;

    public boolean check(Object obj) {
        long now = SystemClock.elapsedRealtime();
        // Only the same object is throttled; a tap on another view within 500 ms passes and
        // becomes the new last tap.
        if (obj == mLastObj && now - mLastTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        // A rejected tap does not move mLastTime, so the 500 ms are counted from the last accepted
        // tap.
        mLastObj = obj;
        mLastTime = now;
        return false;
    }
}
