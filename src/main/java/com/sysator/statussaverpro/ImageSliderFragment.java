/*
 * Shows a list of image files in a full-screen pager, taking the list, the start index and a mode
 * code from the fragment arguments. The field position tracks the page on screen: the page
 * listener updates it, and the repost, share, save and rename handlers read it. In mode 1 the save
 * button becomes rename, which swaps the title for an edit field, renames the file on disk when
 * Done is pressed and replaces the list entry. In any other mode, save copies the file into a
 * pictures folder. Tapping an image shows or hides both button panels.
 */
package com.sysator.statussaverpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Full-screen fragment that pages through images and lets the user
 * repost, share, save or rename them.
 * Use the {@link ImageSliderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ImageSliderFragment extends DialogFragment {
    private String logTag = ImageSliderFragment.class.getSimpleName();

    private ImagePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView titleView;
    private EditText titleEdit;
    private RelativeLayout topPanel;
    private RelativeLayout downPanel;
    private ImageButton backButton, repostButton, shareButton, saveButton;
    private View rootView;

    /**
     * Filled from the arguments; the pager, the title and every handler index into it, and a
     * rename replaces an entry in place so later lookups see the new name.
     */
    private ArrayList<File> images;
    /**
     * Starts as the "position" argument, then onPageSelected keeps it equal to the page on screen.
     */
    private int position = 0;
    /**
     * A value of 1 turns the save button into a rename button; any other value keeps the plain
     * copy behaviour.
     */
    private int activityCode;

    private String statusesDir = Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/";
    /**
     * Ends in a separator because saveFile appends the file name straight onto it.
     */
    private String saveDir = Environment.getExternalStorageDirectory().getPath() + "/Pictures/StatusPictures/";


    public ImageSliderFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the target folder if needed, copies the file in 1024-byte chunks and shows a toast
     * on success; any exception only logs the source path, so the user sees no toast. A file of
     * the same name in the folder is overwritten.
     */
    private void saveFile(String imagePath, String imageName, String saveDir) {
        try {
            File folder = new File(saveDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            InputStream in = new FileInputStream(imagePath);
            OutputStream out = new FileOutputStream(saveDir + imageName);

            byte[] buf = new byte[1024];
            int len;
            // Only len bytes go out each time, so a short last read does not write leftover bytes
            // from the previous chunk.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            Toast.makeText(getContext(), "Picture is saved in gallery ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", imagePath);
        }
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment ImageSliderFragment.
     */
    static ImageSliderFragment newInstance() {
        return new ImageSliderFragment();
    }

    /**
     * Jumps without animation. The title is read from the field position, which onCreateView sets
     * to the same start index before this call.
     */
    private void goToPage(int position) {
        viewPager.setCurrentItem(position, false);
        titleView.setText(images.get(this.position).getName());
    }

    /**
     * Only onPageSelected acts; the other two callbacks are required by the interface and do
     * nothing.
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            titleView.setText(images.get(position).getName());
            ImageSliderFragment.this.position = position;
            // A rename still open when the page changes is dropped without touching any file, so
            // typed text cannot be applied to another page's image.
            if (titleEdit.getVisibility() == View.VISIBLE) {
                titleEdit.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                if (ImageSliderFragment.this.rootView != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ImageSliderFragment.this.rootView.getWindowToken(), 0);
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        titleView = (TextView) rootView.findViewById(R.id.title);
        backButton = (ImageButton) rootView.findViewById(R.id.back);
        repostButton = (ImageButton) rootView.findViewById(R.id.repost);
        shareButton = (ImageButton) rootView.findViewById(R.id.share);
        saveButton = (ImageButton) rootView.findViewById(R.id.save);
        titleEdit = (EditText) rootView.findViewById(R.id.title_edit);
        topPanel = (RelativeLayout) rootView.findViewById(R.id.topPanel);
        downPanel = (RelativeLayout) rootView.findViewById(R.id.downPanel);

        // The arguments must hold "images" as a serialized ArrayList of File, plus "position" and
        // "activityCode"; a missing int reads as 0.
        images = (ArrayList<File>) getArguments().getSerializable("images");
        position = getArguments().getInt("position");
        activityCode = getArguments().getInt("activityCode");
        if (activityCode == 1) {
            saveButton.setImageResource(R.drawable.ic_mode_edit_white_24dp);
        }
        Log.e(logTag, "position: " + position);
        Log.e(logTag, "images size: " + images.size());
        pagerAdapter = new ImagePagerAdapter();
        // The adapter and listener are attached before the jump. goToPage sets the title itself,
        // so the title does not rely on a page change being reported.
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(pageListener);
        goToPage(position);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Sends the current file to one fixed app package through a chooser; any exception from
        // startActivity shows a toast instead.
        repostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent waIntent = new Intent();
                waIntent.setAction(Intent.ACTION_SEND);

                waIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(images.get(position)));
                waIntent.setType("image/*");
                waIntent.setPackage("com.whatsapp");
                try {
                    startActivity(Intent.createChooser(waIntent, "Share Image"));
                } catch (Exception e) {
                    Toast.makeText(getContext(), "WhatsApp Not Found!!!", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Same send as repost but with no package set, so any app that accepts images can be
        // picked.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(images.get(position)));
                shareIntent.setType("image/*");
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));
                } catch (Exception e) {
                    Toast.makeText(getContext(), "No Application found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name must contain a dot, or lastIndexOf returns -1 and substring throws. For
                // example "a.b.jpg" opens the editor with "a.b".
                if (activityCode == 1) {
                    String title = titleView.getText().toString(); // file name with extension
                    String newTitle = title.substring(0, title.lastIndexOf('.')); // file name without extension
                    titleView.setVisibility(View.GONE);
                    titleEdit.setVisibility(View.VISIBLE);
                    titleEdit.setText(newTitle);
                    titleEdit.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    saveFile(images.get(position).getPath(), images.get(position).getName(), saveDir);
                }
            }
        });

        // Acts only when event is null and the action is Done, which is how the soft keyboard
        // reports its action button; anything else returns false and passes on.
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        // The old extension comes from the text after the last dot in the title.
                        // For example, title "a.jpg" and typed "b" give "b.jpg"; typed "b.png"
                        // gives "b.png.jpg".
                        String newFileName = titleEdit.getText().toString() + "." + titleView.getText().toString().substring(titleView.getText().toString().lastIndexOf('.') + 1, titleView.getText().toString().length());
                        titleView.setText(newFileName);

                        // A failed rename keeps the old name, so the list and the title still
                        // point at the file.
                        if (!images.get(position).renameTo(new File(images.get(position).getParent() + "/" + newFileName))) {
                            newFileName = images.get(position).getName();
                            titleView.setText(newFileName);
                        }
                        // The entry is rebuilt from the parent folder and the final name: the new
                        // name if the rename worked, or the unchanged name if it failed.
                        images.set(position, new File(images.get(position).getParent() + "/" + newFileName));

                        // Closes the editor the same way a page change does: the title comes back
                        // and the keyboard is hidden.
                        titleView.setVisibility(View.VISIBLE);
                        if (ImageSliderFragment.this.rootView != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ImageSliderFragment.this.rootView.getWindowToken(), 0);
                        }
                        titleEdit.setVisibility(View.GONE);

                        return true; // consume.
                    }
                }
                return false; // pass on to other listeners.
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme without a title bar. setStyle must run here, before the dialog
        // is created, to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }


    /**
     * Builds one page per file, inflating a fresh layout each time and removing it on destroy. The
     * imageView field only holds the most recently built page.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        TouchImageView imageView;


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            inflater = (LayoutInflater) ImageSliderFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewLayout = inflater.inflate(R.layout.image_fullscreen_preview, container, false);
            imageView = (TouchImageView) viewLayout.findViewById(R.id.image_preview);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the top panel first, then copies its new state to the bottom panel, so
                    // both always match even if they started out different.
                    topPanel.setVisibility(topPanel.getVisibility()==View.GONE ? View.VISIBLE: View.GONE);
                    downPanel.setVisibility(topPanel.getVisibility());
                }
            });


            // The image is loaded asynchronously into the view.
            Picasso.with(ImageSliderFragment.this.getContext()).load(images.get(position).getAbsoluteFile()).into(imageView);
            // The inflated view is both added and returned as the page key, which isViewFromObject
            // then matches by identity.
            container.addView(viewLayout);
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Follows the list size. A rename replaces an entry without changing the size, so the
            // count stays correct.
            return images.size();
        }
    }

}
