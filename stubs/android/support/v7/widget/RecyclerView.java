// Stand-in for the Android support library's RecyclerView. The support library is not served
// here: this is the platform's scrolling GridView showing the adapter's cells, spanCount wide,
// that hands every touch to its item touch listeners first.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(GridLayoutManager layout) {
        setNumColumns(layout.spanCount);
    }

    public void setItemAnimator(DefaultItemAnimator animator) {
        setLayoutAnimation(animator.controller());
    }

    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter) {
        Cells<VH> cells = new Cells<>(adapter);
        adapter.grid = this;
        adapter.cells = cells;
        super.setAdapter(cells);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** The cell under the point (x, y) of this view, or null. */
    public View findChildViewUnder(float x, float y) {
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View child = getChildAt(index);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return getPositionForView(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (OnItemTouchListener listener : touchListeners) {
            // Each event is offered to every listener's intercept call here, whereas RecyclerView
            // sends the rest of an intercepted gesture to that listener's onTouchEvent.
            if (listener.onInterceptTouchEvent(this, event)) return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnItemTouchListener {
        /** Sees each touch before the grid; true keeps it from the grid. */
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private View grid;
        private BaseAdapter cells;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyItemChanged(int position) {
            changed();
        }

        public final void notifyItemRemoved(int position) {
            changed();
        }

        public final void notifyDataSetChanged() {
            changed();
        }

        // Posted, so the grid counts the items after the caller has finished changing its lists.
        private void changed() {
            // Unlike RecyclerView, which updates only the named item with an animation, each
            // notify call here redraws the whole grid on a later pass of the UI thread.
            if (grid != null) grid.post(cells::notifyDataSetChanged);
        }
    }

    private static final class Cells<VH extends ViewHolder> extends BaseAdapter {
        private final Adapter<VH> adapter;

        Cells(Adapter<VH> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            // The view type here is always 0, unlike RecyclerView, which asks the adapter's
            // getItemViewType.
            VH holder = convertView == null ? adapter.onCreateViewHolder(parent, 0) : (VH) convertView.getTag();
            holder.itemView.setTag(holder);
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
