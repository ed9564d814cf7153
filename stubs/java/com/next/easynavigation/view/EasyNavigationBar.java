// Stand-in for EasyNavigationBar (com.next.easynavigation): a bottom tab bar over a ViewPager that holds
// the tab fragments. build() puts the fragments in the pager and draws one tab (icon over title) per
// title; selecting a tab shows its fragment, which gets setUserVisibleHint(true) and the others false.
package com.next.easynavigation.view;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class EasyNavigationBar extends LinearLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mTabBar;
    private String[] mTitleItems;
    private int[] mNormalIconItems;
    private int[] mSelectIconItems;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    /** Text size in sp; icon sizes and the bottom margin in dp; the bar height in px. */
    private int mTabTextSize;
    private int mIconSize;
    private int mSelectIconSize;
    private int mTabContentBottomMargin;
    private int mNavigationHeight;
    private int mNormalTextColor;
    private int mSelectTextColor;
    private boolean mSmoothScroll;
    private List<Fragment> mFragmentList;
    private FragmentManager mFragmentManager;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mTabBar = new LinearLayout(context);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        mTitleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        mNormalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        mSelectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar scaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    /** Tabs are always drawn icon over title here, whatever the rule. */
    public EasyNavigationBar setTabContentRule(int tabContentRule) {
        return this;
    }

    public EasyNavigationBar tabTextSize(int tabTextSize) {
        mTabTextSize = tabTextSize;
        return this;
    }

    public EasyNavigationBar iconSize(int iconSize) {
        mIconSize = iconSize;
        return this;
    }

    public EasyNavigationBar setSelectIconSize(int selectIconSize) {
        mSelectIconSize = selectIconSize;
        return this;
    }

    public EasyNavigationBar setTabContentBottomMargin(int tabContentBottomMargin) {
        mTabContentBottomMargin = tabContentBottomMargin;
        return this;
    }

    public EasyNavigationBar navigationHeight(int navigationHeight) {
        mNavigationHeight = navigationHeight;
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        mNormalTextColor = normalTextColor;
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        mSelectTextColor = selectTextColor;
        return this;
    }

    /** The stand-in's pager never swipes, so pages change only through the tabs. */
    public EasyNavigationBar canScroll(boolean canScroll) {
        return this;
    }

    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar build() {
        mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        mTabBar.removeAllViews();
        mTabBar.getLayoutParams().height = mNavigationHeight;
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mTitleItems.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            tab.setPadding(0, 0, 0, (int) (mTabContentBottomMargin * dp));
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(mScaleType);
            tab.addView(icon, new LayoutParams(0, 0));
            TextView title = new TextView(getContext());
            title.setText(mTitleItems[i]);
            title.setTextSize(mTabTextSize);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, mSmoothScroll);
                }
            });
            mTabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showTabs();
        return this;
    }

    /** Gives the current tab its selected icon, icon size and text colour, the others their normal ones. */
    private void showTabs() {
        float dp = getResources().getDisplayMetrics().density;
        int current = getCurrentPosition();
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) mTabBar.getChildAt(i);
            boolean selected = i == current;
            ImageView icon = (ImageView) tab.getChildAt(0);
            icon.setImageResource(selected ? mSelectIconItems[i] : mNormalIconItems[i]);
            int size = (int) ((selected ? mSelectIconSize : mIconSize) * dp);
            icon.getLayoutParams().width = size;
            icon.getLayoutParams().height = size;
            icon.requestLayout();
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? mSelectTextColor : mNormalTextColor);
        }
    }

    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Only tab clicks and this call restyle the tabs here; the library also follows pager swipes.
     */
    public void selectTab(int position, boolean smoothScroll) {
        mViewPager.setCurrentItem(position, smoothScroll);
        showTabs();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
