/*
 * Base class for the plan page's fragments that holds back loading until the page is both prepared
 * and visible to the user. onAttach casts the host to SetJiHuaActivity, onViewCreated creates the
 * shared Gson and AntiShake before calling initView, and onActivityCreated marks the page
 * prepared. onPageVisible then runs from setUserVisibleHint(true), or from onStart while the hint
 * is true. onDestroyView clears the prepared flag, so visibility alone does not reload a page
 * whose view is gone.
 */
package com.lz.localgameetbdc.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgameetbdc.activity.SetJiHuaActivity;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.ShakeUtils.AntiShake;

/**
 * title:懒加载Fragment基类
 */

public abstract class SetJiHuaLazyFragment extends Fragment {
    /**
     * 是否初始化页面
     */
    private boolean isPrepared;

    public Gson mGson;
    /**
     * Activity
     */
    public SetJiHuaActivity mActivity;


    /**
     * 防震操作
     */
    public AntiShake mAntiShake;


    View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so a subclass's
        // initView runs on that same view each time.
        if (rootView == null) {
            rootView = inflater.inflate(onLayoutRes(), container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is any other activity, so these
        // fragments work only inside SetJiHuaActivity.
        mActivity = (SetJiHuaActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGson = new Gson();
        mAntiShake = new AntiShake();
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // A visibility hint set before onActivityCreated is dropped by lazyLoad. Replaying it here
        // loads the page on every start while the page is visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    /**
     * 加载布局文件
     */
    protected abstract int onLayoutRes();

    /**
     * 初始化View
     */
    protected abstract void initView(View mView);

    /**
     * Page显示时回调
     */
    protected abstract void onPageVisible();

    /**
     * 懒加载
     */
    private void lazyLoad() {
        if (!isPrepared) {
            return;
        }

        onPageVisible();
    }

    /**
     * 重置数据
     */
    private void resetState() {
        isPrepared = false;
    }

    /**
     * 设置自适应尺寸
     *
     * @param value 设计值  dp
     */
    public int scaleSize(float value) {
        return ScreenUtils.getFitScreenSizeDp2Px(mActivity, value);
    }

    /**
     * 动态创建圆角，填充背景色
     *
     * @param cornerRadius 圆角
     * @param color        填充色
     */
    public void setDrawable(View view, String color, float cornerRadius) {
        if (view == null) {
            return;
        }
        GradientDrawable mGradientDrawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read,
        // while a null view is simply ignored.
        mGradientDrawable.setColor(Color.parseColor(color));
        mGradientDrawable.setCornerRadius(cornerRadius);
        view.setBackground(mGradientDrawable);
    }

    /**
     * 动态创建圆角，填充背景色和边框颜色和宽度
     *
     * @param cornerRadius 圆角
     * @param color        填充色
     * @param strokeColor  边框填充色
     * @param strokeWidth  边框宽度
     */
    public void setDrawableWithStroke(View view, String color, float cornerRadius, String strokeColor, int strokeWidth) {
        if (view == null) {
            return;
        }
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setColor(Color.parseColor(color));
        mGradientDrawable.setCornerRadius(cornerRadius);
        mGradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        view.setBackground(mGradientDrawable);
    }

}
