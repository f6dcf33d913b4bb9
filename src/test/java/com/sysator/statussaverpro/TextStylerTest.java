/*
 * Tests the stylish text screen, opened through the main activity's button. Its list adapter is
 * read row by row to check the number of styles, that no two rows match, how typed text is
 * restyled and that the text survives closing the screen. A stored purchase flag widens the list.
 * IndexAdapter.styled is also checked on its own for which characters each style maps and which it
 * leaves as typed.
 */
package com.sysator.statussaverpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysator.statussaverpro.adapter.IndexAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TextStylerTest {

    private static ActivityController<TextStylerActivity> openStyler() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.stylishText).performClick();
        // Unlike UserActions.follow, this neither checks the started class nor idles the looper.
        // It returns the controller so a test can later pause, stop and destroy the activity.
        return Robolectric.buildActivity(TextStylerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** What every row of the list shows. */
    private static Set<String> rows(TextStylerActivity styler) {
        ListView list = (ListView) styler.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convert view builds a fresh row for each position, so rows off
            // screen are read too.
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        // A set drops duplicates, so equal sizes prove that each style gives a different
        // rendering.
        assertEquals("no two rows alike", adapter.getCount(), rows.size());
        return rows;
    }

    @Test
    public void rowsShowTheTypedTextInSixteenStylesAndKeepItForNextTime() {
        ActivityController<TextStylerActivity> controller = openStyler();
        TextStylerActivity styler = controller.get();
        assertEquals(16, rows(styler).size());
        ListView list = (ListView) styler.findViewById(R.id.list_view);
        assertEquals("\uD835\uDC12\uD835\uDC13\uD835\uDC18\uD835\uDC0B\uD835\uDC04", ((TextView) list.getChildAt(0)).getText().toString());

        ((EditText) styler.findViewById(R.id.edit_text)).setText("Hello 42");
        // Runs the main looper so the list refreshes from the edited text before the first row is
        // read.
        UserActions.idle();
        // Bold letters and digits, the space kept.
        assertEquals("\uD835\uDC07\uD835\uDC1E\uD835\uDC25\uD835\uDC25\uD835\uDC28 \uD835\uDFD2\uD835\uDFD0",
                ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(16, rows(styler).size());

        shadowOf(styler).clickMenuItem(R.id.action_help_style);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The first screen is torn down before a new one opens, so the final assertion shows the
        // text is kept beyond one activity's life.
        controller.pause().stop().destroy();

        assertEquals("Hello 42", ((EditText) openStyler().get().findViewById(R.id.edit_text)).getText().toString());
    }

    @Test
    public void autoPurchaseGivesAHundredDistinctStyles() {
        // The flag is written before the screen opens, so the adapter sees it when it is built.
        // commit writes synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsAds", Context.MODE_PRIVATE)
                .edit().putBoolean("isAutoPurchased", true).commit();
        assertEquals(100, rows(openStyler().get()).size());
    }

    @Test
    public void stylesMapLettersAndDigitsAndKeepOtherCharacters() {
        // Circled letters (alphabet 8) have no digits; fullwidth (9) has them.
        assertEquals("\u24D0\u24B7-3 \u00E4!", IndexAdapter.styled("aB-3 \u00E4!", 8));
        assertEquals("\uFF41\uFF22-\uFF13 \u00E4!", IndexAdapter.styled("aB-3 \u00E4!", 9));
        // Decoration 1 underlines every character, whatever the alphabet does with it.
        assertEquals("\uFF41\u0332-\u0332\uFF13\u0332", IndexAdapter.styled("a-3", 19));
    }
}
