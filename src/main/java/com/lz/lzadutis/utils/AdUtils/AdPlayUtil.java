/*
 * Picks the next ad of a kind from the saved play plan, hands it to TTAdUtil, and reports the
 * outcome through AdPlayStatus. playKpAd and playJlAd first advance the plan with nextAd, which
 * reads and rewrites the plan JSON in LzAdAndOcpcSharedPreferencesUtil. They then read the slot
 * ids as Adids. A missing plan item or an empty csj slot id is reported at once as ERROR_NO_AD.
 * Otherwise an AdStatus wraps the caller's listener, so the platform callbacks yield at most one
 * failure or one success per playback.
 */
package com.lz.lzadutis.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdPlayDetailBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.bean.Adids;
import com.lz.lzadutis.interfac.IonShowAdStatus;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;

import java.util.List;

/**
 * 按启动配置里的播放计划(setAdShowConfig)选出下一个广告并播放
 */
public class AdPlayUtil {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static AdPlayUtil instance;
    private final Context mContext;
    private final Gson mGson = new Gson();

    private AdPlayUtil(Context context) {
        // Keeps the application context so that the singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    public static AdPlayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AdPlayUtil(context);
        }
        return instance;
    }

    //开屏广告
    public void playKpAd(Activity activity, ViewGroup container, int width, int height, AdPlayStatus adPlayStatus) {
        AdPlayDetailBean bean = nextAd("kp");
        Adids adids = getAdids();
        // nextAd has already counted this pick by now, so a missing slot id still advances the
        // plan.
        if (bean == null || adids == null || TextUtils.isEmpty(adids.getCsj_kp_codeid())) {
            adPlayStatus.playFailed(new AdErrorBean(AdErrorBean.ERROR_NO_AD));
            return;
        }
        TTAdUtil.getInstance(activity).loadSplashAd(activity, container, adids.getCsj_kp_codeid(), width, height, new AdStatus("kp", adPlayStatus), null);
    }

    //激励视频
    public void playJlAd(Activity activity, AdPlayStatus adPlayStatus) {
        AdPlayDetailBean bean = nextAd("jl");
        Adids adids = getAdids();
        if (bean == null || adids == null || TextUtils.isEmpty(adids.getCsj_aw_codeid())) {
            adPlayStatus.playFailed(new AdErrorBean(AdErrorBean.ERROR_NO_AD));
            return;
        }
        // The chosen item's getOritation() value goes to showJlAd. The kp path uses its plan item
        // only for the null check.
        TTAdUtil.getInstance(activity).showJlAd(activity, adids.getCsj_aw_codeid(), bean.getOritation(), new AdStatus("jl", adPlayStatus), null);
    }

    /**
     * 计划里该类型的下一项：还没播够targetPlayCount次的第一项；都播够了就从头再来一轮。
     * 选中即记一次播放。只接入了穿山甲，其他平台(gdt、lz)的位置也用穿山甲播放。
     */
    private AdPlayDetailBean nextAd(String type) {
        LzAdAndOcpcSharedPreferencesUtil util = LzAdAndOcpcSharedPreferencesUtil.getInstance(mContext);
        String config = util.getAdShowConfig();
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        // The plan is parsed afresh on every call, so the stored JSON is the only state carried
        // between picks.
        List<AdPlayDetailBean> list = mGson.fromJson(config, new TypeToken<List<AdPlayDetailBean>>() {}.getType());
        AdPlayDetailBean next = null;
        // Example with jl items A (target 2, played 2) and B (target 1, played 0): pass one picks
        // B. If B had played 1, pass two resets both and picks A, saved as played 1. If every
        // target is 0, both passes find nothing and null is returned.
        for (int round = 0; round < 2 && next == null; round++) {
            for (AdPlayDetailBean bean : list) {
                if (bean == null || !type.equals(bean.getType())) {
                    continue;
                }
                // Only in the second pass is every item of this type reset before it is tested, so
                // the first one with a target above zero wins.
                if (round == 1) {
                    //新一轮
                    bean.setHasPlayCount(0);
                }
                // next == null keeps the first match, while the loop still runs to the end so the
                // reset reaches every item.
                if (next == null && bean.getHasPlayCount() < bean.getTargetPlayCount()) {
                    next = bean;
                }
            }
        }
        if (next != null) {
            next.setHasPlayCount(next.getHasPlayCount() + 1);
            // The whole list, resets included, is written back, so counts survive restarts.
            util.setAdShowConfig(mGson.toJson(list));
        }
        return next;
    }

    private Adids getAdids() {
        try {
            // A parse failure becomes null, which both play methods report as ERROR_NO_AD.
            return mGson.fromJson(LzAdAndOcpcSharedPreferencesUtil.getInstance(mContext).getAdShowIds(), Adids.class);
        } catch (Exception e) {
            //还不是json
            return null;
        }
    }

    /**
     * 把单个平台的回调转成AdPlayStatus，每次播放只报一次结果
     */
    private static class AdStatus implements IonShowAdStatus {
        private final String type;
        private final AdPlayStatus adPlayStatus;
        /**
         * Holds the last count from onAdClick, or 0 when the ad was never clicked.
         */
        private int clickTimes;
        /**
         * Set by the first failure or success; it blocks every later result for this playback.
         */
        private boolean finished;

        AdStatus(String type, AdPlayStatus adPlayStatus) {
            this.type = type;
            this.adPlayStatus = adPlayStatus;
        }

        /**
         * Example: a timeout followed by a rewardable close reports only the timeout.
         */
        private void failed(int errorCode) {
            if (!finished) {
                finished = true;
                adPlayStatus.playFailed(new AdErrorBean(errorCode));
            }
        }

        @Override
        public void onAdError(String codeid) {
            failed(AdErrorBean.ERROR_LOAD);
        }

        @Override
        public void onTimeOut(String codeid) {
            failed(AdErrorBean.ERROR_TIMEOUT);
        }

        @Override
        public void onAdShow(String codeid) {
            // The type is the plan kind this wrapper was built for; the codeid is whatever the
            // platform passes back.
            adPlayStatus.playShow(new AdShowBean(codeid, type));
        }

        @Override
        public void onAdClick(String codeid, int clickTimes) {
            this.clickTimes = clickTimes;
        }

        @Override
        public void onAdClose(boolean canReward, String codeid) {
            // A close without reward also goes through failed, so it is dropped once a result
            // already exists.
            if (!canReward) {
                //没看完，不发奖励
                failed(AdErrorBean.ERROR_NOT_REWARD);
            } else if (!finished) {
                finished = true;
                adPlayStatus.playSuccess(new AdSuccessBean(codeid, type, clickTimes));
            }
        }
    }

    public interface AdPlayStatus {
        void playSuccess(AdSuccessBean adSuccessBean);

        void playShow(AdShowBean adShowBean);

        void playFailed(AdErrorBean adErrorBean);
    }
}
