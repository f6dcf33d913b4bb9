package com.sysator.statussaverpro;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class containing methods for Text Pattern
 */
class TextPatterns {

    /**
     * Converts input text into Blank lines
     * @param numberOfLines Number of lines as text
     * @param context Context
     * @return Blank lines to return
     */
    static String blankLines(String numberOfLines, Context context) {
        // All generators share the same parsing rule: when the count does not parse, the toast is
        // posted on the UI thread and the loop count stays 0, so an empty string comes back rather
        // than an exception. The cast requires the context to be a MessageRepeater.
        StringBuffer output = new StringBuffer();
        int loop = 0;
        try {
            loop = (Integer.parseInt(numberOfLines));
        } catch (Exception e) {
            ((MessageRepeater)context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "only numbers are allowed", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // A negative count also yields an empty result, since the loop never runs.
        for(int i=1; i<=loop; i++) {
            // Each line holds two zero-width non-joiners, so the line is not empty even though
            // nothing visible is drawn.
            output.append("\u200C\u200C" + "\n");
        }
        return new String(output);
    }

    /**
     * Converts input text into Repeat lines
     * @param message message
     * @param numberOfLines Number of lines as text
     * @param context Context
     * @return Repeat lines to return
     */
    static String repeatLines(String message, String numberOfLines, Context context) {
        StringBuffer output = new StringBuffer();
        int loop = 0;
        try {
            loop = (Integer.parseInt(numberOfLines));
        } catch (Exception e) {
            ((MessageRepeater)context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "only numbers are allowed", Toast.LENGTH_SHORT).show();
                }
            });
        }
        for(int i = 1; i <= loop; i++) {
            output.append(message).append("\n");
        }
        return new String(output);
    }

    /**
     * Converts input text into Wave pattern
     * @param message message
     * @param numberOfChars Number of characters as text
     * @param context Context
     * @return Wave Text Pattern
     */
    static String wavePattern(String message, String numberOfChars, Context context) {
        StringBuffer output = new StringBuffer();
        ArrayList<String> splitedInput = new ArrayList<String>();
        // This splits the message into display units so that an emoji's surrogate pair stays
        // together as one element. A character outside the listed ranges is matched alone by ".",
        // which skips line terminators.
        Pattern pattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])|.");
        Matcher matcher = pattern.matcher(message);
        while(matcher.find()) {
            splitedInput.add(matcher.group());
        }
        int wave = 0;
        int x = 0;
        try {
            x = (Integer.parseInt(numberOfChars));
        } catch (Exception e) {
            ((MessageRepeater)context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "only numbers are allowed", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Each wave is 10 lines, five going right and five going back, so the count is floored to
        // a multiple of 5. For example, 23 gives 4 waves, which is 40 lines. An empty message has no
        // units to wrap to and gives no waves.
        int noOfWave = splitedInput.isEmpty() ? 0 : x/5;

        for(int i=1; i<=noOfWave; i++) {
            for(int j=1; j<=5 ; j++) {
                // Line j of the outgoing half is indented by 2*(j-1) spaces, from 0 up to 8.
                for(int k=1; k < j; k++) {
                    output.append("  ");
                }
                // The index wraps when it reaches the end: element 0 is emitted and the next line
                // takes element 1, for example a,b,c,a,b,c.
                if(wave == splitedInput.size()){
                    output.append(splitedInput.get(0) + "\n");
                    wave=1;
                } else {
                    output.append(splitedInput.get(wave++) + "\n");
                }
            }

            for(int j=1; j <= 5; j++) {
                // The return half mirrors the outgoing one, with indentation 2*(5-j) spaces, from
                // 8 down to 0.
                for(int k=j; k <= 4; k++) {
                    output.append("  ");
                }
                if(wave == splitedInput.size()){
                    output.append(splitedInput.get(0) + "\n");
                    wave=1;
                } else {
                    output.append(splitedInput.get(wave++) + "\n");
                }
            }
        }
        return new String(output);
    }

    /**
     * Converts input text into Numbered lines
     * @param message message
     * @param numberOfLines Number of lines as text
     * @param context Context
     * @return Numbered lines to return
     */
    static String numberedLines(String message, String numberOfLines, Context context) {
        StringBuffer output = new StringBuffer();
        int loop = 0;
        try {
            loop = (Integer.parseInt(numberOfLines));
        } catch (Exception e) {
            ((MessageRepeater)context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "only numbers are allowed", Toast.LENGTH_SHORT).show();
                }
            });
        }
        for(int i = 1; i <= loop; i++) {
            // The numbering starts at 1 with no space after the dot, for example "1.hi".
            output.append(i + "." + message + "\n");
        }
        return new String(output);
    }

    /**
     * Converts input text into Lightning pattern
     * @param message message
     * @param numberOfChars Number of lines as text
     * @param context Context
     * @return Lightning Text Pattern
     */
    static String lightningText(String message, String numberOfChars, Context context) {
        Random random = new Random();
        StringBuffer output = new StringBuffer();
        ArrayList<String> splitedInput = new ArrayList<String>();
        Pattern pattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])|.");
        Matcher matcher = pattern.matcher(message);
        while(matcher.find()) {
            splitedInput.add(matcher.group());
        }
        int k = 0;
        int numOfChars = 0;
        try {
            numOfChars = (Integer.parseInt(numberOfChars));
        } catch (Exception e) {
            ((MessageRepeater)context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "only numbers are allowed", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // An empty message has no units to wrap to and gives no lines.
        for(int i=1; i<=numOfChars && !splitedInput.isEmpty(); i++) {
            String temp;
            // The field width is random from 1 to 40. String.format left-pads to that width, and
            // the newline counts toward it, so short widths add no padding.
            int len = random.nextInt(40) + 1;
            // This uses the same wrap as the wave pattern: element 0 is emitted at the wrap and
            // element 1 follows.
            if(k == splitedInput.size()){
                temp = splitedInput.get(0);
                k=1;
            } else {
                temp = splitedInput.get(k++);
            }
            String toPrint = String.format("%" + len + "s", "\u26A1" + temp + "\u26A1" + "\n");
            output.append(toPrint);
        }
        return new String(output);
    }

    /**
     * Converts input text into Random pattern
     * @param message message
     * @param numberOfChars Number of lines as text
     * @param context Context
     * @return Random Text Pattern
     */
    static String randomText(String message, String numberOfChars, Context context) {
        Random random = new Random();
        StringBuffer output = new StringBuffer();
        ArrayList<String> splitedInput = new ArrayList<String>();
        Pattern pattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])|.");

        Matcher matcher = pattern.matcher(message);

        while(matcher.find()) {
            splitedInput.add(matcher.group());
        }
        int numOfChars = 0;
        try {
            numOfChars = (Integer.parseInt(numberOfChars));
        } catch (Exception e) {
            ((MessageRepeater)context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "only numbers are allowed", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // A blank message falls back to a fixed character set. Whitespace-only input still
        // produces splitedInput entries, but those are ignored.
        if(message.trim().length() == 0) {
            String x = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ?/.,";
            for (int i = 1; i <= numOfChars; i++) {
                // Every line has exactly 25 randomly chosen units.
                for(int j=0; j<25; j++) {
                    output.append(x.charAt(random.nextInt(x.length())));
                }
                output.append("\n");
            }
        } else {
            for(int i=1; i<=numOfChars; i++) {
                for(int j=0; j<25; j++) {
                    output.append(splitedInput.get(random.nextInt(splitedInput.size())));
                }
                output.append("\n");
            }
        }
        return new String(output);
    }


    /**
     * Converts input text into Cross pattern
     * @param message message
     * @param numberOfChars Number of characters as text
     * @param context Context
     * @return Cross Text Pattern
     */
    static String crossPattern(String message, String numberOfChars, Context context) {
        StringBuffer output = new StringBuffer();
        ArrayList<String> splitedInput = new ArrayList<String>();
        Pattern pattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])|.");
        Matcher matcher = pattern.matcher(message);
        while (matcher.find()) {
            splitedInput.add(matcher.group());
        }
        int numberOfTimes = 0;
        try {
            numberOfTimes = (Integer.parseInt(numberOfChars));
            // The integer division uses message.length(), which counts UTF-16 units rather than
            // the entries in splitedInput, so emoji make the repeat count smaller. An empty
            // message throws ArithmeticException and falls into the toast path with numberOfTimes
            // reset to 0.
            numberOfTimes /= message.length();
        } catch (Exception e) {
            ((MessageRepeater)context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "only numbers are allowed", Toast.LENGTH_SHORT).show();
                }
            });
        }
        for (int i = 0; i < numberOfTimes; i++) {
            for (int j = 0; j < splitedInput.size(); j++) {
                for (int k = 0; k < splitedInput.size(); k++) {
                    // A unit is drawn on the main diagonal and the anti-diagonal of an n-by-n
                    // grid, which makes an X. The other cells get two spaces, so one unit is about
                    // as wide as two spaces.
                    if (k == j || k == splitedInput.size() - 1 - j) {
                        output.append(splitedInput.get(k));
                    } else
                        output.append("  ");
                }
                output.append("\n");
            }
        }
        return new String(output);
    }
}
