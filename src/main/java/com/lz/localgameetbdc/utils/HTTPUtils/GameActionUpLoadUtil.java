package com.lz.localgameetbdc.utils.HTTPUtils;

import android.content.Context;

import com.lz.localgameetbdc.bean.UrlFianl;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Reports a finished ad (where it was shown, ad type, ad unit id, clicks) to the statistics
 * endpoint. The reply is not needed by the app.
 */
public class GameActionUpLoadUtil {

    public static void submitAdAction(Context context, String scene, String type, String codeid, int clickCnt) {
        // Without a context, nothing is sent.
        if (context == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "submitAdAction");
        // A null scene, type or codeid is sent as an empty value by HttpUtil.
        params.put("scene", scene);
        params.put("type", type);
        params.put("codeid", codeid);
        params.put("clickcnt", String.valueOf(clickCnt));
        // HttpUtil adds userid and token. Failures are only logged there, and both callbacks here
        // do nothing.
        HttpUtil.getInstance().postFormRequest(context, UrlFianl.TONGJI, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }
}
