/*
 * Base for inner index-page fragments that holds back subclass loading until the page is both
 * shown and set up. The host is cast to IndexActivity on attach. onViewCreated builds mGson and
 * mAntiShake before passing the view to initView, and onActivityCreated marks the fragment
 * prepared. Visibility from setUserVisibleHint and onStart goes through lazyLoad, which calls
 * onPageVisible only while the fragment is prepared. onDestroyView clears that flag.
 */
package com.lz.localgameetbdc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.utils.ShakeUtils.AntiShake;

public abstract  class BaseFragmentIndexInner extends Fragment {
    private boolean isPrepared;
    public IndexActivity mActivity;
    public Gson mGson;
    public AntiShake mAntiShake;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //页面可见 lazyload
            if (mActivity == null) {
                lazyLoad();
                return;
            }
            // With a host present, loading happens only when the activity reports FragmentIndex as
            // the selected page, so this fragment stays idle while another page is selected.
            if (mActivity.isSelectedPage(FragmentIndex.class)) {
                lazyLoad();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(onLayoutRes(), container, false);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not an IndexActivity.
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
        // A visible hint that arrives before onActivityCreated finds the fragment unprepared and
        // loads nothing, so it is replayed here once the fragment starts.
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

    protected abstract void onPageVisible();

    protected abstract void initView(View view);

    protected abstract int onLayoutRes();
}
