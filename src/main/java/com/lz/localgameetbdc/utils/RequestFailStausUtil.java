package com.lz.localgameetbdc.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * What the user sees when a reply carries a status other than 0: the server's msg as a toast.
 */
public class RequestFailStausUtil {

    public static void handlerRequestErrorStatus(Context context, String result) {
        handlerRequestErrorStatus(context, result, false);
    }

    /**
     * @param showDefault also show a generic message when the reply has no msg (used where the
     *                    user waits for the outcome of a tap, e.g. creating an order)
     */
    public static void handlerRequestErrorStatus(Context context, String result, boolean showDefault) {
        int status = -1;
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing status reads as -1, so only an explicit 0 counts as success.
            status = jsonObject.optInt("status", -1);
            // The server sends msg URL-encoded; it is decoded before it is shown.
            msg = URLDecoder.decode(jsonObject.optString("msg", ""));
        } catch (Exception e) {
            // not JSON: treated as a failed request without a message
        }
        // Success shows nothing, whatever msg says.
        if (status == 0) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            if (!showDefault) {
                return;
            }
            msg = "操作失败，请稍后重试";
        }
        // Without a context the toast goes through the top activity, and it is dropped when no
        // activity is alive.
        if (context == null) {
            ToastUtils.showShortToast(msg);
        } else {
            ToastUtils.showShortToast(context, msg);
        }
    }
}
