/*
 * Hosts two pages in fl_content, a plan page and a textbook page, switched by two tabs. onCreate
 * adds both fragments in one transaction and hides the page not chosen by the fragment_index
 * extra. selectPage then swaps hide and show, moves the visibility hints and recolors the tabs. A
 * public getter and setters expose the float container and the unsaved plan state.
 */
package com.lz.localgameetbdc.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.fragment.FragmentSet_Book;
import com.lz.localgameetbdc.fragment.FragmentSet_JiHua;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;

/**
 * 设置计划: page 0 is the daily plan, page 1 the textbook choice (int extra "fragment_index").
 * The shown page gets setUserVisibleHint(true), which makes it load; the other gets false.
 */
public class SetJiHuaActivity extends BaseActivity {
    /**
     * The layout's fl_float container, exposed through getmFrameFloat; this class adds nothing to
     * it itself.
     */
    private FrameLayout mFrameFloat;
    private Fragment[] mFragments;
    private TextView[] mTabs;
    /**
     * Index of the shown page, 0 or 1; both mFragments and mTabs are indexed by it.
     */
    private int mIntIndex;
    //当前选择但未保存的计划 "5"/"10"
    private String jihuas = "";
    //计划是否有未保存的修改
    private boolean isSetJihua;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (mAntiShake.check(v)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_back) {
                finish();
            } else if (id == R.id.tv_tab_jihua) {
                selectPage(0);
            } else if (id == R.id.tv_tab_book) {
                selectPage(1);
            }
        }
    };

    public FrameLayout getmFrameFloat() {
        return mFrameFloat;
    }

    public void setJihuas(String jihuas) {
        this.jihuas = jihuas;
    }

    public void setSetJihua(boolean setJihua) {
        isSetJihua = setJihua;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setjihua);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mFrameFloat = findViewById(R.id.fl_float);
        findViewById(R.id.tv_back).setOnClickListener(mClickListener);
        mTabs = new TextView[]{findViewById(R.id.tv_tab_jihua), findViewById(R.id.tv_tab_book)};
        mFragments = new Fragment[]{new FragmentSet_JiHua(), new FragmentSet_Book()};
        // Any extra value other than 1, including a missing one, falls back to page 0; for example
        // 2 gives 0.
        mIntIndex = getIntent().getIntExtra("fragment_index", 0) == 1 ? 1 : 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The bound 2 must stay equal to the length of mTabs and mFragments.
        for (int i = 0; i < 2; i++) {
            mTabs[i].setOnClickListener(mClickListener);
            transaction.add(R.id.fl_content, mFragments[i]);
            if (i != mIntIndex) {
                // Fragments start visible by default; only the shown page may load.
                mFragments[i].setUserVisibleHint(false);
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
        showTabs();
    }

    private void selectPage(int index) {
        // Tapping the current tab does nothing, so the shown page is not told to load again.
        if (index == mIntIndex) {
            return;
        }
        // mIntIndex is still the old page here; it names the fragment to hide and to lose its
        // hint, so it is updated only afterwards.
        getSupportFragmentManager().beginTransaction().hide(mFragments[mIntIndex]).show(mFragments[index]).commit();
        mFragments[mIntIndex].setUserVisibleHint(false);
        mFragments[index].setUserVisibleHint(true);
        mIntIndex = index;
        showTabs();
    }

    private void showTabs() {
        for (int i = 0; i < 2; i++) {
            // The shown tab turns green and the other grey.
            mTabs[i].setTextColor(Color.parseColor(i == mIntIndex ? "#74af62" : "#999999"));
        }
    }
}
