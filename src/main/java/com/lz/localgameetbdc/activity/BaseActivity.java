/*
 * Base of the app's activities. onCreate gives each subclass a Gson and an AntiShake, and records
 * the activity in AppManager; onDestroy removes it, so subclasses must call super in both.
 * versionCheck posts the installed versionCode to the version service. On a status 0 reply it
 * shows DialogUtil's update dialog, unless the offered version equals the one saved as cancelled.
 */
package com.lz.localgameetbdc.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgameetbdc.bean.UrlFianl;
import com.lz.localgameetbdc.utils.AppManager;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.DialogUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.ShakeUtils.AntiShake;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Base of all activities: shared Gson and anti-shake helpers, registration in the activity stack
 * and the version check.
 */
public class BaseActivity extends FragmentActivity {
    protected Gson mGson;
    /**
     * 防重复点击
     */
    protected AntiShake mAntiShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created in onCreate, so mGson and mAntiShake are null until a subclass has
        // called super.onCreate.
        mGson = new Gson();
        mAntiShake = new AntiShake();
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * 版本检测: asks the server whether a newer version exists and shows the update dialog, unless
     * the user already cancelled that version (DialogUtil remembers it with setNewVerison).
     */
    public void versionCheck() {
        // Stays 0 if the package lookup fails, and the server is then asked about version 0.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("versioncode", "" + versionCode);
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.VERISON_CHECK, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // isFinishing keeps a dialog off an activity that is already closing when the
                // reply arrives.
                if (TextUtils.isEmpty(result) || isFinishing()) {
                    return;
                }
                JSONObject json = new JSONObject(result);
                // A missing status reads as -1, which is rejected like any other non-zero value.
                if (JsonUtil.getIntInJson(json, "status", -1) != 0) {
                    return;
                }
                // An empty newversion means there is nothing newer; the dialog itself returns then.
                String newversion = JsonUtil.getStringInJson(json, "newversion", "");
                // This is an exact string match, so a cancelled version is skipped only while the
                // server keeps offering that same string; a different version shows the dialog
                // again.
                if (newversion.equals(SharedPreferencesUtil.getInstance(BaseActivity.this).getNewVerison())) {
                    return;//已取消过此版本
                }
                DialogUtil.getInstance().showUpdataVersionDialog(BaseActivity.this,
                        JsonUtil.getStringInJson(json, "isforce", ""), newversion,
                        JsonUtil.getStringInJson(json, "releasenotes", ""),
                        JsonUtil.getStringInJson(json, "updateurl", ""),
                        JsonUtil.getStringInJson(json, "downloadtype", ""));
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
