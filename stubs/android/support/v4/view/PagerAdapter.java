// Stand-in for the Android support library's PagerAdapter: it makes and removes the pages that a
// ViewPager shows. The support library is not served here.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Has no notifyDataSetChanged or getPageTitle, unlike the library's class.
 */
public abstract class PagerAdapter {

    /** Creates the page at position, adds it to container and returns its key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page that instantiateItem made. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Whether view is the page with that key. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** The number of pages. */
    public abstract int getCount();
}
