// Stand-in for the Android support library's GridLayoutManager: how many columns a RecyclerView
// lays its cells out in. The support library is not served here.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
