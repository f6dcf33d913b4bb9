/*
 * Checks the video side of the status screens end to end under Robolectric. Files are written
 * under external storage with chosen modification times, and the main activity's buttons open the
 * recent, saved and friend variants of RecentStatus. Each path runs from the main activity to the
 * status screen, then the Videos tab, then the VideoStatusFragment found in the platform fragment
 * manager, whose grid, selection action bar and player screen are driven by taps. Results are read
 * back from the grid adapter, the fragment's file list, started intents, files on disk, toasts and
 * dialogs.
 */
package com.sysator.statussaverpro;

import static com.sysator.statussaverpro.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {
    /**
     * This path is relative to external storage. storageFile puts status files here for the recent
     * and friend screens.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses/";
    /**
     * The folder under external storage where saving copies a video; the saved screen lists it.
     */
    private static final String SAVED = "Pictures/StatusVideos/";

    /** Opens Main, then the given status screen, then its Videos tab. */
    private static RecentStatus openVideos(int buttonId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        RecentStatus recent = follow(main, RecentStatus.class);
        recent.findViewById(R.id.tabVideos).performClick();
        // Idling lets the tab switch and any posted loading run before the grid is looked up.
        idle();
        return recent;
    }

    /**
     * Taps the first cell, which holds the newest file, and follows into the player.
     */
    private static VideoplayerActivity playFirst(int buttonId) {
        RecentStatus screen = openVideos(buttonId);
        tapCell(grid(screen), 0);
        return follow(screen, VideoplayerActivity.class);
    }

    private static VideoStatusFragment videos(Activity activity) {
        // Uses the platform fragment manager. It finds the tab because the support Fragment stub
        // extends android.app.Fragment.
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof VideoStatusFragment) return (VideoStatusFragment) fragment;
        }
        throw new AssertionError("no video tab");
    }

    /**
     * The Videos tab's grid has the id recycler_view and is a GridView.
     */
    private static GridView grid(Activity activity) {
        return (GridView) videos(activity).getView().findViewById(R.id.recycler_view);
    }

    private static TextView emptyText(Activity activity) {
        return (TextView) videos(activity).getView().findViewById(R.id.empty_view);
    }

    /**
     * Registers a 720 by 1280 frame size for the file's Uri with Robolectric's metadata shadow, so
     * code reading the video's size gets these values. Files that are not registered get none.
     */
    private static File playable(File video) {
        DataSource source = DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), Uri.fromFile(video));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        return video;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recentVideosAreListedNewestFirstAndATapPlaysOne() throws Exception {
        storageFile(STATUSES + "old.mp4", 1_000_000L);
        playable(storageFile(STATUSES + "new.mkv", 2_000_000L));
        // The jpg is the newest file but is not a video, so the grid holds two cells. new.mkv
        // comes first because it is newer than old.mp4.
        storageFile(STATUSES + "photo.jpg", 3_000_000L);
        RecentStatus screen = openVideos(R.id.recentStatus);

        assertEquals(2, grid(screen).getAdapter().getCount());
        tapCell(grid(screen), 0);
        VideoplayerActivity player = follow(screen, VideoplayerActivity.class);
        assertEquals("new.mkv", text(player, R.id.title));
    }

    @Test
    public void emptyRecentAndSavedListsShowTheirOwnMessages() {
        RecentStatus recent = openVideos(R.id.recentStatus);
        assertEquals(recent.getString(R.string.no_recent), emptyText(recent).getText().toString());
        assertTrue(emptyText(recent).isShown());

        RecentStatus saved = openVideos(R.id.savedStatus);
        assertTrue(emptyText(saved).getText().toString().startsWith("You don't have any saved video status."));
        assertTrue(emptyText(saved).isShown());
    }

    @Test
    public void otherAppsStatusesJoinOnlyWhenPurchased() throws Exception {
        storageFile(STATUSES + "a.mp4", 1_000_000L);
        storageFile("GBWhatsApp/Media/.Statuses/b.mp4", 3_000_000L);
        storageFile("WhatsApp Business/Media/.Statuses/c.mp4", 2_000_000L);
        // Without the purchase flag, only the WhatsApp folder is listed.
        assertEquals(1, grid(openVideos(R.id.recentStatus)).getAdapter().getCount());

        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsAds", Context.MODE_PRIVATE)
                .edit().putBoolean("isAdsPurchased", true).commit();
        RecentStatus screen = openVideos(R.id.recentStatus);
        // Across folders the list is newest first, whichever app each file came from: b at
        // 3,000,000 ms, then c at 2,000,000, then a at 1,000,000.
        ArrayList<File> listed = videos(screen).videoFiles;
        assertEquals("b.mp4", listed.get(0).getName());
        assertEquals("c.mp4", listed.get(1).getName());
        assertEquals("a.mp4", listed.get(2).getName());
        assertEquals(3, grid(screen).getAdapter().getCount());
    }

    @Test
    public void playerRepostsSharesSavesAndGoesBack() throws Exception {
        // Repost sends the file straight to the package com.whatsapp, while share wraps a send
        // intent in a chooser. Both carry the file's Uri.
        File video = playable(storageFile(STATUSES + "clip.mp4", 1_000_000L));
        VideoplayerActivity player = playFirst(R.id.recentStatus);

        player.findViewById(R.id.repost).performClick();
        Intent repost = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals(Uri.fromFile(video), repost.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(video), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.save).performClick();
        // Saving copies the bytes under SAVED with the same name. The expected toast text ends
        // with a space.
        File copy = new File(Environment.getExternalStorageDirectory(), SAVED + "clip.mp4");
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Video is saved in gallery ", ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.back).performClick();
        // Back only finishes the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void savedVideoIsRenamedTwiceKeepingItsExtension() throws Exception {
        File video = playable(storageFile(SAVED + "clip.mp4", 1_000_000L));
        // On the saved screen, the first save press puts the name without its extension into the
        // edit box. Each done action renames the file on disk and keeps .mp4.
        VideoplayerActivity player = playFirst(R.id.savedStatus);
        EditText titleEdit = (EditText) player.findViewById(R.id.title_edit);

        player.findViewById(R.id.save).performClick();
        assertEquals("clip", titleEdit.getText().toString());
        titleEdit.setText("holiday");
        titleEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        player.findViewById(R.id.save).performClick();
        titleEdit.setText("trip");
        titleEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A name with a missing folder in it cannot be taken, so the file keeps its name.
        player.findViewById(R.id.save).performClick();
        titleEdit.setText("new/trip");
        titleEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The name went from clip to holiday to trip. holiday.mp4 no longer exists because it was
        // renamed in turn, and the failed new/trip left trip.mp4 in place.
        File renamed = new File(video.getParent(), "trip.mp4");
        assertEquals("trip.mp4", text(player, R.id.title));
        assertTrue(renamed.exists());
        assertFalse(video.exists());
        assertFalse(new File(video.getParent(), "holiday.mp4").exists());
        player.findViewById(R.id.share).performClick();
        Intent shared = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing after the rename uses the new file's Uri, so the player tracks the file it
        // renamed.
        assertEquals(Uri.fromFile(renamed), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * The qualifiers give this test a 640 by 960 dp screen.
     */
    @Test
    @Config(qualifiers = "w640dp-h960dp")
    public void selectionModeSavesSharesAndDeletes() throws Exception {
        storageFile(STATUSES + "one.mp4", 2_000_000L);
        File second = storageFile(STATUSES + "two.mp4", 1_000_000L);
        RecentStatus recent = openVideos(R.id.recentStatus);

        // A long press opens the selection bar with one cell picked. Select all raises the count
        // to two, and Save copies both files to SAVED.
        longPressCell(grid(recent), 0);
        assertTrue(shows(recent, "1 Selected"));
        clickAction(recent, R.id.action_selectAll);
        assertTrue(shows(recent, "2 Selected"));
        clickAction(recent, R.id.action_save);
        File savedFirst = new File(Environment.getExternalStorageDirectory(), SAVED + "one.mp4");
        File savedSecond = new File(Environment.getExternalStorageDirectory(), SAVED + "two.mp4");
        assertTrue(savedFirst.exists() && savedSecond.exists());

        // Cell 1 is picked first, then cell 0, yet the shared Uris come in grid order. So two.mp4,
        // the older file in cell 1, is second.
        longPressCell(grid(recent), 1);
        tapCell(grid(recent), 0);
        clickAction(recent, R.id.action_share);
        Intent shared = shadowOf(recent).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        ArrayList<Uri> streams = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals(Uri.fromFile(second), streams.get(1));

        // Delete is offered for saved statuses.
        RecentStatus saved = openVideos(R.id.savedStatus);
        longPressCell(grid(saved), 0);
        clickAction(saved, R.id.action_selectAll);
        clickAction(saved, R.id.action_delete);
        // Delete asks first, and only the positive button removes the files. After that, both the
        // adapter and the laid-out grid are empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(savedFirst.exists() || savedSecond.exists());
        assertEquals(0, grid(saved).getAdapter().getCount());
        assertEquals(0, grid(saved).getChildCount());
    }

    @Test
    public void friendsStatusIsReplacedByThePickedVideo() throws Exception {
        // In friend mode, tapping a cell asks for a video through a chooser, and the picked
        // content replaces the bytes of the tapped status file.
        File video = storageFile(STATUSES + "friend.mp4", 1_000_000L);
        RecentStatus screen = openVideos(R.id.friendStatus);
        Uri picked = Uri.parse("content://media/external/video/7");

        for (String content : new String[]{"first pick", "second pick"}) {
            tapCell(grid(screen), 0);
            Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
            Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
            assertEquals("video/*", request.getType());
            // Registers what the content resolver returns for the picked Uri before the result is
            // delivered, so the copy reads this pick's text.
            shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(content.getBytes()));
            shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
            idle();
            assertEquals(content, new String(Files.readAllBytes(video.toPath())));
            if (content.equals("first pick")) {
                // The warning shows until its checkbox is ticked.
                AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(warning.isShowing());
                ((CheckBox) warning.findViewById(R.id.skip)).setChecked(true);
                warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Clearing the shadow's record lets the null check in the second pass prove that
                // no new dialog appeared.
                ShadowAlertDialog.reset();
            } else {
                assertNull(ShadowAlertDialog.getLatestAlertDialog());
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Friend's status locally changed."));
            }
        }
    }
}
