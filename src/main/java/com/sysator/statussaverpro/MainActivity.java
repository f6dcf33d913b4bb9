/*
 * Main menu screen whose buttons each start another screen, with a short bounce animation on every
 * tap. Every screen reads the theme id stored under "theme" in "MyPrefsTheme" before inflating its
 * layout. The static flag lets the theme picker mark this screen stale, and the next onResume then
 * rebuilds it.
 */
package com.sysator.statussaverpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The launcher: one button for each screen of the app. A tap bounces the button and opens its
 * screen. After ThemeSelectDialog stores a new theme, the next resume recreates this screen so the
 * new theme shows.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so that it can be set while this activity is paused behind the picker, and is still
     * seen by whichever instance resumes.
     */
    private static boolean themeChanged;

    static void onThemeChanged() {
        themeChanged = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh create already reads the current theme below, so any pending request is already
        // satisfied.
        themeChanged = false;
        // The theme must be set before setContentView, because views take their styling when they
        // are inflated.
        setTheme(getSharedPreferences("MyPrefsTheme", MODE_PRIVATE).getInt("theme", R.style.AppTheme));
        setContentView(R.layout.activity_main);
        int[] buttons = {R.id.recentStatus, R.id.savedStatus, R.id.friendStatus, R.id.stylishText, R.id.textRepeater, R.id.theme};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (themeChanged) {
            themeChanged = false;
            // recreate runs onCreate again, which reads the newly stored theme; the flag is
            // cleared first so the new instance does not recreate itself again.
            recreate();
        }
    }

    @Override
    public void onClick(View v) {
        // Scales the button from 80% up to full size around its own centre.
        Animation bounce = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(600);
        bounce.setInterpolator(new DecayInterpolator(0.2, 20));
        v.startAnimation(bounce);
        switch (v.getId()) {
            case R.id.recentStatus:
                // The three status buttons open the same screen, and only the activityCode extra
                // (0, 1 or 2) tells it which list to show.
                startActivity(new Intent(this, RecentStatus.class).putExtra("activityCode", 0));
                break;
            case R.id.savedStatus:
                startActivity(new Intent(this, RecentStatus.class).putExtra("activityCode", 1));
                break;
            case R.id.friendStatus:
                startActivity(new Intent(this, RecentStatus.class).putExtra("activityCode", 2));
                break;
            case R.id.stylishText:
                startActivity(new Intent(this, TextStylerActivity.class));
                break;
            case R.id.textRepeater:
                startActivity(new Intent(this, MessageRepeater.class));
                break;
            case R.id.theme:
                startActivity(new Intent(this, ThemeSelectDialog.class));
                break;
        }
    }
}
