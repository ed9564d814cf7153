/*
 * Lazy-loading base fragment with shared view helpers. The inflated layout is cached in rootView
 * and reused by later onCreateView calls, but onViewCreated still rebuilds mGson and mAntiShake
 * and runs initView each time. Visibility hints go through lazyLoad, which reaches onPageVisible
 * only between onActivityCreated and onDestroyView. scaleSize and the setDrawable helpers are
 * utilities for subclasses.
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
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.ShakeUtils.AntiShake;

public abstract  class BaseLazyFragment extends Fragment {
    private boolean isPrepared;
    public IndexActivity mActivity;
    public Gson mGson;
    public AntiShake mAntiShake;

    /**
     * This survives view destruction, so a recreated view is the same object and initView runs on
     * it again.
     */
    View rootView;//缓存Fragment view
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // There is no page-selection check here. Any visible hint calls lazyLoad, which still does
        // nothing until onActivityCreated has run.
        if (isVisibleToUser) { //页面可见 lazyload
            lazyLoad();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView==null) {
            rootView = inflater.inflate(onLayoutRes(), container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (IndexActivity) getActivity();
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
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存视图层次结构状态
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();

    }

    private void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        onPageVisible();
    }

    private void resetState() {
        isPrepared = false;
    }

    /**
     * Converts a dp size to pixels through ScreenUtils using the host activity, so it needs the
     * fragment attached.
     */
    public int scaleSize(float dp){
        return ScreenUtils.getFitScreenSizeDp2Px(mActivity,dp);
    }


    /**
     * Fills the view with a rounded solid color. The color goes through Color.parseColor, which
     * throws IllegalArgumentException on an unknown string, and the radius is in pixels; for
     * example ("#FF0000", 8f) gives a red background with 8px corners. A null view is ignored.
     */
    public void setDrawable(View view, String color, float radius) {
        if (view == null) {
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(color));
        shape.setCornerRadius(radius);
        view.setBackground(shape);
    }

    /**
     * Works like setDrawable but adds a border strokeWidth pixels wide in strokeColor, and both
     * colors must parse with Color.parseColor.
     */
    public void setDrawableWithStroke(View view, String color, float radius, String strokeColor, int strokeWidth) {
        if (view == null) {
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(color));
        shape.setCornerRadius(radius);
        shape.setStroke(strokeWidth, Color.parseColor(strokeColor   ));
        view.setBackground(shape);
    }


    protected abstract void onPageVisible();

    protected abstract void initView(View view);

    protected abstract int onLayoutRes();

}
