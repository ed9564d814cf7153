/*
 * Stores the ad library's settings in its own private SharedPreferences file through a single
 * instance built from the application context. Each value is a plain string under a fixed key.
 * Writes use apply(), so the disk write happens in the background while later reads in the process
 * see the new value at once. An unset key reads back as the empty string. Two values come from the
 * package instead of the file: the app label and a manifest meta-data entry.
 */
package com.lz.lzadutis.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 广告库自己的缓存
 */
public class LzAdAndOcpcSharedPreferencesUtil {

    private static LzAdAndOcpcSharedPreferencesUtil instance;
    private final Context mContext;
    private final SharedPreferences mSharedPreferences;

    private LzAdAndOcpcSharedPreferencesUtil(Context context) {
        mContext = context.getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences("lz_ad_ocpc", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls cannot build two instances over the same file.
     */
    public static synchronized LzAdAndOcpcSharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LzAdAndOcpcSharedPreferencesUtil(context);
        }
        return instance;
    }

    //应用名称
    public String getAppName() {
        // Resolves the label through PackageManager each call, so it follows the current locale's
        // resources.
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }

    /**
     * 穿山甲appid，写在AndroidManifest的meta-data CSJ_APPID里
     */
    public String getCSJAppid() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle and a missing key both fall through to the empty string.
            // String.valueOf also turns a numeric meta-data value into text.
            if (info.metaData != null && info.metaData.get("CSJ_APPID") != null) {
                return String.valueOf(info.metaData.get("CSJ_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package cannot be found, the error is logged and treated like an absent
            // entry.
            e.printStackTrace();
        }
        return "";
    }

    //本机随机用户id，第一次取时生成
    public String getRandomUUID() {
        // Empty means not yet generated. The new UUID is saved, so later calls return the same
        // string until the app's data is cleared.
        String uuid = mSharedPreferences.getString("random_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            mSharedPreferences.edit().putString("random_uuid", uuid).apply();
        }
        return uuid;
    }

    //信息流广告位id
    public void setCsjXxlId(String id) {
        mSharedPreferences.edit().putString("csj_xxl_id", id).apply();
    }

    /**
     * Each of the four ConfigRelease pairs keeps one raw string per ad kind (jl, kp, qp, cp) under
     * its own key, separate from the combined plan in ad_show_config.
     */
    public String getAdShowJlConfigRelease() {
        return mSharedPreferences.getString("ad_show_jl_config_release", "");
    }

    public void setAdShowJlConfigRelease(String config) {
        mSharedPreferences.edit().putString("ad_show_jl_config_release", config).apply();
    }

    public String getAdShowKpConfigRelease() {
        return mSharedPreferences.getString("ad_show_kp_config_release", "");
    }

    public void setAdShowKpConfigRelease(String config) {
        mSharedPreferences.edit().putString("ad_show_kp_config_release", config).apply();
    }

    public String getAdShowQpConfigRelease() {
        return mSharedPreferences.getString("ad_show_qp_config_release", "");
    }

    public void setAdShowQpConfigRelease(String config) {
        mSharedPreferences.edit().putString("ad_show_qp_config_release", config).apply();
    }

    public String getAdShowCpConfigRelease() {
        return mSharedPreferences.getString("ad_show_cp_config_release", "");
    }

    public void setAdShowCpConfigRelease(String config) {
        mSharedPreferences.edit().putString("ad_show_cp_config_release", config).apply();
    }

    //广告播放计划 List<AdPlayDetailBean>的json
    public String getAdShowConfig() {
        return mSharedPreferences.getString("ad_show_config", "");
    }

    /**
     * AdPlayUtil rewrites this after every pick, so the stored plan also carries the running
     * hasPlayCount values.
     */
    public void setAdShowConfig(String config) {
        mSharedPreferences.edit().putString("ad_show_config", config).apply();
    }

    //广告位id Adids的json
    public String getAdShowIds() {
        return mSharedPreferences.getString("ad_show_ids", "");
    }

    /**
     * AdPlayUtil parses this into Adids. A value that is not valid JSON makes playback report
     * ERROR_NO_AD.
     */
    public void setAdShowIds(String ids) {
        mSharedPreferences.edit().putString("ad_show_ids", ids).apply();
    }
}
