/*
 * Turns a tap on a configured item into an action: click checks its inputs, parses the config JSON
 * once, then branches on method to start an activity or send a WeChat request from the given
 * context. The WebView branch reads the signed-in user's id and token from SharedPreferencesUtil
 * and passes both through encode before appending them to the address. A method it does not know
 * does nothing.
 */
package com.lz.localgameetbdc.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lz.localgameetbdc.activity.FanKuiActivity;
import com.lz.localgameetbdc.activity.WebViewActivity;
import com.lz.localgameetbdc.bean.ClickBean;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Runs the action a ClickBean describes: method names the action, config (JSON text) holds its
 * values.
 * WebView: opens config.url in WebViewActivity with the user's userid and token appended;
 * WebViewWithoutParams: opens config.url as it is; OpenFanKui: the feedback page;
 * OpenWxfk: WeChat customer-service chat (config corpId / url, or the app's own).
 */
public class ClickUtil {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_KF_CORP_ID = "YOUR_WX_CORP_ID";
    private static final String WX_KF_URL = "YOUR_WX_KEFU_URL";

    public static void click(Context context, ClickBean clickBean) {
        if (context == null || clickBean == null || TextUtils.isEmpty(clickBean.getMethod())) {
            return;
        }
        // An empty or missing config leaves this empty object, so the optString calls below return
        // "" (no url) or their given defaults.
        JSONObject config = new JSONObject();
        try {
            if (!TextUtils.isEmpty(clickBean.getConfig())) {
                config = new JSONObject(clickBean.getConfig());
            }
        } catch (Exception e) {
            // Config text that is not valid JSON cancels the click silently rather than running
            // with partial values.
            return;
        }
        String method = clickBean.getMethod();
        if ("WebView".equals(method) || "WebViewWithoutParams".equals(method)) {
            String url = config.optString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if ("WebView".equals(method)) {
                SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
                url = url + (url.contains("?") ? "&" : "?")
                        + "userid=" + encode(sp.getUserid()) + "&token=" + encode(sp.getToken());
            }
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if ("OpenFanKui".equals(method)) {
            context.startActivity(new Intent(context, FanKuiActivity.class));
        } else if ("OpenWxfk".equals(method)) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            // optString falls back to the class constants only when the key is absent from config.
            req.corpId = config.optString("corpId", WX_KF_CORP_ID);
            req.url = config.optString("url", WX_KF_URL);
            api.sendReq(req);
        }
    }

    private static String encode(String value) {
        // A missing id or token is sent as an empty value instead of the text null.
        return value == null ? "" : URLEncoder.encode(value);
    }
}
