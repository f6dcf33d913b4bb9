/*
 * Plays one video file passed in the intent and offers back, repost, share, and either save-a-copy
 * or rename through an overlay bar. onCreate reads the file, a mode code and a list position from
 * the intent, wires the buttons, locks the orientation to the video's shape and starts playback.
 * With mode code 1 the save button becomes an edit button. It swaps the title for an edit box, and
 * pressing Done renames the file on disk and writes the new path into
 * VideoStatusFragment.sharedFiles at the given position. With any other code the button copies the
 * file into Pictures/StatusVideos on external storage.
 */
package com.sysator.statussaverpro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoplayerActivity extends AppCompatActivity {
    private VideoView videoView;
    File video;
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton repostButton;
    private ImageButton shareButton;
    private ImageButton saveButton;
    private LinearLayout extraBar;
    private EditText titleEdit;
    /**
     * True while the title edit box is open. The bar's 3-second auto-hide skips hiding while this
     * is set, so the box stays visible.
     */
    private boolean isRenaming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageButton) findViewById(R.id.back);
        repostButton = (ImageButton) findViewById(R.id.repost);
        shareButton = (ImageButton) findViewById(R.id.share);
        saveButton = (ImageButton) findViewById(R.id.save);
        extraBar = (LinearLayout) findViewById(R.id.extraVideoBar);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        // The intent must carry a File under "video", because the title, playback and metadata
        // steps below all dereference it.
        if (getIntent().hasExtra("video")) {
            video = (File) getIntent().getSerializableExtra("video");
        }
        if (getIntent().hasExtra("activityCode")) {
            activityCode = getIntent().getIntExtra("activityCode", 0);
        }
        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", -1);
        }
        // Mode 1 only changes the icon here; the save click and the Done handler read activityCode
        // again to choose the rename path.
        if (activityCode == 1) {
            saveButton.setImageResource(R.drawable.ic_mode_edit_white_24dp);
        }
        titleView.setText(video.getName());
        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.fromFile(video));
        videoView.requestFocus();
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (extraBar.getVisibility() == View.GONE) {
                    extraBar.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRenaming) {
                                extraBar.setVisibility(View.GONE);
                            }
                        }
                    }, 3000);
                } else extraBar.setVisibility(View.GONE);
                return false;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        repostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reShare = new Intent();
                reShare.setAction(Intent.ACTION_SEND);
                reShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
                reShare.setType("video/*");
                // Restricting the send to one package makes startActivity throw when that app is
                // missing, and the catch turns this into a toast.
                reShare.setPackage("com.whatsapp");
                try {
                    startActivity(reShare);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp Not Found!!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareVideoIntent = new Intent();
                shareVideoIntent.setAction(Intent.ACTION_SEND);
                shareVideoIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
                shareVideoIntent.setType("video/*");
                try {
                    startActivity(Intent.createChooser(shareVideoIntent, "Share image using"));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "No Application found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 starts a rename. Any other code saves a copy under a folder path ending
                // in "/", which saveVideo needs because it appends the name directly.
                if (activityCode == 1) {
                    // The extension is cut off for editing, so "clip.mp4" is edited as "clip". The
                    // name is expected to contain a '.'.
                    isRenaming = true;
                    String title = titleView.getText().toString();
                    title = title.substring(0, title.lastIndexOf('.'));
                    titleView.setVisibility(View.GONE);
                    titleEdit.setVisibility(View.VISIBLE);
                    titleEdit.setText(title);
                    titleEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else
                    saveVideo(video.getPath(), video.getName(), Environment.getExternalStorageDirectory().getPath() + "/Pictures/StatusVideos/");
            }
        });
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the soft keyboard's Done action is handled. Key events arrive with a
                // non-null event and fall through to return false.
                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The new name is the edited text plus the old extension, so editing
                        // "clip.mp4" to "holiday" gives "holiday.mp4".
                        String title = titleEdit.getText().toString() + "." + titleView.getText().toString().substring(titleView.getText().toString().lastIndexOf('.') + 1, titleView.getText().toString().length());
                        titleView.setText(title);
                        if (!video.renameTo(new File(video.getParent() + "/" + title))) {
                            // A failed rename keeps the old name, so the title and the list still
                            // point at the file.
                            title = video.getName();
                            titleView.setText(title);
                        }
                        // video is rebuilt from the final title, so later share, repost and save
                        // use the renamed file, or the same file if the rename failed.
                        video = new File(video.getParent() + "/" + title);
                        // The shared list entry is updated to the new path; onDestroy drops the
                        // shared list reference.
                        VideoStatusFragment.sharedFiles.set(position, new File(VideoStatusFragment.sharedFiles.get(position).getParent() + "/" + title));
                        titleView.setVisibility(View.VISIBLE);
                        if (getWindow().getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                        }
                        titleEdit.setVisibility(View.GONE);
                        isRenaming = false;
                        // The earlier 3-second hide skipped the bar while renaming, so it is
                        // hidden here one second after the rename ends.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                extraBar.setVisibility(View.GONE);
                            }
                        }, 1000);
                        // Returning true consumes Done, so the editor's default handling of that
                        // action does not run.
                        return true;
                    }
                }
                return false;
            }
        });
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(this, Uri.fromFile(video));
        // Metadata comes back as strings. A video taller than it is wide locks portrait, and a
        // square or wider one locks landscape, so 720 by 1280 gives portrait.
        int videoWidth = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        if (videoWidth < videoHeight) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The catch covers the IOException that release declares. A failure is only logged and
        // playback still starts.
        try {
            mmr.release();
        } catch (java.io.IOException e) {
            Log.e("tag", e.getMessage());
        }
        videoView.start();
    }

    private int activityCode;
    private int position;

    /**
     * Copies oldPath to newPath + name in 1 KB chunks, creating the folder first, so newPath must
     * end with a separator. Errors are only logged and produce no toast; only success is shown to
     * the user.
     */
    private void saveVideo(String oldPath, String name, String newPath) {
        try {
            File file = new File(newPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            InputStream in = new FileInputStream(oldPath);
            OutputStream out = new FileOutputStream(newPath + name);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            Toast.makeText(getApplicationContext(), "Video is saved in gallery ", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static list when this player closes, so any code reading it afterwards must
        // expect null.
        VideoStatusFragment.sharedFiles = null;
    }
}
