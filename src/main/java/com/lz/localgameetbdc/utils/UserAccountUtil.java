package com.lz.localgameetbdc.utils;

import android.content.Context;

import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;

public class UserAccountUtil {

    /**
     * VIP features are open only when the stored VIP flag (set from the server's isvip or a
     * paid order) is on.
     */
    public static boolean canUseVip(Context context) {
        // Only the stored flag is read; nothing here asks the server.
        return SharedPreferencesUtil.getInstance(context).getIsVip();
    }
}
