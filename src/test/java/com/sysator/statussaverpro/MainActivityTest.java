/*
 * Robolectric tests for the main screen: each button must start the right screen, and a theme
 * picked in ThemeSelectDialog must show on Main after it resumes and on screens opened later.
 */
package com.sysator.statussaverpro;

import static com.sysator.statussaverpro.UserActions.follow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads colorPrimary from the activity's current theme, which shows which stored theme was
     * applied.
     */
    private static int primaryColour(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.recentStatus, R.id.savedStatus, R.id.friendStatus, R.id.stylishText, R.id.textRepeater, R.id.theme};
        Class<?>[] screens = {RecentStatus.class, RecentStatus.class, RecentStatus.class, TextStylerActivity.class, MessageRepeater.class, ThemeSelectDialog.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // intent from its own tap.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first three buttons carry an activityCode, and it equals the loop index, 0
            // to 2.
            if (i < 3) assertEquals(i, started.getIntExtra("activityCode", -1));
        }
    }

    @Test
    public void pickedThemeShowsOnMainAndOnScreensOpenedAfter() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        int amber = main.get().getColor(R.color.amber);
        assertEquals(main.get().getColor(R.color.blue), primaryColour(main.get()));

        main.get().findViewById(R.id.theme).performClick();
        // Main is paused first so that the later resume runs its onResume, where the pending theme
        // change is noticed.
        main.pause();
        ThemeSelectDialog dialog = follow(main.get(), ThemeSelectDialog.class);
        dialog.findViewById(R.id.gridAmber).performClick();
        dialog.finish();
        main.resume();
        // Idling lets the recreation that onResume requested take effect before the colour is
        // read.
        UserActions.idle();

        assertEquals(amber, primaryColour(main.get()));
        main.get().findViewById(R.id.stylishText).performClick();
        // A screen started after the pick reads the stored theme in its own onCreate.
        assertEquals(amber, primaryColour(follow(main.get(), TextStylerActivity.class)));
    }
}
