/*
 * Decides whether a game scene is open to the player and, when it is not, shows the matching
 * unlock overlay in a FrameLayout. The checkUnLockStatus overloads compute the state. Lock type
 * "2" opens only for users whom UserAccountUtil.canUseVip accepts. Type "1" also opens when a
 * per-scene unlock flag was saved through SharedPreferencesUtil. Any other or missing type counts
 * as open, and the tili overload compares a count with TiLiUtil's default for the scene. The
 * unLock methods act on that state, save the flag, and report back through
 * IUnlockSuccess.onSuccess with an int code naming the path taken, while energy is kept under the
 * scene name prefixed "tl_".
 */
package com.lz.localgameetbdc.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.bean.LockPointBean;
import com.lz.localgameetbdc.interfac.IOnBtnClick;
import com.lz.localgameetbdc.interfac.IUnlockSuccess;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class LockUtil {

    private static boolean isShowAd;


    /**
     * 判断场景是否解锁
     */
    public static boolean checkUnLockStatus(Context context, String scence,String locktype) {
        // Starts as open, so empty arguments, a null context and lock types other than "1" and "2"
        // all return true; for example locktype "1" with a non-VIP user returns whatever flag was
        // last saved for the scene.
        boolean isUnLocktype = true;
        if (TextUtils.isEmpty(scence) || TextUtils.isEmpty(locktype) || context == null) {
            return true;
        }
        if ("2".equals(locktype)) {
            if (UserAccountUtil.canUseVip(context)) {
                isUnLocktype = true;
            }else {
                isUnLocktype = false;
            }
        }
        if ("1".equals(locktype)) {
            if (UserAccountUtil.canUseVip(context)) {
                isUnLocktype = true;
            }else {
                isUnLocktype = SharedPreferencesUtil.getInstance(context).getUnLock(scence);
            }
        }
        return isUnLocktype;
    }

    /**
     * 判断场景是否解锁
     */
    public static LockPointBean checkUnLockStatus(String scence) {
        // The bean starts unlocked, so every early return reports the scene as open: when
        // AppManager tracks no IndexActivity, when the scene is empty, or when IndexActivity has
        // no lock config for it.
        LockPointBean pointBean = new LockPointBean();
        pointBean.setScene(scence);
        pointBean.setUnlock(true);

        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);

        if (activity == null) {
            return pointBean;
        }
        IndexActivity indexActivity = (IndexActivity) activity;
        if (indexActivity == null || TextUtils.isEmpty(scence)) {
            return pointBean;
        }
        // Only the locktype is taken from the IndexActivity config; the unlock result is
        // recomputed here with the same rules as the Context overload.
        LockPointBean lockPointBean = indexActivity.getUnLockBean(scence);
        if (lockPointBean == null) {
            return pointBean;
        }
        String locktype = lockPointBean.getLocktype();
        pointBean.setLocktype(locktype);
        if ("2".equals(locktype)) {
            if (UserAccountUtil.canUseVip(indexActivity)) {
                pointBean.setUnlock(true);
            }else {
                pointBean.setUnlock(false);
            }
        }
        if ("1".equals(locktype)) {
            if (UserAccountUtil.canUseVip(indexActivity)) {
                pointBean.setUnlock(true);
            }else {
                pointBean.setUnlock(SharedPreferencesUtil.getInstance(indexActivity).getUnLock(scence));
            }
        }
        return pointBean;
    }

    /**
     * 判断场景是否解锁
     */
    public static LockPointBean checkUnLockStatus(String scence,int tiliCnt) {
        // Ignores lock type entirely and judges only by count: VIP users are always open, everyone
        // else by comparing tiliCnt with the scene's default.
        LockPointBean pointBean = new LockPointBean();
        pointBean.setScene(scence);
        pointBean.setUnlock(true);

        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);

        if (activity == null) {
            return pointBean;
        }
        IndexActivity indexActivity = (IndexActivity) activity;
        if (indexActivity == null || TextUtils.isEmpty(scence)) {
            return pointBean;
        }
        if (UserAccountUtil.canUseVip(indexActivity)) {
            pointBean.setUnlock(true);
        }else {
            int defaultTiliCnt = TiLiUtil.getDefaultTiliCnt(scence);
            // Open while the count is below the default, or when the default is -1 or less; for
            // example default 3 gives open for tiliCnt 2, locked for 3, and default -1 opens every
            // count.
            if (tiliCnt < defaultTiliCnt || defaultTiliCnt <= -1) {
                pointBean.setUnlock(true);
            }else {
                pointBean.setUnlock(false);
            }
        }
        return pointBean;
    }

    /**
     * 首页点击场景解锁弹框
     */
    public static void unLockScene(Activity activity, FrameLayout flFloat,LockPointBean pointBean, final IUnlockSuccess iOnSuccess) {
        // Invalid input is answered with code 0, the same code as an open scene, so the caller
        // proceeds instead of waiting.
        if (activity == null || pointBean == null || flFloat == null || TextUtils.isEmpty(pointBean.getScene())) {
            if (iOnSuccess != null) {
                iOnSuccess.onSuccess(0);
            }
            return;
        }
        String scene = pointBean.getScene();
        String tiliScene = getTiliScene(scene);
        boolean unlock = pointBean.isUnlock();
        if (unlock) {
            // Saving the flag here means a later type "1" check finds the scene unlocked even for
            // a non-VIP user.
            SharedPreferencesUtil.getInstance(activity).setUnLock(scene,true);
            if (iOnSuccess != null) {
                iOnSuccess.onSuccess(0);
            }
        }else {
            // Only button index 0 reports back, with code 3; any other index ends without a
            // callback.
            FloatShowUtil.showVIPUnLockFloat(activity, flFloat, new IOnBtnClick() {
                @Override
                public void onClick(Object... obj) {
                    if (obj != null && obj.length > 0) {
                        int index = (int) obj[0];
                        if (index ==0) {//0：VIP解锁
                            if (iOnSuccess != null) {
                                iOnSuccess.onSuccess(3);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 点击主页面场景解锁判断
     */
    public static void unLockClassScene(Activity activity, FrameLayout flFloat,String scene, boolean unlock,String locktype,boolean needTili,final IUnlockSuccess iOnSuccess) {

        // Codes sent to the callback: 0 open, 1 energy restored by an ad, 2 VIP page opened from
        // the energy overlay, 3 VIP unlock chosen, 4 unlocked by an ad, 5 VIP page opened from the
        // ad-unlock overlay.
        if (activity == null || flFloat == null) {
            if (iOnSuccess != null) {
                iOnSuccess.onSuccess(0);
            }
            return;
        }

        String tiliScene = getTiliScene(scene);
        if (unlock) {
            //存一下解锁状态
            SharedPreferencesUtil.getInstance(activity).setUnLock(scene,true);
            // When needTili is false, energy is not checked and an open scene proceeds at once.
            if (!needTili) {
                if (iOnSuccess != null) {
                    iOnSuccess.onSuccess(0);
                }
            }else if(TiLiUtil.hasTili(activity,tiliScene)){
                if (iOnSuccess != null) {
                    iOnSuccess.onSuccess(0);
                }
            }else {
                //提示补充体力
                FloatShowUtil.showNoTiliFloat(activity, flFloat,0, new IOnBtnClick() {
                    // Per-overlay guard: set before the rewarded ad starts and cleared on success
                    // or failure, so repeated taps while an ad is loading start only one ad.
                    private boolean isShowAd;


                    @Override
                    public void onClick(Object... obj) {
                        if (obj != null && obj.length > 0) {
                            int index = (int) obj[0];
                            if (index ==0) {//0：去获得
                                if (!isShowAd) {
                                    isShowAd = true;
                                    AdPlayUtil.getInstance(activity).playJlAd(activity, new AdPlayUtil.AdPlayStatus() {
                                        @Override
                                        public void playSuccess(AdSuccessBean adSuccessBea) {
                                            // The overlay is hidden and emptied before the energy
                                            // is cleared and code 1 is sent, so the caller resumes
                                            // with the overlay gone.
                                            flFloat.setVisibility(View.GONE);
                                            flFloat.removeAllViews();
                                            TiLiUtil.clearTili(activity,tiliScene);
                                            if (iOnSuccess != null) {
                                                iOnSuccess.onSuccess(1);
                                            }
                                            isShowAd = false;

                                            if (adSuccessBea != null) {
                                                String codeid = adSuccessBea.getCodeid();
                                                String type = adSuccessBea.getType();
                                                int clickCnt = adSuccessBea.getClickCnt();
                                                // The ad report is tagged "tili_" plus the tili key,
                                                // e.g. scene "abc" is reported as "tili_tl_abc".
                                                GameActionUpLoadUtil.submitAdAction(activity,"tili_" + tiliScene,type,codeid,clickCnt);
                                            }
                                        }

                                        @Override
                                        public void playShow(AdShowBean adSuccessBea) {
                                        }

                                        @Override
                                        public void playFailed(AdErrorBean errorBenas) {
                                            isShowAd = false;
                                            // An error code of -1 is passed over silently; any
                                            // other error shows the load-failed toast.
                                            if (errorBenas != null && errorBenas.getErrorCode() != -1) {
                                                ToastUtils.showShortToast("广告加载失败");
                                            }
                                        }
                                    });
                                }
                            }else if(index == 1){//1：购买VIP&去除广告
                                // Code 2 is sent before the VIP page opens.
                                if (iOnSuccess != null) {
                                    iOnSuccess.onSuccess(2);
                                }
                                CzVipManager.getInstance().openCzVipPage(null);
                            }
                        }
                    }
                });
            }
        }else {
            // A locked scene is routed by lock type: "2" offers only VIP, "1" offers a rewarded ad
            // or VIP, and anything else is treated as open.
            if ("2".equals(locktype)) {
                FloatShowUtil.showVIPUnLockFloat(activity, flFloat, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... obj) {
                        if (obj != null && obj.length > 0) {
                            int index = (int) obj[0];
                            if (index ==0) {//0：VIP解锁
                                if (iOnSuccess != null) {
                                    iOnSuccess.onSuccess(3);
                                }
                            }
                        }
                    }
                });
            }else if("1".equals(locktype)){
                //弹窗广告解锁
                FloatShowUtil.showUnLockFloat(activity, flFloat, new IOnBtnClick() {
                    // Same single-ad guard as the energy overlay, kept separately for this overlay
                    // instance.
                    private boolean isShowAd;


                    @Override
                    public void onClick(Object... obj) {
                        if (obj != null && obj.length > 0) {
                            int index = (int) obj[0];
                            if (index ==0) {//0：广告解锁
                                if (!isShowAd) {
                                    isShowAd = true;
                                    AdPlayUtil.getInstance(activity).playJlAd(activity, new AdPlayUtil.AdPlayStatus() {
                                        @Override
                                        public void playSuccess(AdSuccessBean adSuccessBea) {
                                            flFloat.setVisibility(View.GONE);
                                            flFloat.removeAllViews();
                                            //存一下解锁状态
                                            SharedPreferencesUtil.getInstance(activity).setUnLock(scene,true);
                                            TiLiUtil.clearTili(activity,tiliScene);
                                            if (iOnSuccess != null) {
                                                iOnSuccess.onSuccess(4);
                                            }
                                            isShowAd = false;

                                            if (adSuccessBea != null) {
                                                String codeid = adSuccessBea.getCodeid();
                                                String type = adSuccessBea.getType();
                                                int clickCnt = adSuccessBea.getClickCnt();
                                                // Unlike the energy path, this report is tagged with
                                                // the plain scene name.
                                                GameActionUpLoadUtil.submitAdAction(activity,scene,type,codeid,clickCnt);
                                            }
                                        }

                                        @Override
                                        public void playShow(AdShowBean adShowBean) {
                                        }

                                        @Override
                                        public void playFailed(AdErrorBean errorBenas) {
                                            isShowAd = false;
                                            if (errorBenas != null && errorBenas.getErrorCode() != -1) {
                                                ToastUtils.showShortToast("广告加载失败");
                                            }
                                        }
                                    });

                                }
                            }else if(index == 1){//1：购买VIP&去除广告
                                if (iOnSuccess != null) {
                                    // Code 5 is sent before the VIP page opens.
                                    iOnSuccess.onSuccess(5);
                                }
                                CzVipManager.getInstance().openCzVipPage(null);
                            }
                        }
                    }
                });

            }else {
                // An unknown lock type lets the scene open with code 0 but saves no unlock flag.
                if (iOnSuccess != null) {
                    iOnSuccess.onSuccess(0);
                }
            }
        }
    }

    /**
     * 点击主页面场景解锁判断
     */
    public static void unLockClassScene(Activity activity, FrameLayout flFloat,String scene, boolean unlock,String locktype,final IUnlockSuccess iOnSuccess) {

        // This variant never checks energy and never saves the flag; any locked scene shows the
        // VIP overlay, and index 0 gives code 3.
        if (activity == null || flFloat == null) {
            if (iOnSuccess != null) {
                iOnSuccess.onSuccess(0);
            }
            return;
        }
        String tiliScene = getTiliScene(scene);
        if (unlock) {
            if (iOnSuccess != null) {
                iOnSuccess.onSuccess(0);
            }
        }else {
            FloatShowUtil.showVIPUnLockFloat(activity, flFloat, new IOnBtnClick() {
                @Override
                public void onClick(Object... obj) {
                    if (obj != null && obj.length > 0) {
                        int index = (int) obj[0];
                        if (index ==0) {//0：VIP解锁
                            if (iOnSuccess != null) {
                                iOnSuccess.onSuccess(3);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Key under which TiLiUtil keeps energy for a scene, e.g. "abc" becomes "tl_abc".
     */
    private static String getTiliScene (String scene){
        return "tl_" + scene;
    }
}
