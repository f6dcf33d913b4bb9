package com.sysator.statussaverpro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Hosts the Images and Videos tabs, one visible at a time. activityCode tells the tabs which list to
 * show: 0 recent statuses, 1 saved statuses, 2 the friend's status changer.
 */
public class RecentStatus extends AppCompatActivity {
    int activityCode;
    private Fragment imageTab;
    private Fragment videoTab;
    private View imageButton;
    private View videoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the tabs inflate with it.
        setTheme(getSharedPreferences("MyPrefsTheme", MODE_PRIVATE).getInt("theme", R.style.AppTheme));
        setContentView(R.layout.activity_recent_status);
        // Without the extra, the recent statuses (0) are shown.
        activityCode = getIntent().getIntExtra("activityCode", 0);
        imageButton = findViewById(R.id.tabImages);
        videoButton = findViewById(R.id.tabVideos);
        imageTab = new ImageStatusFragment();
        videoTab = new VideoStatusFragment();
        // Both tabs are added once and then toggled with hide and show. Each keeps its view and
        // list across switches instead of being rebuilt. The Images tab shows first.
        getFragmentManager().beginTransaction()
                .add(R.id.container, imageTab)
                .add(R.id.container, videoTab)
                .hide(videoTab)
                .commit();
        // A disabled button marks the tab being shown.
        imageButton.setEnabled(false);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(imageTab, videoTab);
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(videoTab, imageTab);
            }
        });
    }

    /** Shows one tab and hides the other, telling both whether the user sees them. */
    private void showTab(Fragment shown, Fragment hidden) {
        getFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
        // Hiding and showing don't change the user-visible hint, so it is set here by hand.
        hidden.setUserVisibleHint(false);
        shown.setUserVisibleHint(true);
        imageButton.setEnabled(shown != imageTab);
        videoButton.setEnabled(shown != videoTab);
    }
}
