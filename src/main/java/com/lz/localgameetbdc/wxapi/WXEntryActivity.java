/*
 * Receives WeChat callback intents, hands them to the WeChat API and, in onResp, turns a
 * successful authorization into a server login by posting the auth code. On a status-0 reply it
 * stores the user id, token and WeChat-login flag, then passes the parsed account to the callback
 * IndexActivity holds, if that activity is alive. Each branch of onResp ends in finish(), so the
 * page closes after a cancel, a network failure or an unreadable reply. WXPayEntryActivity reuses
 * the intent handling and replaces onResp.
 */
package com.lz.localgameetbdc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.bean.UrlFianl;
import com.lz.localgameetbdc.bean.UserAccountBean;
import com.lz.localgameetbdc.interfac.IOnWxLoginOrBind;
import com.lz.localgameetbdc.utils.AppManager;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 微信登录结果：用授权code登录服务器，成功后交给IndexActivity上登记的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newest callback rather than the intent that
        // started the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When handleIntent returns false there is no response to wait for, so the page closes
        // right away.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        //用户取消或拒绝授权
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("code", ((SendAuth.Resp) resp).code);
        // onResp returns at once; the page stays open until one of the callbacks below calls
        // finish().
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.WX_LOGIN, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //回复读不出来也要关掉本页
                try {
                    UserAccountBean bean = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, UserAccountBean.class);
                    // Only status 0 counts as logged in; any other parsed status falls to the
                    // error branch below.
                    if (bean != null && bean.getStatus() == 0) {
                        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(WXEntryActivity.this);
                        // An empty userid or token is not written, so the earlier stored value
                        // stays.
                        if (!TextUtils.isEmpty(bean.getUserid())) {
                            sp.setUserid(bean.getUserid());
                        }
                        if (!TextUtils.isEmpty(bean.getToken())) {
                            sp.setToken(bean.getToken());
                        }
                        // The flag is set even when the reply carried no userid or token.
                        sp.setIsWxLogin(true);
                        // If IndexActivity is gone or has no callback, the login is stored but
                        // nothing is notified.
                        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                        if (activity != null) {
                            IOnWxLoginOrBind iOnWxLoginOrBind = ((IndexActivity) activity).getiOnWxLoginOrBind();
                            if (iOnWxLoginOrBind != null) {
                                iOnWxLoginOrBind.onBindOrLoginResult(bean);
                            }
                        }
                    } else if (bean != null) {
                        // With showDefault false, a reply without msg shows no toast at all.
                        RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, result);
                    }
                } finally {
                    finish();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast(WXEntryActivity.this, "请检查当前网络!");
                finish();
            }
        });
    }
}
