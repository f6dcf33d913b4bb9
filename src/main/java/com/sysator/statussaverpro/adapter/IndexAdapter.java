package com.sysator.statussaverpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysator.statussaverpro.R;
import com.sysator.statussaverpro.TextStylerActivity;

import java.util.ArrayList;

/**
 * The rows of the style list: row n shows TextStylerActivity.styledText in style indexList.get(n).
 * Style s writes each Latin letter (and digit, where there is one) in Unicode alphabet s % 10 and
 * adds combining mark s / 10 after every character; characters with no counterpart stay as they are.
 */
public class IndexAdapter extends BaseAdapter {
    // {capital A, small a, digit zero} of each alphabet; 0 where it has none.
    private static final int[][] ALPHABETS = {
            {0x1D400, 0x1D41A, 0x1D7CE}, // bold
            {0x1D468, 0x1D482, 0},       // bold italic
            {0x1D4D0, 0x1D4EA, 0},       // bold script
            {0x1D56C, 0x1D586, 0},       // bold fraktur
            {0x1D5A0, 0x1D5BA, 0x1D7E2}, // sans-serif
            {0x1D5D4, 0x1D5EE, 0x1D7EC}, // sans-serif bold
            {0x1D608, 0x1D622, 0},       // sans-serif italic
            {0x1D670, 0x1D68A, 0x1D7F6}, // monospace
            {0x24B6, 0x24D0, 0},         // circled
            {0xFF21, 0xFF41, 0xFF10},    // fullwidth
    };
    // none, underline, strike-through, slash, overline, double underline, tilde, x above, ring below, dot above
    private static final String[] MARKS = {"", "\u0332", "\u0336", "\u0338", "\u0305", "\u0333", "\u0334", "\u033D", "\u0325", "\u0307"};

    private final Context context;
    /**
     * The row count is separate from indexList. indexList must hold at least count entries, or
     * getView throws.
     */
    private final int count;
    private final ArrayList<Integer> indexList;

    public IndexAdapter(Context context, int count, ArrayList<Integer> indexList) {
        this.context = context;
        this.count = count;
        this.indexList = indexList;
    }

    /** text in style number style, 0 to 99. */
    public static String styled(String text, int style) {
        // Styles outside 0 to 99 throw. For example, 37 uses alphabet 7 (monospace) with mark 3
        // (slash).
        int[] alphabet = ALPHABETS[style % 10];
        String mark = MARKS[style / 10];
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            // Walks by code point, so a surrogate pair is copied whole and never split.
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            // Example: 'C' in bold becomes 0x1D400 + 2 = 0x1D402. Digits change only where
            // alphabet[2] isn't 0.
            if (c >= 'A' && c <= 'Z') c = alphabet[0] + c - 'A';
            else if (c >= 'a' && c <= 'z') c = alphabet[1] + c - 'a';
            else if (c >= '0' && c <= '9' && alphabet[2] != 0) c = alphabet[2] + c - '0';
            // The mark follows every character, spaces included. For styles 0 to 9 it is empty.
            out.appendCodePoint(c).append(mark);
        }
        return out.toString();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return indexList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so style_row's root must be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.style_row, parent, false));
        // The static text is read at draw time, so rows show whatever it holds when redrawn.
        row.setText(styled(TextStylerActivity.styledText, indexList.get(position)));
        return row;
    }
}
