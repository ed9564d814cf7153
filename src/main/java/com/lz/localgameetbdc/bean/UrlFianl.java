/*
 * Gathers the app's fixed addresses as compile-time String constants: two local asset pages and a
 * set of endpoints formed by appending paths to HOST_URL.
 */
package com.lz.localgameetbdc.bean;

public class UrlFianl {
    /**
     * A constant false, so the compiler folds away any branch on it, and switching it on needs a
     * rebuild.
     */
    public static final boolean isDebug = false;
    /**
     * Every endpoint below concatenates this at compile time, and Java inlines such constants into
     * the classes that use them, so a change to HOST_URL only takes effect once those classes are
     * recompiled too.
     */
    public static final String HOST_URL = "https://api.example/";
    public static final String TEST_HOST_URL = "http://staging.example/";
    /**
     * These two load HTML bundled in the app's assets folder rather than anything under HOST_URL.
     */
    public static final String USER_ZHENGCE = "file:///android_asset/yinsizhengce.html";
    public static final String USER_XIEYI = "file:///android_asset/yonghuxieyi.html";
    public static final String VIP_XIEYI = HOST_URL + "/miniapp/com/page/vip_fwxy.aspx";
    public static final String VERISON_CHECK = HOST_URL + "/webservice/base/VersionCheck.ashx";//版本检测
    public static final String USER_REGISTER = HOST_URL + "/webservice/base/UserReg.ashx";//用户注册
    public static final String AUTO_LOGIN = HOST_URL + "/webservice/base/AutoLogin.ashx";//自动登录
    public static final String AD_CONFIG = HOST_URL + "/webservice/config/adConfig.ashx";//广告配置
    public static final String LOGINOUT = HOST_URL + "/webservice/account/LoginOut.ashx";//注销
    public static final String ACCOUNT = HOST_URL + "/webservice/account/account.ashx";//资产
    public static final String WX_LOGIN = HOST_URL + "/webservice/base/LoginWeChat.ashx";//微信登录
    public static final String USER_INFO = HOST_URL + "/webservice/account/UserInfo.ashx";//用户信息
    public static final String SCENE_LOGIN = HOST_URL + "/webservice/config/sceneConfig.ashx";//场景配置
    public static final String VIP = HOST_URL + "/miniapp/com/vip/vip.ashx";
    public static final String WXPAY_CREATE_ORDER = HOST_URL + "/miniapp/com/vip/pay/wx/createOrder.ashx";//微信支付下单
    public static final String WXPAY_CHECK_ORDER = HOST_URL + "/miniapp/com/vip/pay/wx/queryOrder.ashx";//微信支付结果查询
    public static final String XXYYDCHOST = HOST_URL + "/miniapp/xxyydcjy/";//项目根目录
    public static final String XXYYDCJY = HOST_URL + "/miniapp/xxyydcjy/xxyydcjy.ashx";
    public static final String STARTAPP_CONFIG = HOST_URL + "/webservice/config/appConfig.ashx";//启动配置
    public static final String CYSST = HOST_URL + "/miniapp/cysst/cysst.ashx";
    public static final String TONGJI = HOST_URL + "/webservice/game/tongji.ashx";//统计

    public static final String FEEDBACK = HOST_URL + "/miniapp/com/feedback.ashx";//反馈问题

}
