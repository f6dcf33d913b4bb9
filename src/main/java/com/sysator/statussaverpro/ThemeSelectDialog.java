/*
 * Lets the user pick one of nine colour themes from a grid and stores the choice for other screens
 * to apply. onCreate sizes the window to a square as wide as the screen, pinned to the bottom, and
 * registers this activity as the click listener of every tile. Each click calls
 * MainActivity.onThemeChanged() and then writes the matching style resource id under "theme" in
 * the "MyPrefsTheme" preferences. TextStylerActivity reads that value in its onCreate. onClick
 * never calls finish, so the screen stays open after a pick.
 */
package com.sysator.statussaverpro;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ThemeSelectDialog extends AppCompatActivity implements View.OnClickListener {
    /**
     * One editor is opened in onCreate and reused by every click. Each apply updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    SharedPreferences.Editor themeEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleColor(Color.TRANSPARENT);
        setTitle("Pick your favorite theme:-");
        setContentView(R.layout.activity_theme_select_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Height and width both take the screen width in pixels, which makes the window square.
        params.height = width;
        params.width = width;
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);

        themeEditor = getSharedPreferences("MyPrefsTheme", MODE_PRIVATE).edit();
        LinearLayout blue = (LinearLayout) findViewById(R.id.gridBlue);
        LinearLayout amber = (LinearLayout) findViewById(R.id.gridAmber);
        LinearLayout lightGreen = (LinearLayout) findViewById(R.id.gridLightGreen);
        LinearLayout cyan = (LinearLayout) findViewById(R.id.gridCyan);
        LinearLayout teal = (LinearLayout) findViewById(R.id.gridTeal);
        LinearLayout red = (LinearLayout) findViewById(R.id.gridRed);
        LinearLayout pink = (LinearLayout) findViewById(R.id.gridPink);
        LinearLayout purpleDeep = (LinearLayout) findViewById(R.id.gridPurpleDeep);
        LinearLayout green = (LinearLayout) findViewById(R.id.gridGreen);
        blue.setOnClickListener(this);
        amber.setOnClickListener(this);
        lightGreen.setOnClickListener(this);
        cyan.setOnClickListener(this);
        teal.setOnClickListener(this);
        red.setOnClickListener(this);
        pink.setOnClickListener(this);
        purpleDeep.setOnClickListener(this);
        green.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case runs in the same order: notify MainActivity first, then store the style id. A
        // view id that matches no tile falls through the switch and changes nothing.
        switch (v.getId()) {
            case R.id.gridAmber:
                MainActivity.onThemeChanged();
                themeEditor.putInt("theme", R.style.AppThemeAmber);
                themeEditor.apply();
                break;
            // The blue tile maps to the base AppTheme, which is also the default
            // TextStylerActivity uses when no theme is saved.
            case R.id.gridBlue:
                MainActivity.onThemeChanged();
                themeEditor.putInt("theme", R.style.AppTheme);
                themeEditor.apply();
                break;
            case R.id.gridCyan:
                MainActivity.onThemeChanged();
                themeEditor.putInt("theme", R.style.AppThemeCyan);
                themeEditor.apply();
                break;
            case R.id.gridGreen:
                MainActivity.onThemeChanged();
                themeEditor.putInt("theme", R.style.AppThemeGreen);
                themeEditor.apply();
                break;
            case R.id.gridLightGreen:
                MainActivity.onThemeChanged();
                themeEditor.putInt("theme", R.style.AppThemeLightGreen);
                themeEditor.apply();
                break;
            case R.id.gridPink:
                MainActivity.onThemeChanged();
                themeEditor.putInt("theme", R.style.AppThemePink);
                themeEditor.apply();
                break;
            case R.id.gridPurpleDeep:
                MainActivity.onThemeChanged();
                themeEditor.putInt("theme", R.style.AppThemePurpleDeep);
                themeEditor.apply();
                break;
            case R.id.gridRed:
                MainActivity.onThemeChanged();
                themeEditor.putInt("theme", R.style.AppThemeRed);
                themeEditor.apply();
                break;
            case R.id.gridTeal:
                MainActivity.onThemeChanged();
                themeEditor.putInt("theme", R.style.AppThemeTeal);
                themeEditor.apply();
                break;
        }
    }
}
