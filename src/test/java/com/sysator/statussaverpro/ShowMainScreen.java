package com.sysator.statussaverpro;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README), not one of the tests: starts the launcher activity under
 * Robolectric, the app's host here, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder screen = new StringBuilder("== " + main.getTitle() + " ==\n");
        // Assumes the content's first child is a ViewGroup whose children are all TextViews
        // (buttons are TextViews); anything else throws ClassCastException.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            screen.append("[ ").append(((TextView) buttons.getChildAt(i)).getText()).append(" ]\n");
        }
        // print, not println, because every appended line already ends in a newline.
        System.out.print(screen);
    }
}
