/*
 * Wraps the TTAdSdk library behind one shared instance that loads and shows splash, rewarded-video
 * and full-screen-video ads and reports results to an IonShowAdStatus listener. The constructor
 * reads an app id and app name from LzAdAndOcpcSharedPreferencesUtil, and init configures and
 * starts the SDK with them; every load method returns early with onAdError when that app id is
 * empty. Each request runs a DogUtil of its own plus an optional caller-supplied allDogUtil. Every
 * load callback checks both with checkTimeout, returning silently when either reports true and
 * otherwise cancelling it before it notifies the listener. Per-kind boolean fields drop a second
 * request of the same kind while one is still pending.
 */
package com.lz.lzadutis.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lz.lzadutis.interfac.IonShowAdStatus;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;
import com.lz.lzadutis.utils.DogUtil;
import com.lz.lzadutis.utils.ScreenUtils;

public class TTAdUtil {

    /**
     * Limit passed to the per-request DogUtil of showJlAd, showQpAd and showCpAd; loadSplashAd
     * uses its own 3000 instead.
     */
    private static final int mIntTimeout=10000;
    /**
     * Read once in the constructor and never refreshed, so an app id stored after the instance
     * exists is not seen; when empty, init and every load method bail out.
     */
    private String mStingCsjAppid;
    private String mStringAppname;
    /**
     * Filled on the first rewarded or full-screen request from getRandomUUID, then reused for
     * every later request of those kinds on this instance.
     */
    String userid;
    /**
     * Created by the first getInstance call; the context of that call decides the app id and name
     * for the rest of the process.
     */
    private static TTAdUtil instance;
    /**
     * Loading flags, one per ad kind. Each is set just before a load starts and cleared by the
     * DogUtil timeout callback or by any load callback, before the timeout checks run. While one
     * is true, a new request of that kind returns without any listener callback.
     */
    private boolean mBooleanIsLoadingCpAd;
    private boolean mBooleanIsLoadinQpAd;
    private boolean mBooleanIsLoadinJLAD;
    /**
     * Interstitial loaded by showCpAd, kept from the load callback until the posted show runs;
     * cleared there and by releaseNativeExpressAd.
     */
    private  TTFullScreenVideoAd mCpAd;



    /**
     * Lazy singleton: only the first call's context is used; later contexts are ignored.
     */
    public static  TTAdUtil getInstance(Context context){
        if(instance==null){
            instance=new TTAdUtil(context);
        }
        return instance;
    }

    /**
     * Only reads the two stored values; SDK setup is left to init.
     */
    private TTAdUtil(Context context){
        mStingCsjAppid  =LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getCSJAppid();
        mStringAppname = LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getAppName();
    }

    /**
     * Does nothing when no app id is stored, which matches the guard the load methods use, so with
     * an empty id the whole class reports onAdError instead of touching the SDK.
     */
    public void init(Context context){
        if(TextUtils.isEmpty(mStingCsjAppid)){
            //穿山甲Appid为空
            return;
        }
        // The custom controller answers false for both location and Android ID use, and the empty
        // int array is passed as the direct-download network-type list.
        TTAdSdk.init(context,new TTAdConfig.Builder()
                .appId(mStingCsjAppid)
                .appName(mStringAppname)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .directDownloadNetworkType(new int[0])//下载是否需要wifi
                .supportMultiProcess(true)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }
                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                })
                .build());
        // Both start callbacks are empty, so neither success nor failure of SDK start reaches any
        // caller; load methods still run and rely on their own error callbacks.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                //穿山甲 sdk 初始化成功
            }
            @Override
            public void fail(int code, String msg) {
                //穿山甲 sdk 初始化失败
            }
        });
    }


    /**
     * Renders a splash ad into adContainer. width and height are pixels: they go to
     * setImageAcceptedSize as they are and to setExpressViewAcceptedSize after px2dp. The trailing
     * 2000 passed to the SDK's loadSplashAd is its load timeout argument.
     */
    public void loadSplashAd(final Context context, final ViewGroup adContainer, final String codeid, final int width, final int height, final IonShowAdStatus ionShowTTAdStatus, final DogUtil allDogUtil)
    {
        // Any bad input, including a width or height of 0, is reported as onAdError with the given
        // codeid, which may itself be null or empty here.
        if(TextUtils.isEmpty(mStingCsjAppid)||context==null ||adContainer==null||TextUtils.isEmpty(codeid)||width<=0||height<=0){
            if(ionShowTTAdStatus!=null){
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        // Short 3000 limit for splash, separate from the caller's allDogUtil; both are consulted
        // by every load callback below.
        final DogUtil dogUtil=new DogUtil(3000,new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                //开屏广告 超时
                if(ionShowTTAdStatus!=null){
                    ionShowTTAdStatus.onTimeOut(codeid);
                }
            }
        });
        TTAdNative adNative= TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid) //广告代码
                .setSupportDeepLink(true)	//是否支持深度链接
                .setImageAcceptedSize(width, height)  //单位px
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(context,width),ScreenUtils.px2dp(context,height))//设置期望个性化模板广告view的size,单位dp
                .setAdLoadType(TTAdLoadType.LOAD)//推荐使用,用于标注此次的广告请求用途为预加载（当做预加载使用）还是实时加载，方便后续为开发者优化相关策略
                .build();
        // Of the four callbacks, only the render and failure ones notify the listener;
        // onSplashLoadSuccess is left empty because the view is only usable once rendering
        // finishes.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // The caller's timer is checked before the local one, and each is cancelled only when
            // it has not timed out, so a late render after either fired adds nothing to the
            // container.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                //渲染成功，获取开屏广告View渲染到自己的开屏容器
                if(allDogUtil!=null){
                    if(allDogUtil.checkTimeout()){
                        //已经超时，或者不执行监听了，直接 返回即可
                        return;
                    }
                    allDogUtil.cancelDog();
                }
                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();
                // A render success can still carry no ad or no view; both cases go to the listener
                // as onAdError rather than leaving the container empty without notice.
                if (csjSplashAd == null) {
                    //开屏广告加载成功但无广告，开发者做兜底逻辑处理
                    if(ionShowTTAdStatus!=null){
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                View view = csjSplashAd.getSplashView();
                if (view == null) {
                    //开屏广告加载成功但无广告，开发者做兜底逻辑处理
                    if(ionShowTTAdStatus!=null){
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                //加载成功，有广告
                adContainer.removeAllViews();
                adContainer.addView(view);

                // Registered after the view is attached; its fields live per splash, so click
                // counts never leak between ads.
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    // Clicks are only counted here and reported together on close, e.g. two clicks
                    // then close gives onAdClick(codeid, 2) followed by onAdClose(true, codeid).
                    private int clickTimes=0;
                    // Set on the first close so a repeated close callback reports nothing and does
                    // not clear the container a second time.
                    private boolean adClosed;
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        //开屏广告展示
                        if(ionShowTTAdStatus!=null){
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                    }
                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        //开屏广告点击
                        clickTimes++;
                    }
                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closetype) {
                        // Close always reports true for splash; onAdClick is skipped entirely when
                        // the count is 0.
                        if(ionShowTTAdStatus!=null&&!adClosed){//防止执行两次
                            if(clickTimes>0){
                                ionShowTTAdStatus.onAdClick(codeid,clickTimes);
                            }
                            ionShowTTAdStatus.onAdClose(true,codeid);
                            //开屏广告关闭,执行移除逻辑
                            if(adContainer!=null){
                                adContainer.removeAllViews();
                            }
                        }
                        // Set outside the listener check, so even with a null listener a later
                        // close is ignored.
                        adClosed = true;
                    }
                });
            }
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Judge on receiving material and then render
            }
            // Load failure follows the same timer order as render success, then reports onAdError
            // once; a late failure after either timer fired is dropped.
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                //开屏加载失败
                if(allDogUtil!=null){
                    //已经超时，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //超时回调已经执行过了
                    return;
                }
                dogUtil.cancelDog();
                if(ionShowTTAdStatus!=null){
                    ionShowTTAdStatus.onAdError(codeid);
                }
            }
            // Render failure is handled exactly like load failure, so the listener cannot tell the
            // two apart; both arrive as onAdError(codeid).
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                //开屏渲染失败
                if(allDogUtil!=null){
                    //已经超时，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //超时回调已经执行过了
                    return;
                }
                dogUtil.cancelDog();

                if(ionShowTTAdStatus!=null){
                    ionShowTTAdStatus.onAdError(codeid);
                }
            }
        },2000);
    }

   //激励视频广告
    public void showJlAd(final Activity activity, final String codeid, final int orientation, final IonShowAdStatus ionShowTTAdStatus, final DogUtil allDogUtil)
    {
        // Orientation must be 1 or 2; for example 0 fails here and the listener gets onAdError
        // without any SDK call.
        if (TextUtils.isEmpty(mStingCsjAppid) || activity == null || TextUtils.isEmpty(codeid) || (orientation != 2 && orientation != 1)) {
            if(ionShowTTAdStatus!=null){
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        // Returns with no callback at all, so a caller repeating the request while one is loading
        // hears nothing for the second call.
        if(mBooleanIsLoadinJLAD){
            return;
        }
        mBooleanIsLoadinJLAD =true;
        // On timeout the flag is cleared first so a new rewarded request can start even though the
        // SDK request may still answer later.
        final DogUtil dogUtil=new DogUtil(mIntTimeout,new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                //激励广告 超时
                mBooleanIsLoadinJLAD =false;
                if(ionShowTTAdStatus!=null){
                    ionShowTTAdStatus.onTimeOut(codeid);
                }
            }
        });
        TTAdNative ttan=TTAdSdk.getAdManager().createAdNative(activity);
        // Screen size in pixels is converted to dp because setExpressViewAcceptedSize takes dp.
        int width=ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity));
        int height=ScreenUtils.px2dp(activity, ScreenUtils.getScreenHeight(activity));
        // Lazily fetched once and cached in the field, so every rewarded and full-screen request
        // from this instance sends the same user id.
        if(TextUtils.isEmpty(userid)){
            userid=LzAdAndOcpcSharedPreferencesUtil.getInstance(activity).getRandomUUID();
        }
        ttan.loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(codeid) //广告代码
                .setSupportDeepLink(true)
                 .setExpressViewAcceptedSize(width,height) //期望模板广告view的size,单位dp
                 .setUserID(userid)//用户id
                 .setOrientation( orientation)
                .setAdLoadType(TTAdLoadType.LOAD)//推荐使用
                 .build(), new TTAdNative.RewardVideoAdListener() {

            // Declared on the load listener but incremented by the interaction listener created
            // inside onRewardVideoAdLoad, so clicks are counted per request.
            private int clickltimes;
            // Flag reset happens before the timer checks, so even a failure that arrives after a
            // timeout unblocks future requests.
            @Override
            public void onError(int code, String message) {
                mBooleanIsLoadinJLAD =false;
                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();
                if(ionShowTTAdStatus!=null){
                    ionShowTTAdStatus.onAdError(codeid);
                }

            }

            // Successful load path: clear the flag, pass both timers, reject a null ad, attach the
            // interaction listener, then post the show. The listener must be set before showing so
            // onAdShow and the close report are not missed.
            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
                mBooleanIsLoadinJLAD =false;
                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();
                //广告数据加载成功，调用ttRewardVideoAd.showRewardVideoAd广告才会弹出
                if (ttRewardVideoAd == null) {

                    //广告数据加载成功，但没有广告数据
                    if(ionShowTTAdStatus!=null){
                        ionShowTTAdStatus.onAdError(codeid);
                    }

                    return;
                }

                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // canReward takes onRewardVerify's verification result. If it never fires,
                    // onAdClose reports false.
                    private boolean canReward;
                    @Override
                    public void onAdShow() {
                        if(ionShowTTAdStatus!=null){
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        //视频点击
                        clickltimes++;
                    }
                    // Reports the reward verdict captured by onRewardVerify; e.g. one bar click
                    // and a verified reward gives onAdClick(codeid, 1) then onAdClose(true,
                    // codeid).
                    @Override
                    public void onAdClose() {
                        if(ionShowTTAdStatus!=null){
                            if(clickltimes>0){
                                ionShowTTAdStatus.onAdClick(codeid,clickltimes);
                            }
                            ionShowTTAdStatus.onAdClose(canReward,codeid);
                        }
                    }

                    // A playback error after loading goes to the listener as onAdError; this path
                    // has no timer check, since both timers were already cancelled on load.
                    @Override
                    public void onVideoError() {
                        Log.e("fregreg", "run: 调用过程中失败");
                        if(ionShowTTAdStatus!=null){
                            ionShowTTAdStatus.onAdError(codeid);
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        //播放完成回调
                    }

                    // Only rewardVerify is kept; the amount, name and error details are not passed
                    // on.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        //奖励校验回调
                        canReward=rewardVerify;
                    }
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                        //激励视频达到有效观看条件回调
                    }
                    @Override
                    public void onSkippedVideo() {
                        //视频播放跳过
                    }
                });
                // runOnUiThread posts the show to the main thread, or runs it immediately when the
                // callback is already there; showing needs the activity on that thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("fregreg", "run: 调用开始展示");
                        ttRewardVideoAd.showRewardVideoAd(activity);
                    }
                });

            }

            // Cache callbacks clear the flag and cancel the timers but never notify the listener;
            // the listener learns of the ad only through onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {

                mBooleanIsLoadinJLAD =false;

                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();

            }

            // Same handling as the no-argument variant; the passed ad is not used.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                mBooleanIsLoadinJLAD =false;

                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();
            }
        });
    }

    //请求全屏广告
    public void showQpAd(final Activity activity, final String codeid, final int orientation, final IonShowAdStatus ionShowTTAdStatus, final DogUtil allDogUtil)
    {
        // Same validation, busy guard and timer setup as showJlAd, but the ad is a full-screen
        // video and its close is always reported as true.
        if (TextUtils.isEmpty(mStingCsjAppid) || activity == null || TextUtils.isEmpty(codeid) || (orientation != 2 && orientation != 1)) {
            if(ionShowTTAdStatus!=null){
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        if(mBooleanIsLoadinQpAd){
            return;
        }
        mBooleanIsLoadinQpAd =true;
        // Timeout clears the full-screen flag before telling the listener, keeping the next
        // showQpAd call possible.
        final DogUtil dogUtil=new DogUtil(mIntTimeout,new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                //全屏广告 超时
                mBooleanIsLoadinQpAd =false;
                if(ionShowTTAdStatus!=null){
                    ionShowTTAdStatus.onTimeOut(codeid);
                }
            }
        });
        TTAdNative ttan=TTAdSdk.getAdManager().createAdNative(activity);
        int width=ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity));
        int height=ScreenUtils.px2dp(activity, ScreenUtils.getScreenHeight(activity));
        // Shares the cached userid with showJlAd, so both kinds send the same id.
        if(TextUtils.isEmpty(userid)){
            userid=LzAdAndOcpcSharedPreferencesUtil.getInstance(activity).getRandomUUID();
        }
        ttan.loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(codeid)
                .setUserID(userid)//用户id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width,height)//期望模板广告view的size,单位dp
                .setOrientation(orientation)
                .setAdLoadType(TTAdLoadType.LOAD)//推荐使用,用于标注此次的广告请求用途为预加载（当做预加载使用）还是实时加载，方便后续为开发者优化相关策略
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            // Error path mirrors showJlAd: flag cleared first, then caller timer, then local
            // timer, then onAdError.
            @Override
            public void onError(int code, String message) {
                mBooleanIsLoadinQpAd =false;

                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();


                if(ionShowTTAdStatus!=null){
                    ionShowTTAdStatus.onAdError(codeid);
                }


            }

            // The ad is final so the posted Runnable can show it; unlike showCpAd it is not stored
            // in a field.
            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ttFullScreenVideoAd) {
                mBooleanIsLoadinQpAd =false;
                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }
                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();
                //广告数据加载成功，设置广告交互回调
                if (ttFullScreenVideoAd == null) {

                    //广告数据加载成功，但没有广告数据
                    if(ionShowTTAdStatus!=null){
                        ionShowTTAdStatus.onAdError(codeid);
                    }

                    return;
                }

                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Per-ad click counter, reported once on close when above 0.
                    private  int clickltimes;
                    @Override
                    public void onAdShow() {
                        //广告的展示回调
                        if(ionShowTTAdStatus!=null){
                            ionShowTTAdStatus.onAdShow(codeid);
                        }

                    }
                    @Override
                    public void onAdVideoBarClick() {
                        //广告的下载bar点击回调
                        clickltimes++;
                    }
                    // No reward concept here, so close passes true regardless of whether the video
                    // was watched or skipped.
                    @Override
                    public void onAdClose() {
                        //广告关闭回调
                        if(ionShowTTAdStatus!=null){
                            if(clickltimes>0){
                                ionShowTTAdStatus.onAdClick(codeid,clickltimes);
                            }
                            ionShowTTAdStatus.onAdClose(true,codeid);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完成回调
                    }
                    @Override
                    public void onSkippedVideo() {
                        //视频跳过回调

                    }
                });
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                    }
                });
            }
            // Cache notifications only unblock the flag and cancel timers; showing happens solely
            // from onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
                mBooleanIsLoadinQpAd =false;

                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                mBooleanIsLoadinQpAd =false;

                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();
            }
        });

    }

    //插屏广告
    public void showCpAd(Activity activity, final String codeid, int orientation,final int width,final int height, final IonShowAdStatus ionShowTTAdStatus, final DogUtil allDogUtil)
    {
        // width must be positive but a height of 0 passes this check; both are pixels converted by
        // px2dp for the express size.
        if (TextUtils.isEmpty(mStingCsjAppid) || TextUtils.isEmpty(codeid) ||  activity == null || width <= 0 || height < 0 || (orientation != 2 && orientation != 1)) {
            if(ionShowTTAdStatus!=null){
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        if(mBooleanIsLoadingCpAd){
            return;
        }
        // Uses its own flag, so an interstitial can load while a showQpAd full-screen request is
        // pending even though both call loadFullScreenVideoAd.
        mBooleanIsLoadingCpAd =true;
        final DogUtil dogUtil=new DogUtil(mIntTimeout,new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                //插屏广告 超时
                mBooleanIsLoadingCpAd =false;
                if(ionShowTTAdStatus!=null){
                    ionShowTTAdStatus.onTimeOut(codeid);
                }
            }
        });
        TTAdNative ttan=TTAdSdk.getAdManager().createAdNative(activity);
        // Unlike showQpAd this slot sets no user id and takes its size from the caller rather than
        // the screen.
        ttan.loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .setAdLoadType(TTAdLoadType.LOAD)//推荐使用,用于标注此次的广告请求用途为预加载（当做预加载使用）还是实时加载，方便后续为开发者优化相关策略
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(activity,width),ScreenUtils.px2dp(activity,height))   //期望模板广告view的size,单位dp
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                mBooleanIsLoadingCpAd =false;

                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();


                if(ionShowTTAdStatus!=null){
                    ionShowTTAdStatus.onAdError(codeid);
                }



            }
            // After the timer checks the ad is stored in mCpAd, and the posted Runnable reads that
            // field rather than the parameter.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                mBooleanIsLoadingCpAd =false;
                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();

                //广告数据加载成功，设置广告交互回调

                mCpAd = ttFullScreenVideoAd;
                // A null ad is reported as onAdError, leaving mCpAd null as before.
                if (mCpAd == null) {

                    //广告数据加载成功，但没有广告数据
                    if(ionShowTTAdStatus!=null){
                        ionShowTTAdStatus.onAdError(codeid);
                    }

                    return;
                }
                mCpAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    private  int clickltimes;
                    @Override
                    public void onAdShow() {
                        //广告的展示回调
                        if(ionShowTTAdStatus!=null){
                            ionShowTTAdStatus.onAdShow(codeid);
                        }

                    }
                    @Override
                    public void onAdVideoBarClick() {
                        //广告的下载bar点击回调
                        clickltimes++;

                    }
                    // Same close reporting as showQpAd: clicks first when above 0, then
                    // onAdClose(true, codeid).
                    @Override
                    public void onAdClose() {
                        //广告关闭回调
                        if(ionShowTTAdStatus!=null){
                            if(clickltimes>0){
                                ionShowTTAdStatus.onAdClick(codeid,clickltimes);
                            }
                            ionShowTTAdStatus.onAdClose(true,codeid);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完成回调

                    }

                    @Override
                    public void onSkippedVideo() {
                        //视频跳过回调

                    }
                });

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Shown with the GAME_GIFT_BONUS ritual scene and no custom scene name,
                        // then the field is cleared so it never keeps a shown ad.
                        mCpAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS,null);
                        mCpAd = null;
                    }
                });

            }

            // Clears the interstitial flag and cancels the timers without any listener call.
            @Override
            public void onFullScreenVideoCached() {
                mBooleanIsLoadingCpAd =false;
                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();


            }

            // The ad argument is ignored; only the flag and timers are handled.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                mBooleanIsLoadingCpAd =false;
                if(allDogUtil!=null){
                    //加载失败 超时时间之后还在执行，直接 返回即可
                    if(allDogUtil.checkTimeout()){
                        return;
                    }
                    allDogUtil.cancelDog();
                }

                if(dogUtil.checkTimeout()){
                    //已经超时，或者不执行监听了，直接 返回即可
                    return;
                }
                dogUtil.cancelDog();

            }
        });


    }
    /**
     * Static entry that does nothing before the first getInstance, so it never creates the
     * instance itself.
     */
    public static void releaseNativeExpress(){
        if(instance==null){
            return;
        }
        instance.releaseNativeExpressAd();
    }

    /**
     * Only drops the stored interstitial reference; the loading flags and userid are left as they
     * are, and nothing is done when no app id is stored.
     */
    private void releaseNativeExpressAd() {
        if (TextUtils.isEmpty(mStingCsjAppid)) {
            return;
        }
        if (mCpAd != null) {
            mCpAd = null;
        }
    }
}
