/*
 * Drives the account page: it shows login state, membership state and a stored row count, and
 * routes every tap to a matching action. Each time the page becomes visible it may run the
 * activity's version check, calls checkUserInfo, and counts DbService rows on a pool thread before
 * posting the number back to the UI thread. checkUserInfo reads the shared login flag in
 * SharedPreferencesUtil. When the flag is set, it starts two server requests whose callbacks fill
 * the avatar, nickname and membership views. When the flag is clear, it resets those views
 * locally. Login goes through WeChat auth and a listener registered on IndexActivity, and logout
 * goes through a server call. Both paths end by flipping the shared flag and calling checkUserInfo
 * again.
 */
package com.lz.localgameetbdc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.activity.AboutUsActivity;
import com.lz.localgameetbdc.activity.AccountActivity;
import com.lz.localgameetbdc.activity.DcbActivity;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.activity.SettingActivity;
import com.lz.localgameetbdc.bean.ClickBean;
import com.lz.localgameetbdc.bean.UserAccountBean;
import com.lz.localgameetbdc.bean.UserInfoBean;
import com.lz.localgameetbdc.bean.VipInfoBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnSuccess;
import com.lz.localgameetbdc.interfac.IOnWxLoginOrBind;
import com.lz.localgameetbdc.utils.AppManager;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.ClickUtil;
import com.lz.localgameetbdc.utils.CzVipManager;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.lz.localgameetbdc.utils.UnicodeUtil;
import com.lz.localgameetbdc.utils.db.DbService;
import com.lz.localgameetbdc.view.CheckBoxView;
import com.lz.localgameetbdc.view.MyScrollViewWithListener;
import com.lz.lzadutis.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMine extends BaseLazyFragment {

    protected ImageView iv_user_head;
    protected ImageView iv_nickname_zuan;
    protected TextView tv_grzl;
    protected TextView tv_user_nickname;
    protected TextView mTextVipInfo;
    protected TextView tv_login_logout_btn;

    protected CheckBoxView cb_xieyi;
    protected LinearLayout linear_xieyi;
    protected LinearLayout fl_grzl;
    protected ImageView iv_nickname_edit;
    protected ImageView iv_vip_goimg;
    private LinearLayout ll_vip_dqtime;
    private TextView tv_vip_dqtime;
    private LinearLayout ll_mine_dcb;
    private TextView tv_dcb_count;
    private TextView tv_yjfk_title;

    /**
     * Guards logout against overlapping requests: it is set before the post and cleared in both
     * callbacks, so a second tap while a logout is pending is ignored.
     */
    private boolean mBooleanIsLogout;

    /**
     * A single listener is shared by every clickable view on the page, and each view's tap is told
     * apart by id in onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    @Override
    protected void onPageVisible() {
        // The version check runs only when the host activity reports that it may run now.
        if (mActivity.isCanVercheck()){
            mActivity.versionCheck();
        }

        // Updates the login-dependent views at once from the stored flag, before the slower
        // database count below.
        checkUserInfo();
        //刷新单词本的总数
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread, and only the size of the result is used.
                List list = DbService.getInstance().queryBookMxList(mActivity, "", 2);
                // The TextView may only be changed on the UI thread, so the count is posted back
                // to it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appending an empty string turns the int into text, so a list of 12 rows
                        // shows "12".
                        tv_dcb_count.setText(list.size() + "");
                    }
                });
            }
        });
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View root_view) {

        iv_user_head = (ImageView) root_view.findViewById(R.id.iv_user_head);
        iv_nickname_zuan = (ImageView) root_view.findViewById(R.id.iv_nickname_zuan);
        tv_grzl = (TextView) root_view.findViewById(R.id.tv_grzl);
        tv_user_nickname = (TextView) root_view.findViewById(R.id.tv_nickname);
        mTextVipInfo = (TextView) root_view.findViewById(R.id.mTextVipInfo);
        tv_login_logout_btn = (TextView) root_view.findViewById(R.id.tv_login_logout_btn);
        tv_login_logout_btn.setOnClickListener(mClickListener);
        cb_xieyi = (CheckBoxView) root_view.findViewById(R.id.cb_xieyi);
        linear_xieyi = (LinearLayout) root_view.findViewById(R.id.linear_xieyi);
        fl_grzl = (LinearLayout) root_view.findViewById(R.id.fl_grzl);
        iv_nickname_edit = (ImageView) root_view.findViewById(R.id.iv_nickname_edit);
        iv_vip_goimg = (ImageView) root_view.findViewById(R.id.iv_vip_goimg);
        ll_vip_dqtime = (LinearLayout) root_view.findViewById(R.id.ll_vip_dqtime);
        tv_vip_dqtime = (TextView) root_view.findViewById(R.id.tv_vip_dqtime);
        ll_mine_dcb = (LinearLayout) root_view.findViewById(R.id.ll_mine_dcb);
        ll_mine_dcb.setOnClickListener(mClickListener);
        tv_dcb_count = (TextView) root_view.findViewById(R.id.tv_dcb_count);

        tv_yjfk_title = (TextView) root_view.findViewById(R.id.tv_yjfk_title);
        // Reads the int meta-data key LZ_CHANNEL_ID from the manifest, turns it into a string and
        // parses it back. Channel 10 gets the complaint/report title and every other channel gets
        // the feedback title. If reading fails, the exception is printed and the title keeps its
        // layout text.
        try {
            String channelId = "" + mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("LZ_CHANNEL_ID");
            if (Integer.parseInt(channelId) == 10) {
                tv_yjfk_title.setText("投诉举报");
            } else {
                tv_yjfk_title.setText("意见反馈");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final FrameLayout viewMineTitleBg = (FrameLayout) root_view.findViewById(R.id.viewTitleBg);
        MyScrollViewWithListener scrollView = (MyScrollViewWithListener) root_view.findViewById(R.id.scrollview);
        // This is the scroll distance over which the title background fades in, scaled through the
        // base class's scaleSize.
        final int maxH = scaleSize(30);
        scrollView.setOnScrollListener(new MyScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Maps the scroll offset to an alpha value. Zero or negative gives 0, a value
                // below maxH gives y/maxH, and anything larger gives 1. For example, with maxH 60
                // and y 15, the alpha is 0.25.
                if (y <= 0) {
                    viewMineTitleBg.setAlpha(0);
                } else if (y < maxH) {
                    viewMineTitleBg.setAlpha((float) y / maxH);
                } else {
                    viewMineTitleBg.setAlpha(1);
                }
            }
        });


        // Every entry row is wired to the shared listener, and each is told apart by id in
        // onPageViewClick.
        root_view.findViewById(R.id.fl_vip_content).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.tv_yonghuxieyi).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_yhxy).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.tv_yinsizhengce).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_yszc).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_yjfk).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_about_us).setOnClickListener(mClickListener);
        fl_grzl.setOnClickListener(mClickListener);
        root_view.findViewById(R.id.iv_share).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.iv_setting).setOnClickListener(mClickListener);
    }

    /**
     * Posts a logout with no form parameters. onSuccess runs only when the reply's status is 0,
     * and any other status goes to RequestFailStausUtil. The local login flag is left for the
     * caller's onSuccess to clear.
     */
    private void logout(final IOnSuccess onSuccess) {
        if (mBooleanIsLogout) return;
        mBooleanIsLogout = true;
        HttpUtil.getInstance().postFormRequest(getContext(),
                "https://app.wordgame.example//webservice/account/LoginOut.ashx",
                null, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The guard is cleared before parsing, so a reply that fails to parse
                        // cannot leave later logouts blocked.
                        mBooleanIsLogout = false;
                        JSONObject rootObj = new JSONObject(result);
                        // A reply with no status field gives -1, which takes the error branch.
                        int status = JsonUtil.getIntInJson(rootObj, "status", -1);

                        if (status == 0) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess();
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLogout = false;
                        // On a network failure the user sees a message asking them to check the
                        // connection.
                        ToastUtils.showShortToast("请检查当前网络!");
                    }
                });
    }

    private void onPageViewClick(View view) {

        // When the anti-shake check returns true, the tap is dropped.
        if (mAntiShake.check(view)) {return;}

        switch (view.getId()) {
            case R.id.tv_login_logout_btn:
                // The same button logs out or logs in, depending on the stored flag.
                if (SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin()) {
                    logout(new IOnSuccess() {
                        @Override
                        public void onSuccess() {
                            SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(false);//退出登录了
                            checkUserInfo();
                        }
                    });
                } else {
                    //登录
                    if (!cb_xieyi.isChecked() ){
                        // Login is refused until the agreement box is ticked, and checkUserInfo
                        // unticks it whenever the page shows the logged-out state.
                        ToastUtils.showShortToast(mActivity, "请先勾选同意用户协议与隐私政策");
                        return;
                    }

                    // Checks for the WeChat package before touching the SDK; the SDK makes its own
                    // install check further down.
                    if (!ApkFile.isAPKinstall(mActivity, "com.tencent.mm")) {
                        ToastUtils.showShortToast(mActivity, "您的设备未安装微信客户端");
                        return;
                    }

                    //注册微信登录监听
                    Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                    // The listener is registered only when AppManager still holds an
                    // IndexActivity. Without one, the auth request is still sent, but nothing here
                    // sets the login flag.
                    if (activity != null) {
                        ((IndexActivity) activity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                            @Override
                            public void onBindOrLoginResult(UserAccountBean bean) {
                                // A successful login or bind sets the shared flag first, so that
                                // checkUserInfo takes the logged-in branch and fires both user
                                // requests.
                                SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(true);//登录了
                                checkUserInfo();
                            }
                        });
                    }

                    // The API object is created and registered with the app id before sendReq, and
                    // the same id string is used for both calls.
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
                    api.registerApp("YOUR_WECHAT_APP_ID");

                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showShortToast(mActivity, "您的设备未安装微信客户端");
                    } else {
                        // Asks WeChat for user-info scope with a fixed state string. This page is
                        // updated only when IndexActivity calls the listener registered above.
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_login";
                        api.sendReq(req);

                    }
                }
                break;

            case R.id.fl_grzl:
                // The personal info row acts only when logged in, which matches the clickable
                // state that checkUserInfo sets.
                if (!SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin()) {
                    return;
                }
                Intent intent = new Intent(mActivity, AccountActivity.class);
                // The result of the account screen goes to the host activity with request code 0,
                // not to this fragment.
                mActivity.startActivityForResult(intent, 0);
                break;

            case R.id.fl_vip_content:
                //单独打开cz vip界面
                CzVipManager.getInstance().openCzVipPage(null);
                break;

            case R.id.tv_yonghuxieyi:
            case R.id.ll_yhxy:
                try {
                    // Hands ClickUtil a ClickBean whose method is WebViewWithoutParams and whose
                    // config is the JSON text {"url": asset path}. A JSONException is only
                    // printed.
                    ClickBean bean = new ClickBean();
                    JSONObject jo = new JSONObject();
                    bean.setMethod("WebViewWithoutParams");

                    String url = "file:///android_asset/yonghuxieyi.html";
                    jo.put("url", url);

                    bean.setConfig(jo.toString());

                    ClickUtil.click(mActivity, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_yinsizhengce:
            case R.id.ll_yszc:
                try {
                    // This builds the same web-view ClickBean as the agreement case, but points it
                    // at the privacy page asset.
                    ClickBean bean = new ClickBean();
                    JSONObject jo = new JSONObject();
                    bean.setMethod("WebViewWithoutParams");

                    String url = "file:///android_asset/yinsizhengce.html";
                    jo.put("url", url);

                    bean.setConfig(jo.toString());

                    ClickUtil.click(mActivity, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_yjfk:
                // The feedback action is dispatched by method name alone, with no config.
                ClickBean bean = new ClickBean();
                bean.setMethod("OpenFanKui");
                ClickUtil.click(mActivity, bean);
                break;

            case R.id.ll_about_us:
                startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;

            case R.id.iv_setting:
                // The activity's share text is passed on under the extra key share_info.
                startActivity(new Intent(mActivity, SettingActivity.class).putExtra("share_info", mActivity.getmStringShareInfo()));
                break;

            case R.id.iv_share:
                // The share popup is drawn inside the activity's float frame, using the same share
                // text as the settings screen.
                FloatShowUtil.showShareFloat(mActivity, mActivity.getmFrameFloat(), mActivity.getmStringShareInfo());
                break;

            case R.id.ll_mine_dcb:
                //点击打开单词本页面
                startActivity(new Intent(mActivity, DcbActivity.class));
                break;

        }
    }

    // 注销
    public void zhuxiao() {
        // Runs the same server logout and local reset as the logout button, but skips the
        // anti-shake and login-flag checks. It does nothing while another logout is pending.
        logout(new IOnSuccess() {
            @Override
            public void onSuccess() {
                SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(false);//退出登录了
                checkUserInfo();
            }
        });
    }


    /**
     * Posts action getUserInfo. On status 0 it fills the avatar and nickname, and a non-zero
     * status goes to RequestFailStausUtil.
     */
    public void getUserData() {
        HashMap<String, String> formParams = new HashMap<>();
        formParams.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity,
                "https://app.wordgame.example//webservice/account/UserInfo.ashx",
                formParams, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // An empty body returns early and leaves the views as they are.
                        if (TextUtils.isEmpty(result)) return;

                        UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                        if (userInfoBean.getStatus() == 0) {
                            String headurl = userInfoBean.getHeadurl();
                            if (!TextUtils.isEmpty(headurl)) {
                                // The head URL is URL-decoded before Glide loads it into a
                                // circular image.
                                GlideUtil.loadCircleBitmap(mActivity, iv_user_head, URLDecoder.decode(headurl));
                            }

                            String nickname = userInfoBean.getNickname();
                            if (!TextUtils.isEmpty(nickname)) {
                                // The nickname is URL-decoded first and then has its unicode
                                // escapes turned into text, in that order.
                                tv_user_nickname.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                    }

                    // Network failures are ignored, so the views keep their previous content.
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                });
    }

    // 获取用户vip信息：isvip 为1是VIP用户，0是普通用户；expire_date 为Vip到期日期
    private void getUserVipData() {
        // Posts action getUserVipInfo and switches the membership views between the member layout
        // and the non-member layout.
        HashMap<String, String> formParams = new HashMap<>();
        formParams.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(mActivity,
                "https://app.wordgame.example//miniapp/com/vip/vip.ashx",
                formParams, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) return;

                        VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                        if (vipInfoBean.getStatus() == 0) {
                            String isvip = vipInfoBean.getIsvip();
                            // The flag is stored as true only for the exact string "1". Any other
                            // value, including null, is stored as false.
                            SharedPreferencesUtil.getInstance(mActivity).setIsVip("1".equals(isvip));
                            if ("1".equals(isvip)) {//会员
                                iv_nickname_zuan.setImageResource(R.mipmap.mine_vip_s);

                                String expire_date = vipInfoBean.getExpire_date();
                                mTextVipInfo.setVisibility(View.GONE);
                                ll_vip_dqtime.setVisibility(View.VISIBLE);
                                // The expiry text is rendered through Html.fromHtml, so any markup
                                // in it is styled rather than shown raw.
                                tv_vip_dqtime.setText(Html.fromHtml(expire_date));
                                iv_vip_goimg.setVisibility(View.GONE);
                            } else {//普通用户
                                iv_nickname_zuan.setImageResource(R.mipmap.mine_vip_gray);
                                mTextVipInfo.setVisibility(View.VISIBLE);
                                ll_vip_dqtime.setVisibility(View.GONE);
                                iv_vip_goimg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                });
    }

    /**
     * Drives the page from the stored login flag alone. The logged-in branch sets fixed texts and
     * starts both requests, and their callbacks fill the avatar, nickname and membership views
     * later. The logged-out branch resets all of those views locally, with no network call.
     */
    protected void checkUserInfo() {
        if (SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin()) {
            //登录成功 状态跟新
            tv_login_logout_btn.setText("退出登录");
            tv_grzl.setText("儿童英语单词");
            // INVISIBLE rather than GONE hides the agreement row but keeps its space, so the
            // layout does not jump.
            linear_xieyi.setVisibility(View.INVISIBLE);
            iv_nickname_edit.setVisibility(View.VISIBLE);
            fl_grzl.setClickable(true);
            getUserVipData();//请求用户是否是vip  更新界面
            getUserData();//获取用户信息
        } else {
            //未登录 状态跟新
            linear_xieyi.setVisibility(View.VISIBLE);
            iv_user_head.setImageResource(R.mipmap.mine_mrtx);
            tv_user_nickname.setText("未登录");
            // The box is unticked so that every new login needs a fresh tick.
            cb_xieyi.setChecked(false);
            tv_grzl.setText("儿童英语单词");
            mTextVipInfo.setVisibility(View.VISIBLE);
            ll_vip_dqtime.setVisibility(View.GONE);
            tv_login_logout_btn.setText("立即登录");
            iv_nickname_zuan.setImageResource(R.mipmap.mine_vip_gray);
            iv_nickname_edit.setVisibility(View.INVISIBLE);
            fl_grzl.setClickable(false);
            iv_vip_goimg.setVisibility(View.VISIBLE);
        }
    }

}
