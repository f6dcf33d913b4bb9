/*
 * Robolectric tests that open the images tab from the main screen and check what a user sees.
 * picture writes real PNG files with chosen modification times into the status or saved folder.
 * openImage taps Main's button and then a grid cell, and the slider, title and loadedPicture
 * helpers read the dialog that opens. The tests cover listing order, paging, panel toggling,
 * pinch-zoom limits, the repost, share, save and close buttons, and renaming a saved picture.
 */
package com.sysator.statussaverpro;

import static com.sysator.statussaverpro.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageStatusTest {
    private static final String STATUSES = "WhatsApp/Media/.Statuses/";
    private static final String SAVED = "Pictures/StatusPictures/";

    /**
     * Writes a 40 by 30 red PNG, whose width a test checks after decoding.
     */
    private static File picture(String path, long modified) throws Exception {
        File file = storageFile(path, modified);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is set after writing, because the write itself updates the file's modification
        // time.
        file.setLastModified(modified);
        return file;
    }

    /** Opens the status screen from Main and taps the image at position there. */
    private static RecentStatus openImage(int buttonId, int position) {
        // setup runs Main through create, start and resume, so its buttons are wired.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        RecentStatus screen = follow(main, RecentStatus.class);
        tapCell(screen.findViewById(R.id.recycler_view), position);
        return screen;
    }

    private static ImageSliderFragment slider(RecentStatus screen) {
        // The fragment is looked up by the "slider" tag the images tab shows it with; null means
        // it was dismissed.
        return (ImageSliderFragment) screen.getFragmentManager().findFragmentByTag("slider");
    }

    private static View openSlider(int buttonId, int position) {
        return slider(openImage(buttonId, position)).getView();
    }

    private static String title(View slider) {
        return ((TextView) slider.findViewById(R.id.title)).getText().toString();
    }

    /** The shown page's picture, once the image loader has delivered it. */
    private static ImageView loadedPicture(View slider) throws InterruptedException {
        ImageView picture = (ImageView) slider.findViewById(R.id.image_preview);
        // The image loads asynchronously, so this polls up to 100 times, 20 ms apart, about two
        // seconds in all. It idles between polls so posted work runs, and returns the view even if
        // it is still empty, leaving the assertion to fail.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return picture;
    }

    @Test
    public void imagesAreListedNewestFirstAndATapOpensTheSlider() throws Exception {
        picture(STATUSES + "old.jpg", 1_000_000L);
        picture(STATUSES + "new.png", 2_000_000L);
        // The video is the newest file but not an image, so position 0 must be new.png and not
        // clip.mp4.
        storageFile(STATUSES + "clip.mp4", 3_000_000L);
        View slider = openSlider(R.id.recentStatus, 0);

        assertEquals("new.png", title(slider));
        assertNotNull(loadedPicture(slider).getDrawable());
        // A width of 40 matches the written bitmap, so the real file was decoded.
        assertEquals(40, loadedPicture(slider).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void swipingPagesAndATapTogglesBothPanels() throws Exception {
        picture(STATUSES + "a.jpg", 3_000_000L);
        picture(STATUSES + "b.jpeg", 2_000_000L);
        View slider = openSlider(R.id.recentStatus, 0);
        View pager = slider.findViewById(R.id.viewpager);

        // The first gesture pages forward to the second-newest file, and the next one pages back.
        touch(pager, 250, 200, 0, -150);
        assertEquals("b.jpeg", title(slider));
        touch(pager, 100, 200, 0, 150);
        assertEquals("a.jpg", title(slider));

        // A touch with no movement counts as a tap: the first hides both panels and the second
        // shows them again.
        touch(pager, 160, 200, 0, 0);
        assertEquals(View.GONE, slider.findViewById(R.id.topPanel).getVisibility());
        assertEquals(View.GONE, slider.findViewById(R.id.downPanel).getVisibility());
        touch(pager, 160, 200, 0, 0);
        assertEquals(View.VISIBLE, slider.findViewById(R.id.topPanel).getVisibility());
        assertEquals(View.VISIBLE, slider.findViewById(R.id.downPanel).getVisibility());
    }

    @Test
    public void pinchZoomsThePictureUpToFourTimesAndBackToFit() throws Exception {
        picture(STATUSES + "a.jpg", 1_000_000L);
        ImageView picture = loadedPicture(openSlider(R.id.recentStatus, 0));
        // The baseline is the fitted scale, so the later zoom checks are relative to it.
        float fitted = scale(picture.getImageMatrix());

        pinch(picture, 180, 300);
        float zoomed = scale(picture.getImageMatrix()) / fitted;
        // The finger span grows from 180 to 300, a ratio of about 1.67, so the zoom must be
        // clearly above 1 and no more than that ratio.
        assertTrue(zoomed > 1.2f && zoomed <= 300f / 180);
        // Each of these pinches asks for about 1.72 times more, far past the limit, so the scale
        // must stop at exactly 4 times the fitted one.
        for (int i = 0; i < 4; i++) pinch(picture, 180, 310);
        assertEquals(4 * fitted, scale(picture.getImageMatrix()), 0.01f * fitted);
        // Each closing pinch asks for about 0.32 times, which drives the zoom down to the lower
        // limit of 1, where the view goes back to FIT_CENTER.
        for (int i = 0; i < 4; i++) pinch(picture, 310, 100);
        assertEquals(ImageView.ScaleType.FIT_CENTER, picture.getScaleType());
    }

    private static float scale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // With no rotation, the x scale entry is the zoom in use.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on the view's middle row, moving apart (or together) from one span to another. */
    private static void pinch(View view, float fromSpan, float toSpan) {
        long down = SystemClock.uptimeMillis();
        float middle = view.getWidth() / 2f;
        // One finger goes down first, then a second pointer whose index 1 is encoded into the
        // action. Both sit an equal distance either side of the centre.
        view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_DOWN, 1, middle, fromSpan));
        view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, middle, fromSpan));
        // Ten moves spread the span change evenly; from 180 to 300 each step adds 12.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, 2, middle, fromSpan + (toSpan - fromSpan) * step / 10));
        }
        // Lifting happens in reverse order: the second pointer first, then the last finger.
        view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, middle, toSpan));
        view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_UP, 1, middle, toSpan));
    }

    private static MotionEvent twoFingers(long downTime, int action, int count, float middle, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = middle + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Sleeping keeps each event's time later than the one before it in the gesture.
        SystemClock.sleep(10);
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void sliderRepostsSharesSavesAndCloses() throws Exception {
        File shown = picture(STATUSES + "sun.png", 1_000_000L);
        RecentStatus screen = openImage(R.id.recentStatus, 0);
        View slider = slider(screen).getView();

        slider.findViewById(R.id.repost).performClick();
        // Repost is started as a wrapper intent whose inner intent targets the com.whatsapp
        // package with an image send.
        Intent repost = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("image/*", repost.getType());
        assertEquals("com.whatsapp", repost.getPackage());
        slider.findViewById(R.id.share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share must offer a chooser carrying the shown file's own Uri as the stream.
        assertEquals(Uri.fromFile(shown), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        slider.findViewById(R.id.save).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), SAVED + "sun.png");
        // Saving from recent statuses must make a byte-identical copy in the saved folder under
        // the same name.
        assertArrayEquals(Files.readAllBytes(shown.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Picture is saved in gallery ", ShadowToast.getTextOfLatestToast());

        slider.findViewById(R.id.back).performClick();
        // Idling lets the dismissal finish before the tag lookup.
        idle();
        assertNull(slider(screen));
    }

    @Test
    public void savedImageIsRenamedKeepingItsExtension() throws Exception {
        File image = picture(SAVED + "sun.png", 1_000_000L);
        // The saved-status screen is opened, where the save button renames the picture instead of
        // copying it.
        View slider = openSlider(R.id.savedStatus, 0);
        EditText titleEdit = (EditText) slider.findViewById(R.id.title_edit);

        slider.findViewById(R.id.save).performClick();
        // Editing starts from the name without its extension.
        assertEquals("sun", titleEdit.getText().toString());
        titleEdit.setText("beach");
        titleEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Only the base name is typed, and the original .png extension is kept; the old file must
        // no longer exist.
        assertEquals("beach.png", title(slider));
        assertTrue(new File(image.getParent(), "beach.png").exists());
        assertFalse(image.exists());
    }
}
