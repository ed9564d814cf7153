/*
 * Drives the settings screen: it shows either a logged-out or a logged-in header and footer,
 * depending on the WeChat login flag stored in SharedPreferencesUtil, and routes every tap through
 * one click handler. onResume refreshes the panels via checkUserInfo. For a logged-in user,
 * checkUserInfo starts two independent requests that fill the VIP and profile views as their
 * replies arrive. Logging in requires the agreement checkbox, whose ticked state lives in
 * mBooleanIsCheckBox and must stay in step with its two views; the login result comes back through
 * a callback registered on IndexActivity. Logout only clears the local flag and redraws.
 */
package com.lz.localgameetbdc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.ClickBean;
import com.lz.localgameetbdc.bean.UserAccountBean;
import com.lz.localgameetbdc.bean.UserInfoBean;
import com.lz.localgameetbdc.bean.VipInfoBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnWxLoginOrBind;
import com.lz.localgameetbdc.utils.AppManager;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.ClickUtil;
import com.lz.localgameetbdc.utils.CzVipManager;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.lz.localgameetbdc.utils.UnicodeUtil;
import com.lz.lzadutis.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    private int mIntScreenWidth;//屏幕宽度

    private LinearLayout mLinearTopNotLoginInfo;
    private LinearLayout mLinearTopHasLoginInfo;
    private FrameLayout mFrameTopUserHead;
    private ImageView mImageTopUserHead;
    private TextView mTextNickName;
    private ImageView mImageTopMrtx;//头像默认图标
    private TextView mTextVipKt;
    private ImageView mImageTopUserVipIcon;
    private LinearLayout mLinearTopNotVip;
    private TextView mTextVipDate;//会员到期时间

    private View mViewCheckBoxBg;
    /**
     * Mirrors the agreement checkbox drawn by mViewCheckBoxBg and mImageCheckBox; every place that
     * changes one of them resets or toggles all three together, and the login branch reads only
     * this flag.
     */
    private boolean mBooleanIsCheckBox = false;
    private ImageView mImageCheckBox;
    private LinearLayout mLinearBottomNotLogin;
    private TextView mTextBottomLogout;

    private FrameLayout mFrameFloat;

    /**
     * Share payload from the "share_info" intent extra; it is null when the launching intent omits
     * it, and it is handed as-is to the share float.
     */
    private String mStringShareInfo;

    /**
     * A single listener is shared by every clickable view; it forwards to onPageViewClick, which
     * dispatches by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    /**
     * Applies full-screen styling, looks up the views and attaches mClickListener to each tappable
     * one; it does not decide what is visible, which is left to checkUserInfo from onResume.
     */
    private void initView() {
        //隐藏虚拟按键
        ScreenUtils.hideSystemUI(this);
        //透明状态栏
        StatusBarUtils.setTranslucentStatusBar(this);
        //设置状态栏黑色字体
        StatusBarUtils.setStatusBarFontColor(this, true);
        //屏幕宽度
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        //状态栏高度
        StatusBarUtils.getStatusBarHeight(this);

        Intent intent = getIntent();
        mStringShareInfo = intent.getStringExtra("share_info");

        mFrameFloat = findViewById(R.id.fl_float);

        ImageView imageBack = findViewById(R.id.iv_back);
        imageBack.setOnClickListener(mClickListener);

        ImageView imageShare = findViewById(R.id.iv_share);
        imageShare.setOnClickListener(mClickListener);

        mImageTopMrtx = findViewById(R.id.iv_top_mrtx);

        mFrameTopUserHead = findViewById(R.id.fl_user_head);

        mImageTopUserHead = findViewById(R.id.iv_top_user_head);

        mImageTopUserVipIcon = findViewById(R.id.iv_top_user_vip);

        // Both header variants share the listener; onPageViewClick treats the not-logged-in header
        // like the login button, and the logged-in header as the account entry.
        mLinearTopNotLoginInfo = findViewById(R.id.ll_top_not_login_info);
        mLinearTopNotLoginInfo.setOnClickListener(mClickListener);

        mLinearTopHasLoginInfo = findViewById(R.id.ll_top_has_login_info);
        mLinearTopHasLoginInfo.setOnClickListener(mClickListener);

        mTextNickName = findViewById(R.id.tv_top_nick_name);

        mTextVipKt = findViewById(R.id.tv_vip_kt);
        mTextVipKt.setOnClickListener(mClickListener);

        mLinearTopNotVip = findViewById(R.id.ll_top_not_vip);

        mTextVipDate = findViewById(R.id.tv_vip_date);

        FrameLayout frameYongHuXinYi = findViewById(R.id.fl_yhxy);
        frameYongHuXinYi.setOnClickListener(mClickListener);

        FrameLayout frameYinSiZhengCe = findViewById(R.id.fl_yszc);
        frameYinSiZhengCe.setOnClickListener(mClickListener);

        FrameLayout frameFanKuiYiJian = findViewById(R.id.fl_fkyj);
        frameFanKuiYiJian.setOnClickListener(mClickListener);

        FrameLayout frameGuanYuWomen = findViewById(R.id.fl_gywm);
        frameGuanYuWomen.setOnClickListener(mClickListener);

        mLinearBottomNotLogin = findViewById(R.id.ll_bottom_not_login);

        TextView textBottomLogin = findViewById(R.id.tv_bottom_login);
        textBottomLogin.setOnClickListener(mClickListener);

        FrameLayout frameYinSiCheckBox = findViewById(R.id.fl_yinsi_check_box);
        frameYinSiCheckBox.setOnClickListener(mClickListener);

        mViewCheckBoxBg = findViewById(R.id.view_yinsi_check_box);

        //圆圈描边背景
        GradientDrawable checkBoxBgDrawable = new GradientDrawable();
        // Starts the checkbox unticked: a 1dp outline oval in the accent colour. This matches the
        // initial false of mBooleanIsCheckBox and the same drawable that checkUserInfo and the
        // toggle rebuild.
        checkBoxBgDrawable.setShape(GradientDrawable.OVAL);
        checkBoxBgDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(this, 1.0F),
                Color.parseColor("#6b89ee"));
        mViewCheckBoxBg.setBackground(checkBoxBgDrawable);

        mImageCheckBox = findViewById(R.id.iv_yinsi_check_box);

        TextView textYongHuXinYi = findViewById(R.id.tv_yonghuxieyi);
        TextView textYinSiZhengCe = findViewById(R.id.tv_yinsizhengce);
        // The inline agreement texts and the list rows open the same pages; onPageViewClick
        // matches both ids for each page.
        textYongHuXinYi.setOnClickListener(mClickListener);
        textYinSiZhengCe.setOnClickListener(mClickListener);

        mTextBottomLogout = findViewById(R.id.tv_bottom_logout);
        mTextBottomLogout.setOnClickListener(mClickListener);

        ScrollView scrollView = findViewById(R.id.scrollview);
        // Adds the OverScrollDecoratorHelper bounce effect to the scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, such as coming back from the account page or
        // WeChat; false keeps a tick the user set before leaving while logged out.
        checkUserInfo(false);
    }

    /**
     * Rebuilds the top and bottom panels from the stored WeChat login flag. clearCheckBox only
     * matters when logged out: true resets the agreement checkbox, false keeps what the user
     * ticked.
     */
    private void checkUserInfo(boolean clearCheckBox) {
        boolean isWxLogin = SharedPreferencesUtil.getInstance(this).getIsWxLogin();
        // Logged in: the checkbox is always cleared here because it only gates login. The two
        // requests are sent without waiting for each other, so the VIP and profile views may
        // update in either order.
        if (isWxLogin) {
            mLinearTopNotLoginInfo.setVisibility(View.GONE);
            mLinearTopHasLoginInfo.setVisibility(View.VISIBLE);

            mTextBottomLogout.setVisibility(View.VISIBLE);
            mLinearBottomNotLogin.setVisibility(View.GONE);

            //圆圈描边背景
            GradientDrawable checkBoxBgDrawable = new GradientDrawable();
            checkBoxBgDrawable.setShape(GradientDrawable.OVAL);
            checkBoxBgDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(this, 1.0F),
                    Color.parseColor("#6b89ee"));
            mViewCheckBoxBg.setBackground(checkBoxBgDrawable);

            mImageCheckBox.setImageDrawable(null);

            mBooleanIsCheckBox = false;

            getUserVipData();
            getUserData();
        } else {

            // Logged out: resets every header field to its default (empty name, default head icon,
            // hidden v_1 badge, "开通" text) so nothing from the previous account remains on screen.
            mImageTopUserHead.setImageDrawable(null);
            mFrameTopUserHead.setVisibility(View.INVISIBLE);
            mImageTopMrtx.setVisibility(View.VISIBLE);
            mTextNickName.setText("");
            mImageTopUserVipIcon.setImageResource(R.mipmap.v_1);
            mImageTopUserVipIcon.setVisibility(View.INVISIBLE);
            mLinearTopHasLoginInfo.setVisibility(View.GONE);
            mLinearTopNotLoginInfo.setVisibility(View.VISIBLE);
            mLinearTopNotVip.setVisibility(View.VISIBLE);
            mTextVipDate.setText("");
            mTextVipDate.setVisibility(View.GONE);
            mTextVipKt.setText("开通");

            if (clearCheckBox) {
                mImageCheckBox.setImageDrawable(null);
                //圆圈描边背景
                GradientDrawable checkBoxBgDrawable = new GradientDrawable();
                checkBoxBgDrawable.setShape(GradientDrawable.OVAL);
                checkBoxBgDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(this, 1.0F),
                        Color.parseColor("#6b89ee"));
                mViewCheckBoxBg.setBackground(checkBoxBgDrawable);
                mBooleanIsCheckBox = false;
            }

            mLinearBottomNotLogin.setVisibility(View.VISIBLE);
            mTextBottomLogout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches VIP status and caches it in preferences. Only status 0 counts as success. An empty
     * body, or a reply that arrives after logout, leaves views and cache unchanged, and transport
     * failures are ignored.
     */
    private void getUserVipData() {

        String action = "getUserVipInfo";

        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);

        HttpUtil.getInstance().postFormRequest(this,
                "https://service.example//miniapp/com/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result) || !SharedPreferencesUtil.getInstance(SettingActivity.this).getIsWxLogin()) {
                            return;
                        }
                        // mGson is inherited; a malformed body makes fromJson throw, and
                        // requestSuccess is declared to let that escape to HttpUtil.
                        VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                        if (vipInfoBean.getStatus() == 0) {
                            String isvip = vipInfoBean.getIsvip();
                            // Only the exact string "1" marks a VIP; any other value, including
                            // null, stores false and takes the non-VIP branch.
                            SharedPreferencesUtil.getInstance(SettingActivity.this).setIsVip("1".equals(isvip));
                            if ("1".equals(isvip)) {//vip
                                mImageTopUserVipIcon.setImageResource(R.mipmap.v_2);
                                mImageTopUserVipIcon.setVisibility(View.VISIBLE);
                                mLinearTopNotVip.setVisibility(View.GONE);
                                // For a VIP the expiry date from the reply is shown after the "到期:
                                // " prefix, and the button text switches from "开通" to "查看".
                                String vipEndDate = vipInfoBean.getExpire_date();
                                mTextVipDate.setText("到期: " + vipEndDate);
                                mTextVipDate.setVisibility(View.VISIBLE);
                                mTextVipKt.setText("查看");
                            } else {
                                mImageTopUserVipIcon.setImageResource(R.mipmap.v_1);
                                mImageTopUserVipIcon.setVisibility(View.VISIBLE);
                                mTextVipDate.setText("");
                                mTextVipDate.setVisibility(View.GONE);
                                mLinearTopNotVip.setVisibility(View.VISIBLE);
                                mTextVipKt.setText("开通");
                            }
                        } else {
                            // Any non-zero status hands the raw body to
                            // RequestFailStausUtil.handlerRequestErrorStatus and leaves the views
                            // as checkUserInfo left them.
                            RequestFailStausUtil.handlerRequestErrorStatus(SettingActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }
                });
    }

    /**
     * Fetches the avatar and nickname. An empty avatar or nickname keeps the default icon or an
     * empty name, so the fields are filled one by one. A reply after logout is dropped.
     */
    public void getUserData() {
        String action = "getUserInfo";

        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);

        HttpUtil.getInstance().postFormRequest(this,
                "https://service.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result) || !SharedPreferencesUtil.getInstance(SettingActivity.this).getIsWxLogin()) {
                            return;
                        }
                        UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                        if (userInfoBean.getStatus() == 0) {
                            String headurl = userInfoBean.getHeadurl();
                            if (!TextUtils.isEmpty(headurl)) {
                                // The avatar URL arrives percent-encoded and is decoded before
                                // Glide loads it as a circle; only then is the default icon
                                // swapped for the avatar frame.
                                GlideUtil.loadCircleBitmap(SettingActivity.this, mImageTopUserHead, URLDecoder.decode(headurl));
                                mFrameTopUserHead.setVisibility(View.VISIBLE);
                                mImageTopMrtx.setVisibility(View.INVISIBLE);
                            }
                            String nickname = userInfoBean.getNickname();
                            if (!TextUtils.isEmpty(nickname)) {
                                // The nickname is decoded in two steps: percent-decoding first,
                                // then UnicodeUtil.unicodeToString on the result.
                                mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
                            }
                            // Shows the logged-in header again even when the avatar or nickname
                            // was empty.
                            mLinearTopHasLoginInfo.setVisibility(View.VISIBLE);
                            mLinearTopNotLoginInfo.setVisibility(View.GONE);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(SettingActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }
                });
    }

    private void onPageViewClick(View v) {
        // mAntiShake is inherited; when its check returns true, the tap is dropped before any
        // branch runs.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();

        Intent intent;

        if (id == R.id.iv_back) {//返回键
            finish();
        } else if (id == R.id.iv_share) {//分享
            // The share float is drawn into mFrameFloat using the payload read in initView.
            FloatShowUtil.showShareFloat(this, mFrameFloat, mStringShareInfo);
        } else if (id == R.id.tv_vip_kt) {//VIP开通
            // Opens the VIP page the same way whatever the VIP state is; only the button text
            // differs between members and non-members.
            CzVipManager.getInstance().openCzVipPage(null);
        } else if (id == R.id.fl_yinsi_check_box) {//隐私协议check
            //圆圈描边背景
            GradientDrawable backBgDrawable = new GradientDrawable();
            // Both drawables are built on each tap and only one is applied: the outline when
            // unticking, or the filled oval plus the tick image when ticking.
            backBgDrawable.setShape(GradientDrawable.OVAL);
            backBgDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(this, 1.0F),
                    Color.parseColor("#6b89ee"));
            //填充圆圈背景
            GradientDrawable colorBgDrawable = new GradientDrawable();
            colorBgDrawable.setShape(GradientDrawable.OVAL);
            colorBgDrawable.setColor(Color.parseColor("#6b89ee"));

            if (mBooleanIsCheckBox) {//当前选中, 点击之后取消选中
                mViewCheckBoxBg.setBackground(backBgDrawable);
                mImageCheckBox.setImageDrawable(null);
            } else {//当前未选中, 点击之后选中
                mImageCheckBox.setImageResource(R.mipmap.g);
                mViewCheckBoxBg.setBackground(colorBgDrawable);
            }
            // The flag flips after the views change, so it describes what is now drawn; e.g.
            // false, then a tap, gives the filled oval with the tick and the flag true.
            mBooleanIsCheckBox = !mBooleanIsCheckBox;

        } else if (id == R.id.tv_bottom_login || id == R.id.ll_top_not_login_info) {//登录操作
            //未勾选同意用户协议与隐私政策
            if (!mBooleanIsCheckBox) {
                ToastUtils.showShortToast(this, "请先勾选同意用户协议与隐私政策");
                return;
            }
            //判断是否安装了微信客户端
            if (!ApkFile.isAPKinstall(this, "com.tencent.mm")) {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
                return;
            }

            // The login result is delivered to IndexActivity, so the callback is registered only
            // if AppManager still holds that activity; otherwise this screen is refreshed only by
            // a later onResume.
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (activity != null) {
                ((IndexActivity) activity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                        // On success the login flag is set here, then checkUserInfo(true) shows
                        // the logged-in panels and starts the VIP and profile requests.
                        SharedPreferencesUtil.getInstance(SettingActivity.this).setIsWxLogin(true);
                        checkUserInfo(true);
                    }
                });
            }

            // The SDK instance is registered with the app id before sending; isWXAppInstalled
            // repeats the install check through the SDK after the package check above.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
            if (!api.isWXAppInstalled()) {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
                return;
            }
            // Asks for the snsapi_userinfo scope; WeChat returns the fixed state string with its
            // authorization reply.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            api.sendReq(req);

        } else if (id == R.id.tv_bottom_logout) {//注销操作
            // Logout only clears the local flag; checkUserInfo(true) then shows the logged-out
            // panels with the checkbox reset, so logging in again needs a fresh tick.
            SharedPreferencesUtil.getInstance(this).setIsWxLogin(false);
            checkUserInfo(true);
        } else if (id == R.id.tv_yonghuxieyi || id == R.id.fl_yhxy) {//用户协议
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject config = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                String url = "file:///android_asset/yonghuxieyi.html";
                config.put("url", url);
                clickBean.setConfig(config.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_yinsizhengce || id == R.id.fl_yszc) {//隐私政策
            try {
                // Follows the same ClickBean route as the user agreement, pointing at the privacy
                // policy asset instead.
                ClickBean clickBean = new ClickBean();
                JSONObject config = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                String url = "file:///android_asset/yinsizhengce.html";
                config.put("url", url);
                clickBean.setConfig(config.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.fl_fkyj) {//反馈与意见
            // Feedback is opened through a ClickBean that carries only a method and no config.
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenFanKui");
            ClickUtil.click(this, clickBean);
        } else if (id == R.id.fl_gywm) {//关于我们
            intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_top_has_login_info) {//账号信息
            // Re-reads the stored flag so the account page opens only while logged in; request
            // code 0 is passed to startActivityForResult.
            boolean isWxLogin = SharedPreferencesUtil.getInstance(this).getIsWxLogin();
            if (!isWxLogin) {
                return;
            }
            intent = new Intent(this, AccountActivity.class);
            startActivityForResult(intent, 0);
        }
    }
}
