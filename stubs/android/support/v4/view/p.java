// Stand-in for the Android support library's PagerAdapter, under the shortened names the app calls:
// it makes and removes the pages that a ViewPager shows. The support library is not served here.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class p {

    /** Creates the page at position, adds it to container and returns its key. */
    public abstract Object a(ViewGroup container, int position);

    /** Removes the page that a(ViewGroup, int) made. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** Whether view is the page with that key. */
    public abstract boolean a(View view, Object object);

    /** The number of pages. */
    public abstract int b();
}
