package com.sysator.statussaverpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.view.menu.ActionMenuItemView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Predicate;

/** What a user does in the tests: keeps files on the phone, taps, presses and swipes, follows screens. */
final class UserActions {
    /**
     * Static helpers only; never instantiated.
     */
    private UserActions() {
    }

    /** Writes a file under external storage with its name as content, modified at the given time. */
    static File storageFile(String path, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // The result of mkdirs is ignored; the folder may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The name is written as the content, so every file has distinct bytes to compare
            // after a copy.
            out.write(file.getName().getBytes());
        }
        // Set after the stream is closed, because writing would change the time again. The result
        // is not checked.
        file.setLastModified(modified);
        return file;
    }

    /** Builds and shows the activity that from just started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with both class names before anything is built if another activity was started. An
        // intent without a component throws here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the main looper clock by one second and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Touches target at its point (x, y), holding for holdMillis, then lifts after moving by dx. */
    static void touch(View target, float x, float y, long holdMillis, float dx) {
        long down = SystemClock.uptimeMillis();
        // All events share the down time, so they form one gesture. The meta state is 0.
        target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the clock lets long-press timeouts fire; the 1000 ms of longPressCell is longer
        // than the platform's long-press timeout.
        if (holdMillis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // A single move straight to x+dx; the lift happens at the same point.
        if (dx != 0) target.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    /** Clicks the item of the open action mode's bar. */
    static void clickAction(Activity activity, int itemId) {
        // If no bar item has that id, find gives null and performClick throws.
        View item = find(activity.getWindow().getDecorView(), v -> v instanceof ActionMenuItemView
                && ((ActionMenuItemView) v).getItemData().getItemId() == itemId);
        item.performClick();
        idle();
    }

    /** Whether the window shows text. */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString())) != null;
    }

    /**
     * Depth-first search, parent before children; the first match wins.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the grid cell at position. */
    static void tapCell(View grid, int position) {
        // getChildAt counts laid-out children, so position equals the adapter position only while
        // the grid is at its top. Cell bounds are relative to the grid, as touch needs.
        View cell = ((android.widget.GridView) grid).getChildAt(position);
        touch(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0, 0);
    }

    /** Long-presses the grid cell at position. */
    static void longPressCell(View grid, int position) {
        View cell = ((android.widget.GridView) grid).getChildAt(position);
        touch(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 1000, 0);
    }
}
