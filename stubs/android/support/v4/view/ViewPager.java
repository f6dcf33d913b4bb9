// Stand-in for the Android support library's ViewPager. The support library is not served here.
// It shows its adapter's current page; a horizontal swipe moves to the next or previous page and
// tells the listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int current;
    private Object page;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        page = null;
        removeAllViews();
        show(0);
    }

    /**
     * smoothScroll is ignored and the page switches at once, unlike the support library's
     * ViewPager, which animates the move. An out-of-range item is dropped here, where the library
     * clamps it.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || item < 0 || item >= adapter.getCount()) return;
        show(item);
        for (OnPageChangeListener listener : listeners) {
            listener.onPageScrolled(item, 0f, 0);
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Only the current page exists at any time, because the old one is destroyed first. The
     * library's ViewPager also keeps neighbouring pages, one on each side by default.
     */
    private void show(int item) {
        if (page != null) adapter.destroyItem(this, current, page);
        current = item;
        page = item < adapter.getCount() ? adapter.instantiateItem(this, item) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        boolean swiping = event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getPointerCount() == 1 && Math.abs(event.getX() - downX) > touchSlop;
        if (swiping) setScrollState(SCROLL_STATE_DRAGGING);
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                setScrollState(SCROLL_STATE_IDLE);
                if (Math.abs(dx) > touchSlop) setCurrentItem(dx < 0 ? current + 1 : current - 1, true);
                break;
        }
        return true;
    }

    private void setScrollState(int state) {
        for (OnPageChangeListener listener : listeners) listener.onPageScrollStateChanged(state);
    }
}
