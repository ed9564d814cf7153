/*
 * Runs the app's main screen: a splash overlay, the privacy-consent dialogs, the remote app
 * config, user login or registration, and finally the three-tab navigation. Control runs initView
 * → doAfterYinsi → getAppConfig. The config callback stores ad placement settings in shared
 * preferences, either plays a kp ad or hides the splash, waits up to one second for an OAID when a
 * certificate is configured, and then calls loadUser. A successful login calls startMainPage and
 * getAllSceneConfig. Config lists kept in fields are served to other screens through public lookup
 * methods. The activity also observes the process lifecycle to reopen SplashActivity after a long
 * enough stay in the background, and hosts a login overlay that sends a WeChat authorization
 * request.
 */
package com.lz.localgameetbdc.activity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.ClickBean;
import com.lz.localgameetbdc.bean.LockPointBean;
import com.lz.localgameetbdc.bean.StartAppConfigBean;
import com.lz.localgameetbdc.bean.TiliBean;
import com.lz.localgameetbdc.bean.TjPointBean;
import com.lz.localgameetbdc.bean.UserAccountBean;
import com.lz.localgameetbdc.fragment.FragmentDCK;
import com.lz.localgameetbdc.fragment.FragmentIndex;
import com.lz.localgameetbdc.fragment.FragmentMine;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnBtnClick;
import com.lz.localgameetbdc.interfac.IOnPaySuccess;
import com.lz.localgameetbdc.interfac.IOnWxLoginOrBind;
import com.lz.localgameetbdc.utils.ApkFile;
import com.lz.localgameetbdc.utils.AppManager;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.ClickUtil;
import com.lz.localgameetbdc.utils.DialogUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.OaidHelper;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.lz.localgameetbdc.utils.UserAccountUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdPlayDetailBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.bean.Adids;
import com.lz.lzadutis.utils.AdAndOcpcInitUtil;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity implements LifecycleObserver {

    /**
     * Copied from the config's show_pay_confirm value only when getAppConfig gets a status-0
     * response; it stays null until then, so callers of the getter must handle null.
     */
    private String mStringShow_pay_confirm;

    /**
     * Holds the handler for a WeChat login or bind result. The login button in showLogin sets it
     * just before the auth request is sent, and code that receives the result reads it back
     * through getiOnWxLoginOrBind.
     */
    private IOnWxLoginOrBind iOnWxLoginOrBind;

    /**
     * Stored only so other code can register and fetch a payment-success callback through the
     * getter and setter; nothing in this activity invokes it.
     */
    private IOnPaySuccess iOnPaySuccess;

    /**
     * Set to true in hideSpalshAd, once the splash overlay starts fading, and never reset, so
     * isCanVercheck reports whether the splash phase has ended.
     */
    private boolean canVercheck;
    /**
     * Receives the views of the kp ad from playKpAd; its children are removed when the splash
     * fade-out animation finishes.
     */
    private FrameLayout mFrameLayoutSplashAdContainer;
    private LinearLayout mLinearSplash;
    /**
     * Scene list filled by getAllSceneConfig. It stays null until that request returns a non-empty
     * items array, so getCurrentScene and getParentScene return null before then.
     */
    private List<TiliBean> mListTiliBeans;

    /**
     * Cleared in onResume and set in onStop, so it reflects this activity only and not the whole
     * app, which the process-lifecycle callbacks track instead.
     */
    private boolean mBooleanPageStop;//whether the page is currently stopped

    private EasyNavigationBar mEasyNatigationBar;

    /**
     * Tab order is fixed by initView: position 0 is FragmentDCK, 1 is FragmentIndex and 2 is
     * FragmentMine. getPagePosition, isSelectedPage and the icon arrays in startMenuAnimator all
     * rely on this order.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * The image, text and container views for the three custom menu buttons are recoloured by
     * startMenuAnimator according to tab position 0, 1 or 2.
     */
    private ImageView mImageIndex;

    private ImageView mImageTz;

    private ImageView mImageMine;

    private TextView mTextIndex;

    private TextView mTextTz;

    private TextView mTextMine;

    private RelativeLayout mRelativeIndex;

    private RelativeLayout mRelativeTz;

    private RelativeLayout mRelativeMine;

    /**
     * Kept as a field so toMenuPage can forward a tag id to setIndexDcxlMenu.
     */
    private FragmentIndex mFragmentIndex;

    private FragmentDCK mFragmentDCK;

    private FragmentMine mFragmentMine;

    /**
     * Starts at 0, so the first back press always differs from now by more than 2000 ms and only
     * shows the hint toast.
     */
    private long exitTime = 0;//time of the last back press

    private int mIntScreenHeight;

    private int mIntScreenWidth;

    /**
     * Screen height plus status bar height, passed to playKpAd as the ad height. For example, a
     * 2340 px screen with an 80 px status bar gives 2420.
     */
    private int mIntKpAdHeight;

    /**
     * Seconds the app must stay in the background before coming back reopens SplashActivity; taken
     * from kp_cd_sec. A value of 0 or less disables the reopen in onAppForeground.
     */
    private long mLongSplashCdSec;

    /**
     * Time in epoch seconds when the whole app last went to the background. A value of 0 means no
     * background period is pending, so onAppForeground does nothing.
     */
    private long mLongAppBackgroundTime;

    /**
     * From the config's force_active value; only "1", together with channel id 1, makes
     * startMainPage show the activation overlay.
     */
    private String force_active;

    /**
     * Guards hideSpalshAd so the fade-out and the version check run at most once, even though the
     * ad callbacks and every error path in getAppConfig can call it.
     */
    private boolean mBooleanAdComplete;

    /**
     * Locked-point list from the app config, searched by scene in getUnLockBean.
     */
    private List<LockPointBean> mListLockBeans;

    /**
     * Tracking-point list from the app config, searched by decoded path in getTjPointBnea.
     */
    private List<TjPointBean> mListTjBeans;

    /**
     * Exposed through getmFrameFloat so other code can place views over this screen.
     */
    private FrameLayout mFrameFloat;

    /**
     * Bound to the main looper; used only to post and cancel the one-second OAID timeout.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Read by the login overlay's callback: while false it calls loadUser again, otherwise it
     * re-runs onResume.
     */
    private boolean mBoolenLoadSuccess;//user login finished

    /**
     * Lets the OAID callback skip loadUser when the timeout has already called it.
     */
    private boolean mBooleanIsGetOaidTimeOut;//OAID lookup timed out and the user was loaded without it

    /**
     * Share text from the app config, exposed through getmStringShareInfo; null until a status-0
     * config response arrives.
     */
    private String mStringShareInfo;

    public boolean isCanVercheck() {
        return canVercheck;
    }

    public boolean ismBooleanPageStop() {
        return mBooleanPageStop;
    }

    public String getmStringShareInfo() {
        return mStringShareInfo;
    }

    public String getmStringShow_pay_confirm() {
        return mStringShow_pay_confirm;
    }

    public FrameLayout getmFrameFloat() {
        return mFrameFloat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because initView looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        initView();
    }

    @Override
    protected void onResume() {
        // Full-screen mode and the translucent status bar are re-applied on every resume; the
        // login overlay's callback also calls this method directly.
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);
        mBooleanPageStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBooleanPageStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The app-wide lifecycle would otherwise keep this activity and call it after it is gone.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    private void initView() {
        // Width and the derived kp ad height are used later as the size of the kp ad in
        // getAppConfig.
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        mIntKpAdHeight = (ScreenUtils.getScreenHeight(this) + statusBarHeight);
        SharedPreferencesUtil.getInstance(this).setNewVerison("");//clear the cached new version


        /**
         * Record first launch time and launch count
         */
        String firstInTime = SharedPreferencesUtil.getInstance(this).getFirstInTime();
        // The first launch time is written only once, as milliseconds in a string, and is never
        // overwritten afterwards.
        if (TextUtils.isEmpty(firstInTime)){
            SharedPreferencesUtil.getInstance(this).setFirstInTime(System.currentTimeMillis()+"");
        }
        // The launch count goes up by one each time this activity is created, not each time the
        // app comes back to the foreground.
        int launchTimes = SharedPreferencesUtil.getInstance(this).getLaunchTimes();
        launchTimes = launchTimes + 1;
        SharedPreferencesUtil.getInstance(this).setLaunchTimes(launchTimes);

        mFrameLayoutSplashAdContainer = (FrameLayout) findViewById(R.id.splash_container);
        mLinearSplash = (LinearLayout) findViewById(R.id.ll_splashad);
        // The splash overlay covers the screen from the start until hideSpalshAd fades it out.
        mLinearSplash.setVisibility(View.VISIBLE);
        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);


        mEasyNatigationBar =  findViewById(R.id.navigationBar);
        mImageIndex =  findViewById(R.id.iv_menu_index);
        mImageTz =  findViewById(R.id.iv_menu_tz);
        mImageMine =  findViewById(R.id.iv_menu_mine);
        mTextIndex =  findViewById(R.id.tv_menu_index);
        mTextTz =  findViewById(R.id.tv_menu_zsk);
        mTextMine =  findViewById(R.id.tv_menu_mine);
        mRelativeIndex =  findViewById(R.id.rl_menu_index);
        mRelativeTz =  findViewById(R.id.rl_menu_tz);
        mRelativeMine =  findViewById(R.id.rl_menu_mine);
        mFragmentIndex = new FragmentIndex();
        mFragmentDCK = new FragmentDCK();
        mFragmentMine = new FragmentMine();
        // Insertion order sets the tab positions used everywhere else: DCK first, Index second,
        // Mine third.
        mFragments.add(mFragmentDCK);
        mFragments.add(mFragmentIndex);
        mFragments.add(mFragmentMine);

        // Startup past this point is gated on consent. A result of 0 at any of the three dialogs
        // calls doAfterYinsi. A 1 at the first dialog opens the second, and a 1 at the second
        // opens the third. Any other answer, including a 1 at the third dialog, leaves
        // doAfterYinsi uncalled, so no config is loaded, nobody is logged in and the splash
        // overlay stays.
        if (!SharedPreferencesUtil.getInstance(this).getHasShowysxy()){
            DialogUtil.getInstance().showYinSiXieYiDialog(this, new IOnBtnClick() {
                @Override
                public void onClick(Object... objects) {
                    // objects[0] is cast straight to int, so the dialog must pass an Integer as
                    // its first argument.
                    if ((int)objects[0]==0){
                        doAfterYinsi();
                        return;
                    }
                    if (1==(int)objects[0]){
                        DialogUtil.getInstance().showDisagreeYinsiXieYiDialog(IndexActivity.this, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... objects) {
                                if ((int)objects[0]==0){
                                    doAfterYinsi();
                                    return;
                                }
                                if (1==(int)objects[0]){
                                    DialogUtil.getInstance().showDisagreeYinsiXieYiDialogAgain(IndexActivity.this, new IOnBtnClick() {
                                        @Override
                                        public void onClick(Object... objects) {
                                            if ((int)objects[0]==0){
                                                doAfterYinsi();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }else {
            // Consent was given on an earlier launch, so startup continues at once.
            doAfterYinsi();
        }
    }

    private void doAfterYinsi() {
        // ANDROID_ID is read and stored only after consent, then the ad SDKs are initialised
        // before the config request that configures their placements.
        String anZhuoid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferencesUtil.getInstance(this).setAnZhuoid(anZhuoid);
        AdAndOcpcInitUtil.initAdSdks(this);
        getAppConfig();
    }
    /**
     * Returns the first tracking point whose URL-decoded tjpath equals pageName. It returns null
     * when the list is missing or empty, pageName is empty, AppManager has no top activity, or no
     * entry matches. Entries with an empty tjid or tjpath are skipped.
     */
    public TjPointBean getTjPointBnea(String pageName){
        if (mListTjBeans==null||mListTjBeans.size()<=0){
            return null;
        }
        if (!TextUtils.isEmpty(pageName)){
            Activity topActivity = AppManager.getInstance().getTopActivity();
            if (topActivity==null){
                return null;
            }
            String simpleName = topActivity.getClass().getSimpleName();
            if (TextUtils.isEmpty(simpleName)){
                return null;
            }
            for (TjPointBean bean:mListTjBeans){
                String tjid = bean.getTjid();
                String tjpath = bean.getTjpath();
                if (TextUtils.isEmpty(tjid)||TextUtils.isEmpty(tjpath)){
                    continue;
                }
                // The one-argument URLDecoder.decode turns percent escapes back into characters,
                // so a tjpath of "a%2Fb" matches the page name "a/b".
                if (pageName.equals(URLDecoder.decode(tjpath))){
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first locked point whose scene equals sceneId, so when scenes repeat the
     * earliest entry wins. It returns null for an empty id, a missing or empty list, or no match.
     */
    public LockPointBean getUnLockBean(String sceneId){
        if (!TextUtils.isEmpty(sceneId)){
            if (mListLockBeans!=null&&mListLockBeans.size()>0){
                for (LockPointBean bean:mListLockBeans){
                    String scene = bean.getScene();
                    if (sceneId.equals(scene)){
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    private void getAppConfig() {
        // Posts action=getAppConfig. An empty body, a null bean, a non-zero status or a request
        // failure each hide the splash and call loadUser, so startup continues without new ad
        // config.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action","getAppConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://service.example//webservice/config/appConfig.ashx", hashMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)){
                    hideSpalshAd();
                    loadUser();
                    return;
                }
                StartAppConfigBean appConfigBean = mGson.fromJson(result, StartAppConfigBean.class);
                if (appConfigBean == null){
                    hideSpalshAd();
                    loadUser();
                    return;
                }
                // Status 0 is success; only this branch updates the stored ad settings and
                // registers the lifecycle observer.
                if (appConfigBean.getStatus()==0){
                    String aw_plat_cfg = appConfigBean.getAw_plat_cfg();
                    String kp_plat_cfg = appConfigBean.getKp_plat_cfg();
                    String qp_plat_cfg = appConfigBean.getQp_plat_cfg();
                    String cp_plat_cfg = appConfigBean.getCp_plat_cfg();
                    String csj_aw_codeid = appConfigBean.getCsj_aw_codeid();
                    String csj_kp_codeid = appConfigBean.getCsj_kp_codeid();
                    String csj_qp_codeid = appConfigBean.getCsj_qp_codeid();
                    String csj_cp_codeid = appConfigBean.getCsj_cp_codeid();
                    String gdt_aw_codeid = appConfigBean.getGdt_aw_codeid();
                    String gdt_kp_codeid = appConfigBean.getGdt_kp_codeid();
                    String gdt_qp_codeid = appConfigBean.getGdt_qp_codeid();
                    String gdt_cp_codeid = appConfigBean.getGdt_cp_codeid();
                    String csj_xxl_codeid = appConfigBean.getCsj_xxl_codeid();
                    // These fields are read later: force_active by startMainPage, the point lists
                    // by the lookup methods, the pay and share values by their getters.
                    force_active = appConfigBean.getForce_active();
                    mListTjBeans = appConfigBean.getTj_points();
                    mListLockBeans = appConfigBean.getLocked_points();
                    mStringShow_pay_confirm = appConfigBean.getShow_pay_confirm();
                    mStringShareInfo = appConfigBean.getShare_text();
                    // A missing id is stored as an empty string instead of null.
                    if (TextUtils.isEmpty(csj_xxl_codeid)){
                        csj_xxl_codeid = "";
                    }
                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setCsjXxlId(csj_xxl_codeid);
                    // Set before the process observer is registered. Registering replays ON_START
                    // to onAppForeground, which does nothing while mLongAppBackgroundTime is still
                    // 0.
                    mLongSplashCdSec = appConfigBean.getKp_cd_sec();
                    //watch the app going to background / foreground
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(IndexActivity.this);
                    // aw_plat_cfg is a URL-encoded JSON array of objects with plat and cnt. Only
                    // entries whose plat is csj, gdt or lz are kept. For example,
                    // [{"plat":"csj","cnt":2},{"plat":"x","cnt":1}] filters to
                    // [{"plat":"csj","cnt":2}]. The filtered text is then compared with the last
                    // stored release.
                    if (!TextUtils.isEmpty(aw_plat_cfg)){
                        JSONArray jsonArray = new JSONArray(URLDecoder.decode(aw_plat_cfg));
                        JSONArray jsonArray1 = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String plat = "";
                            if (jsonObject.has("plat")){
                                plat = jsonObject.getString("plat");
                            }
                            if ("csj".equals(plat)||"gdt".equals(plat)||"lz".equals(plat)){
                                jsonArray1.put(jsonObject);
                            }
                        }
                        String jsonArrayJlPoint = jsonArray1.toString();
                        String adShowJlConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowJlConfigRelease();
                        // The merged ad list is rebuilt only when the filtered array differs from
                        // the stored release or no release is stored yet. An unchanged config
                        // keeps the existing play counts.
                        if (TextUtils.isEmpty(adShowJlConfigRelease)||!adShowJlConfigRelease.equals(jsonArrayJlPoint)){
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowJlConfigRelease(jsonArrayJlPoint);
                            // The stored ad config merges entries of every type. Only entries of
                            // type jl are replaced here, and entries of other types are carried
                            // over.
                            String allConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            ArrayList<AdPlayDetailBean> adPlayDetailBeans;
                            if (!TextUtils.isEmpty(allConfig)){
                                adPlayDetailBeans = mGson.fromJson(allConfig, new TypeToken<List<AdPlayDetailBean>>() {}.getType());
                            }else {
                                adPlayDetailBeans = new ArrayList<>();
                            }
                            if (adPlayDetailBeans!=null&&adPlayDetailBeans.size()>0){
                                // After a removal, i is stepped back so the element shifted into
                                // slot i is still checked. For [jl, kp, jl]: i=0 removes, so the
                                // list is [kp, jl]; i returns to 0, kp is kept; i=1 removes the
                                // last jl.
                                for (int i = 0; i < adPlayDetailBeans.size(); i++) {
                                    AdPlayDetailBean adPlayDetailBean = adPlayDetailBeans.get(i);
                                    if (adPlayDetailBean!=null){
                                        String type = adPlayDetailBean.getType();
                                        if ("jl".equals(type)){
                                            adPlayDetailBeans.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            // Each csj, gdt or lz entry becomes a jl bean with a target count of
                            // cnt (0 when absent), a played count of 0 and orientation 1. The plat
                            // is prefixed, so "gdt" becomes "plat_gdt". Any other plat is skipped
                            // by continue.
                            if (!TextUtils.isEmpty(aw_plat_cfg)) {
                                String decode = URLDecoder.decode(aw_plat_cfg);
                                JSONArray jsonArray2 = new JSONArray(decode);
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                                    if (jsonObject != null) {
                                        String plat = "";
                                        if (jsonObject.has("plat")) {
                                            plat = jsonObject.getString("plat");
                                        }
                                        int cnt = 0;
                                        if (jsonObject.has("cnt")) {
                                            cnt = jsonObject.getInt("cnt");
                                        }
                                        AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                        adPlayDetailBean.setTargetPlayCount(cnt);
                                        adPlayDetailBean.setHasPlayCount(0);
                                        adPlayDetailBean.setType("jl");
                                        adPlayDetailBean.setOritation(1);
                                        if ("csj".equals(plat)) {
                                            adPlayDetailBean.setPlat("plat_csj");
                                        } else if ("gdt".equals(plat)) {
                                            adPlayDetailBean.setPlat("plat_gdt");
                                        } else if ("lz".equals(plat)) {
                                            adPlayDetailBean.setPlat("plat_lz");
                                        } else {
                                            continue;
                                        }
                                        adPlayDetailBeans.add(adPlayDetailBean);
                                    }
                                }
                            }
                            // The rebuilt list replaces the whole stored config, so the kp, qp and
                            // cp blocks that follow read this saved version.
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(adPlayDetailBeans));
                        }
                    }
                    // Same pattern as the aw block, but for kp_plat_cfg with its own release key
                    // and beans of type kp. The merged list is re-read from preferences, so any jl
                    // changes just saved are kept.
                    if (!TextUtils.isEmpty(kp_plat_cfg)){
                        JSONArray jsonArray = new JSONArray(URLDecoder.decode(kp_plat_cfg));
                        JSONArray jsonArray1 = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String plat = "";
                            if (jsonObject.has("plat")){
                                plat = jsonObject.getString("plat");
                            }
                            if ("csj".equals(plat)||"gdt".equals(plat)||"lz".equals(plat)){
                                jsonArray1.put(jsonObject);
                            }
                        }
                        String jsonArrayKpPoint = jsonArray1.toString();
                        String adShowKpConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowKpConfigRelease();
                        if (TextUtils.isEmpty(adShowKpConfigRelease)||!adShowKpConfigRelease.equals(jsonArrayKpPoint)){
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowKpConfigRelease(jsonArrayKpPoint);
                            String allConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            ArrayList<AdPlayDetailBean> adPlayDetailBeans;
                            if (!TextUtils.isEmpty(allConfig)){
                                adPlayDetailBeans = mGson.fromJson(allConfig, new TypeToken<List<AdPlayDetailBean>>() {}.getType());
                            }else {
                                adPlayDetailBeans = new ArrayList<>();
                            }
                            if (adPlayDetailBeans!=null&&adPlayDetailBeans.size()>0){
                                // Same in-place removal as before, here dropping only the kp
                                // entries.
                                for (int i = 0; i < adPlayDetailBeans.size(); i++) {
                                    AdPlayDetailBean adPlayDetailBean = adPlayDetailBeans.get(i);
                                    if (adPlayDetailBean!=null){
                                        String type = adPlayDetailBean.getType();
                                        if ("kp".equals(type)){
                                            adPlayDetailBeans.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(kp_plat_cfg)) {
                                String decode = URLDecoder.decode(kp_plat_cfg);
                                JSONArray jsonArray2 = new JSONArray(decode);
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                                    if (jsonObject != null) {
                                        String plat = "";
                                        if (jsonObject.has("plat")) {
                                            plat = jsonObject.getString("plat");
                                        }
                                        int cnt = 0;
                                        if (jsonObject.has("cnt")) {
                                            cnt = jsonObject.getInt("cnt");
                                        }
                                        AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                        adPlayDetailBean.setTargetPlayCount(cnt);
                                        adPlayDetailBean.setHasPlayCount(0);
                                        // Ad beans are tagged kp here; their played counts restart
                                        // at 0 whenever this config changes.
                                        adPlayDetailBean.setType("kp");
                                        adPlayDetailBean.setOritation(1);
                                        if ("csj".equals(plat)) {
                                            adPlayDetailBean.setPlat("plat_csj");
                                        } else if ("gdt".equals(plat)) {
                                            adPlayDetailBean.setPlat("plat_gdt");
                                        } else if ("lz".equals(plat)) {
                                            adPlayDetailBean.setPlat("plat_lz");
                                        } else {
                                            continue;
                                        }
                                        adPlayDetailBeans.add(adPlayDetailBean);
                                    }
                                }
                            }
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(adPlayDetailBeans));
                        }
                    }
                    // Same pattern again for qp_plat_cfg with type qp, reading the merged list
                    // after the jl and kp blocks have saved theirs.
                    if (!TextUtils.isEmpty(qp_plat_cfg)){
                        JSONArray jsonArray = new JSONArray(URLDecoder.decode(qp_plat_cfg));
                        JSONArray jsonArray1 = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String plat = "";
                            if (jsonObject.has("plat")){
                                plat = jsonObject.getString("plat");
                            }
                            if ("csj".equals(plat)||"gdt".equals(plat)||"lz".equals(plat)){
                                jsonArray1.put(jsonObject);
                            }
                        }
                        String jsonArrayQpPoint = jsonArray1.toString();
                        String adShowQpConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowQpConfigRelease();
                        if (TextUtils.isEmpty(adShowQpConfigRelease)||!adShowQpConfigRelease.equals(jsonArrayQpPoint)){
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowQpConfigRelease(jsonArrayQpPoint);
                            String allConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            ArrayList<AdPlayDetailBean> adPlayDetailBeans;
                            if (!TextUtils.isEmpty(allConfig)){
                                adPlayDetailBeans = mGson.fromJson(allConfig, new TypeToken<List<AdPlayDetailBean>>() {}.getType());
                            }else {
                                adPlayDetailBeans = new ArrayList<>();
                            }
                            if (adPlayDetailBeans!=null&&adPlayDetailBeans.size()>0){
                                for (int i = 0; i < adPlayDetailBeans.size(); i++) {
                                    AdPlayDetailBean adPlayDetailBean = adPlayDetailBeans.get(i);
                                    if (adPlayDetailBean!=null){
                                        String type = adPlayDetailBean.getType();
                                        if ("qp".equals(type)) {
                                            adPlayDetailBeans.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(qp_plat_cfg)) {
                                String decode = URLDecoder.decode(qp_plat_cfg);
                                JSONArray jsonArray2 = new JSONArray(decode);
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                                    if (jsonObject != null) {
                                        String plat = "";
                                        if (jsonObject.has("plat")) {
                                            plat = jsonObject.getString("plat");
                                        }
                                        int cnt = 0;
                                        if (jsonObject.has("cnt")) {
                                            cnt = jsonObject.getInt("cnt");
                                        }
                                        AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                        adPlayDetailBean.setTargetPlayCount(cnt);
                                        adPlayDetailBean.setHasPlayCount(0);
                                        // New qp beans use the same plat mapping and skip rule as
                                        // the other types.
                                        adPlayDetailBean.setType("qp");
                                        adPlayDetailBean.setOritation(1);
                                        if ("csj".equals(plat)) {
                                            adPlayDetailBean.setPlat("plat_csj");
                                        } else if ("gdt".equals(plat)) {
                                            adPlayDetailBean.setPlat("plat_gdt");
                                        } else if ("lz".equals(plat)) {
                                            adPlayDetailBean.setPlat("plat_lz");
                                        } else {
                                            continue;
                                        }
                                        adPlayDetailBeans.add(adPlayDetailBean);
                                    }
                                }
                            }
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(adPlayDetailBeans));
                        }
                    }
                    // Unlike the other three types, cp compares the raw cp_plat_cfg string with
                    // its stored release, and the block is not guarded by an emptiness check. For
                    // example, stored "X" and an empty cp config differ, so all cp entries are
                    // removed and none are added.
                    String adShowCpConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowCpConfigRelease();
                    if (TextUtils.isEmpty(adShowCpConfigRelease)||!adShowCpConfigRelease.equals(cp_plat_cfg)){
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowCpConfigRelease(cp_plat_cfg);
                        String allConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                        ArrayList<AdPlayDetailBean> adPlayDetailBeans;
                        if (!TextUtils.isEmpty(allConfig)){
                            adPlayDetailBeans = mGson.fromJson(allConfig, new TypeToken<List<AdPlayDetailBean>>() {}.getType());
                        }else {
                            adPlayDetailBeans = new ArrayList<>();
                        }
                        if (adPlayDetailBeans!=null&&adPlayDetailBeans.size()>0){
                            for (int i = 0; i < adPlayDetailBeans.size(); i++) {
                                AdPlayDetailBean adPlayDetailBean = adPlayDetailBeans.get(i);
                                if (adPlayDetailBean!=null){
                                    String type = adPlayDetailBean.getType();
                                    if ("cp".equals(type)){
                                        adPlayDetailBeans.remove(i);
                                        i--;
                                    }
                                }
                            }
                        }
                        // cp beans are built only when a cp config exists, with the same fields
                        // and plat mapping as the other types.
                        if (!TextUtils.isEmpty(cp_plat_cfg)){
                            String decode = URLDecoder.decode(cp_plat_cfg);
                            JSONArray jsonArray = new JSONArray(decode);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject!=null){
                                    String plat = "";
                                    if (jsonObject.has("plat")){
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")){
                                        cnt = jsonObject.getInt("cnt");
                                    }
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("cp");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)){
                                        adPlayDetailBean.setPlat("plat_csj");
                                    }else if ("gdt".equals(plat)){
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    }else if ("lz".equals(plat)){
                                        adPlayDetailBean.setPlat("plat_lz");
                                    }else {
                                        continue;
                                    }
                                    adPlayDetailBeans.add(adPlayDetailBean);
                                }
                            }
                        }
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(adPlayDetailBeans));
                    }
                    // The eight code ids are joined in a fixed order and compared with the stored
                    // ad-id value. When they differ, the ids are packed into an Adids object and
                    // stored as its JSON.
                    String adids = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowIds();
                    String allAdids = csj_aw_codeid+csj_kp_codeid+gdt_aw_codeid+gdt_kp_codeid+csj_qp_codeid+csj_cp_codeid+gdt_qp_codeid+gdt_cp_codeid;
                    if (TextUtils.isEmpty(adids)||!adids.equals(allAdids)){
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(allAdids);
                        Adids ids = new Adids();
                        ids.setCsj_aw_codeid(csj_aw_codeid);
                        ids.setCsj_kp_codeid(csj_kp_codeid);
                        ids.setGdt_aw_codeid(gdt_aw_codeid);
                        ids.setGdt_kp_codeid(gdt_kp_codeid);
                        ids.setCsj_qp_codeid(csj_qp_codeid);
                        ids.setCsj_cp_codeid(csj_cp_codeid);
                        ids.setGdt_qp_codeid(gdt_qp_codeid);
                        ids.setGdt_cp_codeid(gdt_cp_codeid);
                        // This second write replaces the joined string stored just before with the
                        // JSON form.
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(mGson.toJson(ids));
                    }
                    // VIP users skip the kp ad entirely. Everyone else gets it in the splash
                    // container at screen width by mIntKpAdHeight, and both success and failure
                    // hide the overlay. playShow does nothing.
                    if (UserAccountUtil.canUseVip(IndexActivity.this)){
                        hideSpalshAd();
                    }else {
                        AdPlayUtil.getInstance(IndexActivity.this).playKpAd(IndexActivity.this, mFrameLayoutSplashAdContainer, mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
                            @Override
                            public void playSuccess(AdSuccessBean adSuccessBean) {
                                hideSpalshAd();
                                if (adSuccessBean!=null){
                                    String codeid = adSuccessBean.getCodeid();
                                    String type = adSuccessBean.getType();
                                    int clickCnt = adSuccessBean.getClickCnt();
                                    // A successful kp ad is reported under the action tag kp1 with
                                    // its type, code id and click count.
                                    GameActionUpLoadUtil.submitAdAction(IndexActivity.this,"kp1",type,codeid,clickCnt);
                                }
                            }
                            @Override
                            public void playFailed(AdErrorBean adErrorBean) {
                                hideSpalshAd();
                            }
                            @Override
                            public void playShow(AdShowBean adShowBean) {

                            }
                        });
                    }
                    // With a certificate, loadUser races against a one-second timeout. If the OAID
                    // arrives at 400 ms, the timeout is cancelled, the OAID is stored and loadUser
                    // runs. If it arrives at 1500 ms, the timeout has already set the flag and
                    // called loadUser, so the callback only stores the OAID.
                    String oaid_cert = appConfigBean.getOaid_cert();
                    if (!TextUtils.isEmpty(oaid_cert)) {
                        try {
                            //load the user anyway if the OAID does not arrive within a second
                            Runnable runnable=new Runnable(){
                                @Override
                                public void run() {
                                    mBooleanIsGetOaidTimeOut = true;
                                    loadUser();
                                }
                            };
                            mHandler.postDelayed(runnable, 1000);
                            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
                                @Override
                                public void OnIdsAvalid(String oaid) {
                                    mHandler.removeCallbacks(runnable);
                                    if (!TextUtils.isEmpty(oaid)){
                                        SharedPreferencesUtil.getInstance(IndexActivity.this).setOaid(oaid);
                                    }
                                    if (!mBooleanIsGetOaidTimeOut){
                                        loadUser();
                                    }
                                }
                            });
                            // The certificate arrives URL-encoded and is decoded before being
                            // handed to OaidHelper.
                            oaidHelper.getDeviceIds(IndexActivity.this, URLDecoder.decode(oaid_cert));
                        }catch (Exception e){
                            e.printStackTrace();
                            loadUser();
                        }
                    }else {
                        loadUser();
                    }
                }else {
                    // A non-zero config status skips all ad setup and the lifecycle observer;
                    // startup continues straight to loading the user.
                    hideSpalshAd();
                    loadUser();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed config request falls back the same way, so login still happens without
                // the splash ad.
                hideSpalshAd();
                loadUser();
            }
        });
    }


    /**
     * ProcessLifecycleOwner sends ON_STOP when the whole app leaves the foreground, not when this
     * activity alone stops. The time is recorded in seconds.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        Log.e("test","LifecycleChecker onAppBackground ON_STOP");
        mLongAppBackgroundTime = System.currentTimeMillis()/1000;
    }

    /**
     * VIP users return before any check, leaving the recorded background time in place. Otherwise,
     * with a background start at 1000 s and a cooldown of 30, returning at 1031 opens
     * SplashActivity and returning at 1020 does not. The time is reset to 0 in both cases, so each
     * background period counts once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        if (UserAccountUtil.canUseVip(this)){
            return;
        }
        Log.e("test","LifecycleChecker onAppForeground ON_START");
        long currentTimeSec = System.currentTimeMillis() / 1000;
        //show the splash again once the app stayed in background for the configured time
        if (mLongAppBackgroundTime>0&&mLongSplashCdSec>0){
            if (currentTimeSec>=mLongAppBackgroundTime+mLongSplashCdSec){
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
            }
            mLongAppBackgroundTime = 0;
        }
    }

    /**
     * Idempotent through mBooleanAdComplete. It starts the splash_out fade, and the overlay is
     * hidden and the ad views removed only when the animation ends. It then marks the version
     * check as allowed and calls versionCheck.
     */
    private void hideSpalshAd() {
        if (mBooleanAdComplete) {
            return;
        }
        mBooleanAdComplete = true;
        Animation disapear = AnimationUtils.loadAnimation(this, R.anim.splash_out);
        disapear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLinearSplash.setVisibility(View.GONE);
                mFrameLayoutSplashAdContainer.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLinearSplash.startAnimation(disapear);
        //version check
        canVercheck = true;
        versionCheck();
    }

    private void loadUser() {
        // Auto-login is used only when both a user id and a token are stored; otherwise the
        // registration endpoint is called. Either way, no form fields are sent.
        String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        String token = SharedPreferencesUtil.getInstance(this).getToken();
        String url;
        if (!TextUtils.isEmpty(userid)&&!TextUtils.isEmpty(token)){
            url = "https://service.example//webservice/base/AutoLogin.ashx";
        }else {
            url = "https://service.example//webservice/base/UserReg.ashx";
        }

        HttpUtil.getInstance().postFormRequest(this, url, null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)){
                    return;
                }
                UserAccountBean userAccountBean = mGson.fromJson(result, UserAccountBean.class);
                if (userAccountBean == null){
                    return;
                }
                // On status 0, a non-empty user id is saved, and the token is saved even when
                // empty. The load is then marked done, the tabs are built, and only then is the
                // scene config fetched.
                if (userAccountBean.getStatus()==0){
                    String userId = userAccountBean.getUserid();
                    String token = userAccountBean.getToken();
                    if (!TextUtils.isEmpty(userId)){
                        SharedPreferencesUtil.getInstance(IndexActivity.this).setUserid(userId);
                    }
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setToken(token);
                    mBoolenLoadSuccess = true;
                    startMainPage();
                    getAllSceneConfig();
                }else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this,result);
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure shows a toast and does not retry. The login overlay's callback
                // calls loadUser again while mBoolenLoadSuccess is still false.
                ToastUtils.showShortToast("\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc!");
            }
        });
    }

    /**
     * Finds the scene's parent in two passes: first the parent_scene of the first bean with this
     * scene, then the bean whose scene equals that parent id. With {scene:"b", parent_scene:"a"}
     * and {scene:"a"}, the id "b" returns bean a, while "a" returns null because its parent is
     * empty.
     */
    public TiliBean getParentScene(String sceneId) {
        if (!TextUtils.isEmpty(sceneId)){
            if (mListTiliBeans!=null&&mListTiliBeans.size()>0){
                String parent_scene = "";
                for (TiliBean bean:mListTiliBeans){
                    String scene = bean.getScene();
                    if (sceneId.equals(scene)){
                        parent_scene = bean.getParent_scene();
                        break;
                    }
                }
                if (TextUtils.isEmpty(parent_scene)){
                    return null;
                }
                for (TiliBean bean:mListTiliBeans){
                    String scene = bean.getScene();
                    if (parent_scene.equals(scene)){
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first scene bean whose scene equals sceneId, or null for an empty id, no list
     * yet, or no match.
     */
    public TiliBean getCurrentScene(String sceneId) {
        if (!TextUtils.isEmpty(sceneId)){
            if (mListTiliBeans!=null&&mListTiliBeans.size()>0){
                for (TiliBean bean:mListTiliBeans){
                    String scene = bean.getScene();
                    if (sceneId.equals(scene)){
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    private void getAllSceneConfig() {
        HashMap<String, String> hashMap = new HashMap<>();
        // A status missing from the response defaults to -1 and goes to the error handler. An
        // empty or missing items array leaves the previous scene list untouched, and request
        // failures are ignored.
        hashMap.put("action","queryScenesConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://service.example//webservice/config/sceneConfig.ashx", hashMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)){
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject,"status",-1);
                if (status==0){
                    JSONArray jsonArray = JsonUtil.getJSONArrayInJson(jsonObject,"items");
                    if (jsonArray==null||jsonArray.length()<=0){
                        return;
                    }
                    // Gson turns the items array into TiliBean objects, replacing the whole list
                    // in one assignment.
                    mListTiliBeans = mGson.fromJson(jsonArray.toString(), new TypeToken<List<TiliBean>>() {
                    }.getType());

                }else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    private void startMainPage() {
        // The titles, normal icons and selected icons are matched by index to mFragments, so all
        // four arrays must keep the same order.
        String[] titles = {"\u9996\u9875", "\u8336\u77e5\u8bc6", "\u6211\u7684"};
        //unselected icons
        int[] normalIcons = {R.mipmap.toolbar_index_n, R.mipmap.toolbar_czs_n, R.mipmap.toolbar_mine_n};
        //selected icons
        int[] selectIcons = {R.mipmap.toolbar_index_on, R.mipmap.toolbar_czs_on, R.mipmap.toolbar_mine_on};

             // The bar is built over mFragments with scrolling and smooth scrolling turned off,
             // and a navigation height of 55 scaled through getFitScreenSizeDp2Px.
             mEasyNatigationBar.titleItems(titles)
                     .normalIconItems(normalIcons)
                     .selectIconItems(selectIcons)
                     .scaleType(ImageView.ScaleType.FIT_XY)
                     .setTabContentRule(-1)
                     .tabTextSize(11)
                     .iconSize(21)
                     .setSelectIconSize(21)
                     .setTabContentBottomMargin(5)
                     .navigationHeight(ScreenUtils.getFitScreenSizeDp2Px(this,55))
                     .normalTextColor(Color.parseColor("#828189"))
                     .selectTextColor(Color.parseColor("#618b53"))
                     .canScroll(false)
                     .smoothScroll(false)
                     .fragmentList(mFragments)
                     .fragmentManager(getSupportFragmentManager())
                     .build();



        // All three custom menu rows share one click listener, which tells them apart by view id.
        mRelativeIndex.setOnClickListener(mClickListener);
        mRelativeTz.setOnClickListener(mClickListener);
        mRelativeMine.setOnClickListener(mClickListener);

        //activation overlay only for channel 1 when the server forces it
        boolean showJh = false;
        // LZ_CHANNEL_ID comes from the manifest meta-data. If the meta-data is missing or the
        // lookup throws, the exception is caught and showJh stays false, so the overlay stays
        // hidden.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
            int lz_channel_id = appInfo.metaData.getInt("LZ_CHANNEL_ID");
            if (lz_channel_id==1){
                if ("1".equals(force_active)){
                    showJh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FrameLayout frameJihuo = findViewById(R.id.fl_jihuo);
        ImageView ivJihuo = findViewById(R.id.iv_jihuo);
        // The overlay shows only when activation is forced and not yet recorded. A tap hides it
        // and saves the activation status before the jl ad plays, so it never returns, even if the
        // ad fails.
        if (SharedPreferencesUtil.getInstance(this).getJiHuoStatus()||!showJh){
            frameJihuo.setVisibility(View.GONE);
        }else {
            frameJihuo.setVisibility(View.VISIBLE);
            ivJihuo.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View v) {
                    frameJihuo.setVisibility(View.GONE);
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setJiHuoStatus(true);
                    AdPlayUtil.getInstance(IndexActivity.this).playJlAd(IndexActivity.this, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playSuccess(AdSuccessBean adSuccessBean) {
                            if (adSuccessBean!=null){
                                String codeid = adSuccessBean.getCodeid();
                                String type = adSuccessBean.getType();
                                int clickCnt = adSuccessBean.getClickCnt();
                                // A successful activation ad is reported under the action tag jh;
                                // failures and shows are not reported.
                                GameActionUpLoadUtil.submitAdAction(IndexActivity.this,"jh",type,codeid,clickCnt);
                            }
                        }

                        @Override
                        public void playFailed(AdErrorBean adErrorBean) {

                        }

                        @Override
                        public void playShow(AdShowBean adShowBean) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the activity only when pressed twice within 2000 ms. A press at 10000 ms
        // shows the toast and records 10000. A second press at 11500 finishes; one at 12500 shows
        // the toast again and restarts the window. Returning true consumes the back event either
        // way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if ((System.currentTimeMillis() - exitTime) > 2000)
            {
                ToastUtils.showShortToast(this,"\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                exitTime = System.currentTimeMillis();
            }
            else
            {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Kept as a single instance so every menu row shares the same handler.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view) {
        // A click is dropped when mAntiShake.check reports true for the view.
        if (mAntiShake.check(view)) {
            return;
        }

        int vId = view.getId();
        int currentPosition = mEasyNatigationBar.getCurrentPosition();
        // Row-to-page mapping: rl_menu_index opens FragmentDCK, rl_menu_tz opens FragmentIndex and
        // rl_menu_mine opens FragmentMine. Tapping the tab that is already selected does nothing,
        // and the icons are recoloured only on a real change.
        if (vId == R.id.rl_menu_index) {
            int pagePosition = getPagePosition(FragmentDCK.class);
            if (pagePosition >= 0) {
                if (pagePosition != currentPosition) {
                    mEasyNatigationBar.selectTab(pagePosition, false);
                    startMenuAnimator(pagePosition);
                }
            }
        } else if (vId == R.id.rl_menu_tz) {
            int pagePosition = getPagePosition(FragmentIndex.class);
            if (pagePosition >= 0) {
                if (pagePosition != currentPosition) {
                    mEasyNatigationBar.selectTab(pagePosition, false);
                    startMenuAnimator(pagePosition);
                }
            }
        } else if (vId == R.id.rl_menu_mine) {
            int pagePosition = getPagePosition(FragmentMine.class);
            if (pagePosition >= 0) {
                if (pagePosition != currentPosition) {
                    mEasyNatigationBar.selectTab(pagePosition, false);
                    startMenuAnimator(pagePosition);
                }
            }
        }
    }

    /**
     * Matches classes exactly with equals, so a subclass of the requested fragment does not match.
     * Returns the first matching index, or -1 when there is none or an argument is null.
     */
    private int getPagePosition(Class<?> pageFragmentClass) {
        int position = -1;
        if ((mFragments != null) && (pageFragmentClass != null)) {
            int size = mFragments.size();
            if (size > 0) {
                for (int i = 0; i < mFragments.size(); i++) {
                    Fragment fragment = mFragments.get(i);
                    if (fragment != null) {
                        Class<?> fragmentClass = fragment.getClass();
                        if (pageFragmentClass.equals(fragmentClass)) {
                            position = i;
                            break;
                        }
                    }
                }
            }
        }
        return position;
    }

    /**
     * Resets all three icons and labels to gray, then highlights the one at currentPosition. A
     * position outside 0 to 2 leaves all three gray, and if any view is null nothing changes at
     * all.
     */
    private void startMenuAnimator(int currentPosition) {
        if ((mImageIndex != null) && (mImageTz != null) && (mImageMine != null) && (mTextIndex != null) && (mTextTz != null) && (mTextMine != null)) {

            mImageIndex.setImageResource(R.mipmap.toolbar_word_gray);
            mImageTz.setImageResource(R.mipmap.toolbar_bdc_gray);
            mImageMine.setImageResource(R.mipmap.toolbar_mine_gray);

            int grayColor = Color.parseColor("#8c8c8c");
            int selectColor = Color.parseColor("#4d4d4c");

            mTextIndex.setTextColor(grayColor);
            mTextTz.setTextColor(grayColor);
            mTextMine.setTextColor(grayColor);

            switch (currentPosition) {
                case 0:
                    mImageIndex.setImageResource(R.mipmap.toolbar_word_on);
                    mTextIndex.setTextColor(selectColor);
                    break;
                case 1:
                    mImageTz.setImageResource(R.mipmap.toolbar_bdc_on);
                    mTextTz.setTextColor(selectColor);
                    break;
                case 2:
                    mImageMine.setImageResource(R.mipmap.toolbar_mine_on);
                    mTextMine.setTextColor(selectColor);
                    break;
            }
        }
    }

    /**
     * Compares the ViewPager's current item with the fragment at that index in mFragments. It
     * returns false when the bar or the pager is missing, the index is beyond the list, the
     * fragment is null, or the classes differ.
     */
    public boolean isSelectedPage(Class<?> pageClass){
        if (mEasyNatigationBar!=null&&pageClass!=null){
            ViewPager viewPager = mEasyNatigationBar.getViewPager();
            if (viewPager==null){
                return false;
            }
            int currentItem = viewPager.getCurrentItem();
            if (currentItem>=mFragments.size()){
                return false;
            }
            Fragment fragment = mFragments.get(currentItem);
            if (fragment==null){
                return false;
            }
            if (pageClass.equals(fragment.getClass())){
                return true;
            }
        }
        return false;
    }

    /**
     * These values are matched against the tabid extra in toMenuPage: MENU_INDEX selects
     * FragmentDCK, MENU_MINE selects FragmentMine and MENU_BDC selects FragmentIndex.
     */
    public static String MENU_INDEX = "menu_index";
    public static String MENU_MINE = "menu_mine";

    public static String MENU_BDC = "menu_bdc";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent==null){
            return;
        }
        // The type extra "login" opens the login overlay, and "menu" switches tabs using the tabid
        // and tagid extras. Any other type is ignored.
        String type = intent.getStringExtra("type");
        if ("login".equals(type)){
            showLogin();
        }else if ("menu".equals(type)){
            String tabId = intent.getStringExtra("tabid");
            String tagId = intent.getStringExtra("tagid");
            toMenuPage(tabId,tagId);
        }
    }

    private void toMenuPage(String tabId, String tagId) {
        // Without a tab id nothing happens. An unknown tab id leaves position at -1, so no tab
        // changes.
        if (TextUtils.isEmpty(tabId)||mEasyNatigationBar==null){
            return;
        }
        int position = -1;
        if (MENU_INDEX.equals(tabId)){
            position = getPagePosition(FragmentDCK.class);
        }else if (MENU_MINE.equals(tabId)){
            position = getPagePosition(FragmentMine.class);
        }else if (MENU_BDC.equals(tabId)){
            position = getPagePosition(FragmentIndex.class);
            // Only the tag index_ywxy is forwarded, and only for MENU_BDC. It is passed on even
            // when that tab is already selected.
            if ("index_ywxy".equals(tagId)){
                if (mFragmentIndex!=null){
                    mFragmentIndex.setIndexDcxlMenu(tagId);
                }
            }
        }
        if (position>=0){
            int currentPosition = mEasyNatigationBar.getCurrentPosition();
            if (position!=currentPosition){
                mEasyNatigationBar.selectTab(position, false);
                startMenuAnimator(position);
            }
        }
    }

    private void showLogin() {
        FrameLayout flWxloginPage = findViewById(R.id.fl_wx_login_page);
        // Returns early while the overlay is visible, so the listeners below are attached only
        // when it opens.
        if (flWxloginPage.getVisibility()==View.VISIBLE){
            return;
        }
        flWxloginPage.setVisibility(View.VISIBLE);
        ImageView ivCheck = findViewById(R.id.iv_check_box_login);
        ivCheck.setImageResource(R.mipmap.mine_wxz);
        // The checkbox state lives both in the listener's own flag and in the view tag. Both start
        // out false, and the login button reads the tag.
        ivCheck.setTag(false);//agreement not accepted by default
        ivCheck.setOnClickListener(new CustClickListener() {
            boolean check;
            @Override
            public void onViewClick(View v) {
                if (check){
                    ivCheck.setImageResource(R.mipmap.mine_wxz);
                }else {
                    ivCheck.setImageResource(R.mipmap.mine_xz);
                }
                check = !check;
                ivCheck.setTag(check);
            }
        });
        TextView tvYinSi = findViewById(R.id.tv_yinsi_login);
        // The privacy and agreement links open local HTML assets through ClickUtil using the
        // WebViewWithoutParams method.
        tvYinSi.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(IndexActivity.this,clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tvXieYi = findViewById(R.id.tv_xieyi_login);
        tvXieYi.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(IndexActivity.this,clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tvLogin = findViewById(R.id.tv_login_index);
        tvLogin.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // The tag is always a Boolean here because showLogin sets it before this listener
                // can run.
                boolean tag = (boolean) ivCheck.getTag();
                if (!tag){
                    ToastUtils.showShortToast(IndexActivity.this,"\u8bf7\u5148\u52fe\u9009\u540c\u610f\u7528\u6237\u534f\u8bae\u4e0e\u9690\u79c1\u653f\u7b56");
                    return;
                }
                // The WeChat package is checked first by package name; after the SDK is
                // registered, isWXAppInstalled is checked again.
                boolean appInstalled = ApkFile.isAPKinstall(IndexActivity.this, "com.tencent.mm");
                if (!appInstalled){
                    ToastUtils.showShortToast(IndexActivity.this,"\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
                    return;
                }
                // The callback is registered before the request is sent. On a result it hides the
                // overlay and either retries loadUser or re-runs onResume, depending on whether
                // login had already finished.
                setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                        flWxloginPage.setVisibility(View.GONE);
                        if (!mBoolenLoadSuccess){
                            loadUser();
                        }else {
                            onResume();
                        }
                    }
                });
                IWXAPI api = WXAPIFactory.createWXAPI(IndexActivity.this, "YOUR_WX_APP_ID", false);
                api.registerApp("YOUR_WX_APP_ID");
                boolean wxAppInstall = api.isWXAppInstalled();
                if (!wxAppInstall){
                    ToastUtils.showShortToast(IndexActivity.this,"\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
                    return;
                }
                // Requests the snsapi_userinfo scope with a fixed state string; the reply is
                // handled outside this activity, which then reaches the callback through
                // getiOnWxLoginOrBind.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                api.sendReq(req);
            }
        });
    }

    public boolean isShowLogin() {
        // Reports whether the login overlay is currently shown, using the same visibility test
        // showLogin uses to avoid opening it twice.
        FrameLayout flWxloginPage = findViewById(R.id.fl_wx_login_page);
        if (flWxloginPage.getVisibility()==View.VISIBLE){
            return true;
        }else {
            return false;
        }
    }

    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    /**
     * Each press of the login button replaces this callback, so only the latest one is kept.
     */
    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    public IOnPaySuccess getiOnPaySuccess() {
        return iOnPaySuccess;
    }

    public void setiOnPaySuccess(IOnPaySuccess iOnPaySuccess) {
        this.iOnPaySuccess = iOnPaySuccess;
    }
}
