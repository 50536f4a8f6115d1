package android.support.v4.app;

import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentStatePagerAdapter: one fragment a page, added to the
 * pager's container while the pager keeps the page, removed when it lets the page go.
 */
public abstract class FragmentStatePagerAdapter {
    private final FragmentManager fm;
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        fragment = getItem(position);
        fm.framework.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        fragments.put(position, fragment);
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Nothing is saved here, unlike the library, which keeps a destroyed page's fragment state
        // and restores it later.
        fm.framework.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
        fragments.remove(position);
    }
}
