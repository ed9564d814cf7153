/*
 * Wraps one private SharedPreferences file in typed getters and setters over fixed keys. Per-book
 * and per-scene keys are built by appending njid or the scene to a prefix. getInstance returns a
 * new wrapper on each call, bound to the application context. Writes use apply, which updates
 * memory at once and saves to disk in the background. Reads default to "", false or 0 when a key
 * is absent.
 */
package com.lz.localgameetbdc.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store: account, consent and launch data, the chosen book and plan,
 * per book (njid) level / image / word count, per scene unlock flags and stamina.
 */
public class SharedPreferencesUtil {
    /**
     * This is the file name of the store; renaming it starts from an empty store, losing login,
     * consent and progress.
     */
    private static final String NAME = "localgameetbdc";
    private final SharedPreferences mSp;

    private SharedPreferencesUtil(Context context) {
        // The application context outlives any activity passed in, so an activity may pass itself.
        mSp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Nothing is cached here; each call builds a wrapper, which is cheap because Android keeps one
     * SharedPreferences object per file name.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    private String getString(String key) {
        // A missing key yields "" rather than null.
        return mSp.getString(key, "");
    }

    private void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    /**
     * 清除所有数据 (account deleted)
     */
    public void clearData() {
        // clear removes every key, including consent, launch and progress data, not only the
        // account.
        mSp.edit().clear().apply();
    }

    public String getUserid() {
        return getString("userid");
    }

    public void setUserid(String userid) {
        putString("userid", userid);
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public void setAnZhuoid(String anZhuoid) {
        putString("anzhuoid", anZhuoid);
    }

    public void setOaid(String oaid) {
        putString("oaid", oaid);
    }

    public boolean getIsWxLogin() {
        return mSp.getBoolean("is_wx_login", false);
    }

    public void setIsWxLogin(boolean isWxLogin) {
        putBoolean("is_wx_login", isWxLogin);
    }

    public boolean getIsVip() {
        return mSp.getBoolean("is_vip", false);
    }

    public void setIsVip(boolean isVip) {
        putBoolean("is_vip", isVip);
    }

    /**
     * 是否已同意隐私协议 (written as setHasshowysxy, read as getHasShowysxy: one key)
     */
    public boolean getHasShowysxy() {
        return mSp.getBoolean("has_show_ysxy", false);
    }

    public void setHasshowysxy(boolean hasShow) {
        putBoolean("has_show_ysxy", hasShow);
    }

    public boolean getJiHuoStatus() {
        return mSp.getBoolean("jihuo_status", false);
    }

    public void setJiHuoStatus(boolean jiHuo) {
        putBoolean("jihuo_status", jiHuo);
    }

    /**
     * 用户取消更新的版本号
     */
    public String getNewVerison() {
        // BaseActivity.versionCheck compares this exactly with the server's newversion to skip an
        // update the user cancelled.
        return getString("new_version");
    }

    public void setNewVerison(String version) {
        putString("new_version", version);
    }

    public String getFirstInTime() {
        return getString("first_in_time");
    }

    public void setFirstInTime(String time) {
        putString("first_in_time", time);
    }

    public int getLaunchTimes() {
        // Stored as an int; callers do the counting and write the new total with setLaunchTimes.
        return mSp.getInt("launch_times", 0);
    }

    public void setLaunchTimes(int times) {
        putInt("launch_times", times);
    }

    public String getBookByUser() {
        return getString("book_njid");
    }

    public void setBookByUser(String njid) {
        putString("book_njid", njid);
    }

    public String getBookNameByUser() {
        return getString("book_name");
    }

    public void setBookNameByUser(String njname) {
        putString("book_name", njname);
    }

    /**
     * 每日计划词数 ("5" / "10", "" = not set)
     */
    public String getBookJihuasByUser() {
        return getString("book_jihuas");
    }

    public void setBookJihuasByUser(String jihuas) {
        putString("book_jihuas", jihuas);
    }

    public String getBookImgByUser(String njid) {
        return getString("book_img_" + njid);
    }

    public void setBookImgByUser(String njid, String img) {
        // For njid 12 the key is book_img_12, so each book keeps its own image.
        putString("book_img_" + njid, img);
    }

    /**
     * lv of the last word learnt in the book ("" = none yet)
     */
    public String getBookLevelByUser(String njid) {
        return getString("book_level_" + njid);
    }

    public void setBookLevelByUser(String njid, String lv) {
        // One value per book: setting lv 35 for njid 12 replaces whatever book_level_12 held.
        putString("book_level_" + njid, lv);
    }

    public int getBookXXCountByUser(String njid) {
        // A book never stored reads 0 learnt words.
        return mSp.getInt("book_xxcount_" + njid, 0);
    }

    public void setBookXXCountByUser(String njid, int count) {
        putInt("book_xxcount_" + njid, count);
    }

    public boolean getUnLock(String scene) {
        // Each scene gets its own key, unlock_ plus the scene, and an unknown scene reads as
        // locked (false).
        return mSp.getBoolean("unlock_" + scene, false);
    }

    public void setUnLock(String scene, boolean unlock) {
        putBoolean("unlock_" + scene, unlock);
    }

    /**
     * Stamina used under a TiLiUtil key
     */
    public int getTiliUsed(String key) {
        // Each key is stored separately as tili_used_ plus the key, so a new key starts from 0
        // used.
        return mSp.getInt("tili_used_" + key, 0);
    }

    public void setTiliUsed(String key, int used) {
        // Stores the total used, not an increment, so callers pass the new sum.
        putInt("tili_used_" + key, used);
    }
}
