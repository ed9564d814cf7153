package com.lz.localgameetbdc.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.bean.TiliBean;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;

/**
 * 体力: the stamina of a scene is tl_num of its scene config (or of its parent scene), -1 = unlimited.
 * The stamina used is kept per key ("tl_" + scene).
 */
public class TiLiUtil {
    private static final String TILI_PREFIX = "tl_";

    /**
     * @return the scene's stamina, -1 (unlimited) when the scene config has none or is not loaded
     */
    public static int getDefaultTiliCnt(String scene) {
        // Scene configs come from IndexActivity, so while it is not alive every scene is
        // unlimited.
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (activity == null) {
            return -1;
        }
        IndexActivity indexActivity = (IndexActivity) activity;
        TiliBean bean = indexActivity.getCurrentScene(scene);
        // The scene's own tl_num is used first, and the parent scene's when it is missing or
        // empty.
        if (bean == null || TextUtils.isEmpty(bean.getTl_num())) {
            bean = indexActivity.getParentScene(scene);
        }
        if (bean == null || TextUtils.isEmpty(bean.getTl_num())) {
            return -1;
        }
        try {
            // A tl_num that is not a number also means unlimited.
            return Integer.parseInt(bean.getTl_num());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean hasTili(Context context, String key) {
        // The key may carry the "tl_" prefix or not. The config is looked up by the bare scene,
        // but the used count by the key as given.
        String scene = key.startsWith(TILI_PREFIX) ? key.substring(TILI_PREFIX.length()) : key;
        int defaultCnt = getDefaultTiliCnt(scene);
        // Any negative stamina is unlimited. For example, stamina 3 allows use while the used
        // count is 0, 1 or 2.
        return defaultCnt <= -1 || SharedPreferencesUtil.getInstance(context).getTiliUsed(key) < defaultCnt;
    }

    /**
     * Refills the stamina of the key (after a rewarded ad).
     */
    public static void clearTili(Context context, String key) {
        SharedPreferencesUtil.getInstance(context).setTiliUsed(key, 0);
    }
}
