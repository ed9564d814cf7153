/*
 * Reuses WXEntryActivity's intent handling but replaces onResp: the order id from the pay
 * response's extData is posted to the order-check URL, and only a reply with status 0 and ispay
 * "1" counts as paid. A paid order calls the pay-success callback held by IndexActivity, if set,
 * and closes the page; other outcomes go through payFailed, which shows a toast and finishes.
 */
package com.lz.localgameetbdc.wxapi;

import android.app.Activity;
import android.text.TextUtils;

import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.bean.UrlFianl;
import com.lz.localgameetbdc.interfac.IOnPaySuccess;
import com.lz.localgameetbdc.utils.AppManager;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 微信支付结果(收到结果的方式同WXEntryActivity)：不信客户端的结果，向服务器查订单(CzVipActivity把订单号放在extData里)，已支付才算成功
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // The client's errCode is never read; a response that is not a PayResp or has empty
        // extData fails at once without asking the server.
        String orderid = resp instanceof PayResp ? ((PayResp) resp).extData : null;
        if (TextUtils.isEmpty(orderid)) {
            payFailed();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.WXPAY_CHECK_ORDER, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                boolean paid = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // E.g. status 0 with ispay "0", or status 1, leaves paid false; an unparseable
                    // reply also leaves it false.
                    paid = JsonUtil.getIntInJson(jsonObject, "status", -1) == 0 && "1".equals(JsonUtil.getStringInJson(jsonObject, "ispay", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!paid) {
                    payFailed();
                    return;
                }
                //服务器确认已支付
                Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                // Without IndexActivity or its callback, a confirmed payment only closes the page.
                if (activity != null) {
                    IOnPaySuccess iOnPaySuccess = ((IndexActivity) activity).getiOnPaySuccess();
                    if (iOnPaySuccess != null) {
                        iOnPaySuccess.onSuccess();
                    }
                }
                finish();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                payFailed();
            }
        });
    }

    private void payFailed() {
        ToastUtils.showShortToast(this, "支付失败");
        finish();
    }
}
