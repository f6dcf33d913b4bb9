/*
 * RecyclerView adapter that shows each status file as a grid cell with a thumbnail and a selection
 * check box. Thumbnails come from a decoded video frame or from Picasso. RecyclerTouchListener
 * sits beside the adapter as a touch listener and turns taps and long presses on cells into
 * ItemClickListener calls carrying the adapter position.
 */
package com.sysator.statussaverpro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sysator.statussaverpro.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid cells for status files: each shows the file's thumbnail and, in selection mode, whether the
 * cell is selected. The lists are the caller's own, so its changes show on the next notification.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {
    private final Context context;
    private final ArrayList<File> files;
    /**
     * Indexed in parallel with files; it is only read while inSelectionMode is true.
     */
    private final ArrayList<Boolean> selections;
    private boolean inSelectionMode;

    public GalleryAdapter(Context context, ArrayList<File> files, boolean inSelectionMode, ArrayList<Boolean> selections) {
        this.context = context;
        this.files = files;
        this.inSelectionMode = inSelectionMode;
        this.selections = selections;
    }

    /**
     * Does not notify the RecyclerView, so the caller must request a rebind for visible cells to
     * show or hide their check boxes.
     */
    public void setSelectionMode(boolean inSelectionMode) {
        this.inSelectionMode = inSelectionMode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        File file = files.get(position);
        String name = file.getName();
        // The video type is chosen by name suffix only, and the check is case-sensitive.
        if (name.endsWith(".mp4") || name.endsWith(".mkv")) {
            // Decodes a frame synchronously during binding; a null result, such as from an
            // unreadable file, falls back to the placeholder.
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (frame != null) holder.thumbnail.setImageBitmap(frame);
            else holder.thumbnail.setImageResource(R.drawable.ic_placeholder);
        } else {
            // Picasso shows the placeholder until the image loads, and fit waits for the cell's
            // measured size before centre-cropping into it.
            Picasso.with(context).load(file).placeholder(R.drawable.ic_placeholder).fit().centerCrop().into(holder.thumbnail);
        }
        holder.selected.setVisibility(inSelectionMode ? View.VISIBLE : View.GONE);
        // The && stops before selections.get when selection mode is off, so a shorter or empty
        // selections list is allowed then.
        holder.selected.setChecked(inSelectionMode && selections.get(position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final CheckBox selected;

        Holder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            selected = (CheckBox) itemView.findViewById(R.id.selected);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /** Turns a tap and a long press on a cell into ItemClickListener calls with the cell's position. */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private final GestureDetector gestureDetector;
        private final ItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Fires from the detector after the press has been held, using the cell under
                    // the press point; a press between cells finds no child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
            // Two quick taps on nearby cells are two taps, not a double tap.
            gestureDetector.setOnDoubleTapListener(null);
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // The child is looked up first, so a tap on empty space in the grid never reaches the
            // listener.
            if (child != null && gestureDetector.onTouchEvent(event)) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a cell whose
                // adapter position is not known, for example one being removed.
                listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Never intercepts, so scrolling and the cells' own touch handling go on as usual.
            return false;
        }
    }
}
