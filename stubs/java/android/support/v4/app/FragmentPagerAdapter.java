// Stand-in for the android.support.v4 FragmentPagerAdapter: gives a ViewPager one Fragment (getItem)
// per page, added to that page through the platform FragmentManager. The pager calls instantiateItem
// once per page (container: that page's view), setPrimaryItem for the shown page, then finishUpdate.
// The shown page's fragment gets setUserVisibleHint(true), the others false (set before they are
// added, as lazy fragments expect).
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        // Always calls getItem; the library first reuses a fragment already added for that page,
        // found by tag.
        Fragment fragment = getItem(position);
        fragment.setUserVisibleHint(false);
        if (mCurTransaction == null) mCurTransaction = mFragmentManager.beginTransaction();
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) mCurrentPrimaryItem.setUserVisibleHint(false);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }
}
