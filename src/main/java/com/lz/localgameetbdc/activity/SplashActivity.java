/*
 * Shows an opening ad full screen and closes itself once the ad either finishes or fails. onCreate
 * styles the window, sizes the ad area and asks AdPlayUtil to play into the container. Both the
 * success and failure callbacks call hideSpalshAd, which fades the splash layout out and finishes
 * only when that animation ends. A successful play also reports the ad slot, type and click count
 * under the "kp2" tag.
 */
package com.lz.localgameetbdc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * 开屏广告页
 */
public class SplashActivity extends BaseActivity {

    private FrameLayout mFrameLayoutSplashAdContainer;
    //屏幕宽度
    private int mIntScreenWidth;
    //广告高度
    private int mIntKpAdHeight;
    //开屏广告布局
    private LinearLayout mLinearSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //隐藏虚拟按键
        ScreenUtils.hideSystemUI(this);
        //透明状态栏
        StatusBarUtils.setTranslucentStatusBar(this);
        //设置状态栏黑色字体
        StatusBarUtils.setStatusBarFontColor(this, true);

        // 屏幕宽度（像素）
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        //屏幕高度
        int screenHeight = ScreenUtils.getScreenHeight(this);
        //状态栏高度
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Adding the status bar height makes the requested ad area also cover the translucent
        // status bar; e.g. a 1920 px screen height plus a 72 px bar gives 1992 px.
        mIntKpAdHeight = screenHeight + statusBarHeight;

        mFrameLayoutSplashAdContainer = findViewById(R.id.splash_container);
        mLinearSplash = findViewById(R.id.ll_splashad);

        AdPlayUtil.getInstance(this).playKpAd(this, mFrameLayoutSplashAdContainer,
                mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        // The exit animation starts before the upload; a null bean skips only the
                        // report, not the closing.
                        hideSpalshAd();

                        if (adSuccessBean != null) {
                            String codeid = adSuccessBean.getCodeid();//广告位id
                            String type = adSuccessBean.getType();//广告类型
                            int clickCnt = adSuccessBean.getClickCnt();//点击次数
                            GameActionUpLoadUtil.submitAdAction(SplashActivity.this, "kp2", type, codeid, clickCnt);
                        }
                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {

                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {
                        hideSpalshAd();
                    }
                });
    }

    /**
     * 隐藏开屏广告
     */
    private void hideSpalshAd() {
        Animation out = AnimationUtils.loadAnimation(this, R.anim.splash_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Finishing waits for the animation to end, so the layout stays visible while it
                // plays; the ad views are removed from the container just before finish.
                mLinearSplash.setVisibility(View.GONE);
                if (mFrameLayoutSplashAdContainer != null) {
                    mFrameLayoutSplashAdContainer.removeAllViews();
                }
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLinearSplash.startAnimation(out);
    }

    //取消系统默认转场动画
    @Override
    public void finish() {
        // Applies to every finish of this page, including the one after the exit animation, so the
        // page closes without the system transition.
        overridePendingTransition(0, 0);
        super.finish();
    }
}
