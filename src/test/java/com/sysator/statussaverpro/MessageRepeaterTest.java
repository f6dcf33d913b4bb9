/*
 * Drives the text repeater screen through Robolectric. Each test opens the screen from the main
 * activity, types a message and a count, picks a pattern on the spinner, presses Generate and
 * reads the output box. Some tests call TextPatterns and BlockTextRenderer directly instead, to
 * pin down edge cases such as surrogate pairs, blank messages and cell padding. Before each press
 * the output view gets a marker, so the helper can tell when a new result has arrived.
 */
package com.sysator.statussaverpro;

import static com.sysator.statussaverpro.UserActions.follow;
import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageRepeaterTest {
    /**
     * This value is put into the output before each Generate press. A change away from it means
     * the repeater has written its result, even an empty one.
     */
    private static final String WAITING = "waiting";

    private static MessageRepeater open(String message, String count) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textRepeater).performClick();
        // follow asserts that the click started MessageRepeater and builds the screen from that
        // intent, so a wrong target fails here.
        MessageRepeater repeater = follow(main, MessageRepeater.class);
        ((EditText) repeater.findViewById(R.id.message)).setText(message);
        ((EditText) repeater.findViewById(R.id.count)).setText(count);
        return repeater;
    }

    /** Picks the pattern, presses Generate and waits for the output. */
    private static String generate(MessageRepeater repeater, int pattern) throws InterruptedException {
        ((Spinner) repeater.findViewById(R.id.pattern)).setSelection(pattern);
        TextView output = (TextView) repeater.findViewById(R.id.output);
        output.setText(WAITING);
        repeater.findViewById(R.id.generate).performClick();
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and drains the main
        // looper each turn so posted work runs. If nothing arrives, the marker itself is returned
        // and the assertion fails.
        for (int i = 0; i < 500 && output.getText().toString().equals(WAITING); i++) {
            Thread.sleep(10);
            UserActions.idle();
        }
        return output.getText().toString();
    }

    private static String repeat(String text, int times) {
        // Builds a string of `times` NUL characters and replaces each NUL with `text`. For
        // example, repeat("hi\n", 3) gives three lines of hi, and times 0 gives an empty string.
        return new String(new char[times]).replace("\0", text);
    }

    @Test
    public void eachPatternShowsItsOutput() throws Exception {
        MessageRepeater repeater = open("hi", "12");
        assertEquals(repeat("hi\n", 12), generate(repeater, 0));
        String numbered = generate(repeater, 1);
        assertTrue(numbered.startsWith("1.hi\n2.hi\n") && numbered.endsWith("\n12.hi\n"));
        assertEquals(repeat("\u200C\u200C\n", 12), generate(repeater, 2));

        String[] wave = generate(repeater, 3).split("\n");
        assertEquals(20, wave.length);
        assertEquals("  i", wave[1]);
        assertEquals("        h", wave[4]);
        assertEquals("        i", wave[5]);
        String[] lightning = generate(repeater, 4).split("\n");
        assertEquals(12, lightning.length);
        assertEquals("\u26A1i\u26A1", lightning[11].trim());
        String[] random = generate(repeater, 5).split("\n");
        assertEquals(12, random.length);
        assertTrue(random[0].matches("[hi]{25}"));
        assertEquals(repeat("hi\nhi\n", 6), generate(repeater, 6));

        ((EditText) repeater.findViewById(R.id.fill)).setText("*");
        // The -1 limit keeps trailing empty strings, so blank rows at the end of the block text
        // still count in the lengths compared below.
        String[] big = generate(repeater, 7).split("\n", -1);
        assertEquals("*         *  ", big[0]);
        assertEquals("*****  ", big[2]);
        ((CheckBox) repeater.findViewById(R.id.twoLines)).setChecked(true);
        String[] twoLines = generate(repeater, 7).split("\n", -1);
        // Ticking twoLines adds exactly ten lines to the block output for the same message.
        assertEquals(big.length + 10, twoLines.length);
        assertEquals("**                  **", twoLines[0]);

        ((EditText) repeater.findViewById(R.id.message)).setText("\uD83D\uDE00");
        // A message that is one surrogate pair is repeated whole, never split into its two chars.
        assertEquals(repeat("\uD83D\uDE00\n", 12), generate(repeater, 0));
    }

    @Test
    public void aCountThatIsNoNumberShowsTheToastAndNoOutput() throws Exception {
        MessageRepeater repeater = open("hi", "abc");
        // A count that is not a number clears the output, which ends the wait loop at once, and
        // shows the toast.
        assertEquals("", generate(repeater, 0));
        assertEquals("only numbers are allowed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyMessageGivesNoWaveOrLightning() throws Exception {
        MessageRepeater repeater = open("", "5");
        assertEquals("", generate(repeater, 3));
        assertEquals("", generate(repeater, 4));
    }

    @Test
    public void waveAndLightningGoOnWithTheSecondUnitAfterAWrap() {
        // Each input is three code points but four chars. Every output line, trimmed, must be a
        // whole code point cycling a, emoji, b, so the fourth line is a again rather than half of
        // the pair.
        String[] wave = TextPatterns.wavePattern("a\uD83D\uDE00b", "5", null).split("\n");
        String[] lightning = TextPatterns.lightningText("a\uD83D\uDE00b", "7", null).split("\n");
        String[] units = {"a", "\uD83D\uDE00", "b"};
        for (int i = 0; i < wave.length; i++) assertEquals(units[i % 3], wave[i].trim());
        for (int i = 0; i < lightning.length; i++) assertEquals("\u26A1" + units[i % 3] + "\u26A1", lightning[i].trim());
    }

    @Test
    public void randomFallsBackToItsOwnSetForABlankMessage() {
        // A message of only spaces counts as blank, so the random lines draw from a fixed set of
        // digits, letters and a few marks.
        String[] lines = TextPatterns.randomText("  ", "3", null).split("\n");
        assertEquals(3, lines.length);
        for (String line : lines) assertTrue(line.matches("[0-9a-zA-Z?/.,]{25}"));
    }

    @Test
    public void crossDrawsBothDiagonals() {
        assertEquals("a  c\n  b  \na  c\n", TextPatterns.crossPattern("abc", "3", null));
    }

    @Test
    public void blockLettersPadBlankCellsByWidthMode() {
        // 'i' row 0 is 00100: two blank cells, the fill, two blank cells, then the gap between letters.
        assertEquals("      #        ", BlockTextRenderer.render("i", "#", false, false).split("\n")[0]);
        // A blank cell is three spaces wide normally and four with the third argument true. That
        // gives 2×3 = 6 spaces before the fill and 6 + 2 gap after, against 8 before and 8 + 2
        // after.
        assertEquals("        #          ", BlockTextRenderer.render("i", "#", true, false).split("\n")[0]);
    }
}
