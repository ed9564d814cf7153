package com.lz.localgameetbdc.utils;

import android.content.Context;

/**
 * Stands in for the device-id (OAID) SDK helper. This device has no OAID service, so
 * getDeviceIds answers at once with an empty id and the start-up goes on without one.
 */
public class OaidHelper {
    private final AppIdsUpdater mListener;

    public OaidHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    /**
     * @param certPem the app's SDK certificate (unused: no OAID service here)
     */
    public void getDeviceIds(Context context, String certPem) {
        if (mListener != null) {
            // The callback runs before getDeviceIds returns, so callers must be ready for an empty
            // id at the moment they call it.
            mListener.OnIdsAvalid("");
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
