/*
 * Lists the image statuses from one of two storage folders as a two-column grid of thumbnails,
 * newest first, and opens a tapped one in an ImageSliderFragment dialog. onCreateView reads the
 * host's activityCode, fills imageFiles through loadImages and hands that same list to a
 * GalleryAdapter. A tap passes the list, the tapped position and the code to the slider. onResume
 * then shows either the grid or the empty view, depending on whether the list has any files.
 */
package com.sysator.statussaverpro;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysator.statussaverpro.adapter.GalleryAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The Images tab: lists the status pictures (the saved ones for activityCode 1), newest first, and
 * opens a tapped one in ImageSliderFragment.
 */
public class ImageStatusFragment extends Fragment {
    /**
     * Both paths are fixed when the fragment is created. Code 1 reads savedImagesPath, and every
     * other code, 0 or 2, reads this folder.
     */
    private String whatsAppStatusPath = Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/";
    private String savedImagesPath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/StatusPictures/";

    private RecyclerView recyclerView;
    private TextView emptyView;
    private int statusType;
    ArrayList<File> imageFiles;

    /**
     * Rebuilds imageFiles from the folder chosen by statusType, so statusType must be set before
     * this runs.
     */
    private void loadImages() {
        File path = new File(statusType == 1 ? savedImagesPath : whatsAppStatusPath);
        // Creates the folder if it is missing, so a fresh install lists an empty folder; the
        // result is ignored because an existing folder also returns false.
        path.mkdirs();
        File[] files = path.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The match is case-sensitive, so a name such as "A.JPG" is left out, and so are
                // videos.
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });
        imageFiles = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory; the list then stays
        // empty and the empty view is shown.
        if (files != null) {
            // newest first
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // Compares the second file's time with the first's, which gives descending
                    // order: files modified at 1,000,000 and 2,000,000 sort as the 2,000,000 file
                    // first.
                    return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
                }
            });
            imageFiles.addAll(Arrays.asList(files));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_video, null);
        statusType = ((RecentStatus) getActivity()).activityCode;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        loadImages();
        // The adapter keeps this list reference rather than a copy. The empty selection list is
        // never read, because selection mode is off.
        GalleryAdapter adapter = new GalleryAdapter(getContext(), imageFiles, false, new ArrayList<Boolean>());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getContext(), recyclerView, new GalleryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle args = new Bundle();
                // ArrayList and File are both Serializable, so the whole list travels in the
                // Bundle and the slider can page through it.
                args.putSerializable("images", imageFiles);
                args.putInt("position", position);
                args.putInt("activityCode", statusType);
                ImageSliderFragment slider = ImageSliderFragment.newInstance();
                slider.setArguments(args);
                slider.show(getActivity().getFragmentManager(), "slider");
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press does exactly what a tap does.
                onItemClick(view, position);
            }
        }));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // imageFiles is set in onCreateView, which runs before onResume, so it is never null here.
        // The layout's default empty text is replaced only for saved statuses.
        if (imageFiles.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            if (statusType == 1)
                emptyView.setText("You don't have any saved picture status.\nSave picture status from \"Recent Status\". ");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
