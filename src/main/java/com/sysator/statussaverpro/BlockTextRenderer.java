/*
 * Turns text into large block letters. Each character becomes a 25-bit pattern, read as a 5 by 5
 * grid, and each set bit is drawn with a token from the fill string while each clear bit becomes
 * spaces. render is the only entry point and passes one character per block row, so glyphs are
 * stacked top to bottom with a blank line after each. The fill string is split into tokens that
 * are handed out in turn, one per block row, so a fill with several tokens cycles through them.
 * twoLines doubles every cell in both directions, and halfWidth sets how wide a blank cell is.
 */
package com.sysator.statussaverpro;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BlockTextRenderer {
    /**
     * Builds the base-2 digits of n with no leading zeros by recursing on n / 2 and appending the
     * low bit. For 6 it gives toBinary(3) + "0", which becomes "1" + "1" + "0" = "110"; 0 and 1
     * return themselves.
     */
    private static String toBinary(int n) {
        if (n > 1)
            return toBinary(n / 2) + n % 2;
        else
            return n + "";
    }

    private static String renderBlocks(String input, int blocks, String font, boolean halfWidth, boolean twoLines) {
        StringBuilder builder = new StringBuilder();
        ArrayList<String> fonts = new ArrayList<>();
        // Splits font into tokens. Each match is either one character from the listed ranges or
        // any other single character. Some ranges are written as surrogate pairs, so a matching
        // pair stays one token.
        Pattern pattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])|.");
        Matcher matcher = pattern.matcher(font);
        while (matcher.find())
            fonts.add(matcher.group());
        int count = 0;
        int rowsPrinted;
        int viewIndex;
        // The loop runs one more block row than there are full rows, and the last row takes the
        // remainder. With blocks = 1 and input "ab", rows 0 and 1 draw one glyph each, and row 2
        // draws none and adds only blank lines. blocks must be non-zero or this division throws.
        int loopValue = input.length() / blocks;
        for (rowsPrinted = 0; rowsPrinted <= loopValue; rowsPrinted++) {
            int block = blocks;
            // With an empty fill, fonts stays empty and font stays "", so set bits append nothing
            // and only spaces are emitted.
            if (fonts.size() != 0) {
                // Cycles through the tokens. With three tokens the rows get tokens 0, 1 and 2,
                // then token 0 again with count reset to 1.
                if (count == fonts.size()) {
                    font = fonts.get(0);
                    count = 1;
                } else {
                    font = fonts.get(count++);
                }
            }
            if (rowsPrinted == loopValue)
                block = input.length() % blocks;
            // i walks the five grid rows. Bit i * 5 + j - 1 is column j of row i, so the 25-digit
            // string is read row by row from the left.
            for (int i = 0; i < 5; i++) {
                for (viewIndex = 0; viewIndex < block; viewIndex++) {
                    if (!twoLines) {
                        for (int j = 1; j <= 5; j++) {
                            if (glyphBits(input.charAt(rowsPrinted * blocks + viewIndex)).charAt(i * 5 + j - 1) == '1')
                                builder.append(font);
                            else {
                                // A clear cell is padded with spaces sized from the token length.
                                // A one-character token gives 4 spaces with halfWidth and 3
                                // without.
                                if (halfWidth)
                                    builder.append(String.format("%" + ((font.length() + 1) * 2) + "s", ""));
                                else
                                    builder.append(String.format("%" + (font.length() * 2 + 1) + "s", ""));
                            }
                        }
                    } else {
                        // In twoLines mode each set bit draws the token twice and blanks are twice
                        // as wide. The grid row is then emitted again on the next line, so the
                        // glyph is doubled both across and down.
                        for (int j = 1; j <= 5; j++) {
                            if (glyphBits(input.charAt(rowsPrinted * blocks + viewIndex)).charAt(i * 5 + j - 1) == '1')
                                builder.append(font + font);
                            else {
                                if (halfWidth)
                                    builder.append(String.format("%" + ((font.length() + 1) * 4) + "s", ""));
                                else
                                    builder.append(String.format("%" + ((font.length() * 2 + 1) * 2) + "s", ""));
                            }
                        }
                        builder.append("\n");
                        for (int j = 1; j <= 5; j++) {
                            if (glyphBits(input.charAt(rowsPrinted * blocks + viewIndex)).charAt(i * 5 + j - 1) == '1')
                                builder.append(font + font);
                            else {
                                if (halfWidth)
                                    builder.append(String.format("%" + ((font.length() + 1) * 4) + "s", ""));
                                else
                                    builder.append(String.format("%" + ((font.length() * 2 + 1) * 2) + "s", ""));
                            }
                        }
                    }
                    builder.append("  ");
                }
                builder.append("\n");
            }
            // A blank line ends each block row, separating the stacked glyphs.
            builder.append("\n");
        }
        return new String(builder);
    }

    /**
     * Returns the 5 by 5 pattern of a letter or digit as 25 '0'/'1' characters. Upper and lower
     * case share a pattern. Any other character leaves bin at 0 and comes back as 25 zeros, which
     * draws as blank space.
     */
    private static String glyphBits(char letter) {
        String binary = "0";
        int bin = 0;
        letter = Character.toLowerCase(letter);
        switch (letter) {
            case 'a':
                bin = 15269425;
                break;
            case 'b':
                bin = 32045630;
                break;
            case 'c':
                bin = 16269839;
                break;
            case 'd':
                bin = 32032318;
                break;
            case 'e':
                bin = 33062431;
                break;
            case 'f':
                bin = 33062416;
                break;
            case 'g':
                bin = 33054271;
                break;
            case 'h':
                bin = 18415153;
                break;
            case 'i':
                bin = 4329604;
                break;
            case 'j':
                bin = 7374398;
                break;
            case 'k':
                bin = 18444881;
                break;
            case 'l':
                bin = 17318431;
                break;
            case 'm':
                bin = 33216181;
                break;
            case 'n':
                bin = 18667121;
                break;
            case 'o':
                bin = 15255086;
                break;
            case 'p':
                bin = 33095184;
                break;
            case 'q':
                bin = 15255117;
                break;
            case 'r':
                bin = 33095249;
                break;
            case 's':
                bin = 33061951;
                break;
            case 't':
                bin = 32641156;
                break;
            case 'u':
                bin = 18400814;
                break;
            case 'v':
                bin = 18400580;
                break;
            case 'w':
                bin = 22730414;
                break;
            case 'x':
                bin = 18157905;
                break;
            case 'y':
                bin = 18157700;
                break;
            case 'z':
                bin = 32575775;
                break;
            case '0':
                bin = 33150783;
                break;
            case '1':
                bin = 13504671;
                break;
            case '2':
                bin = 15309599;
                break;
            case '3':
                bin = 31505470;
                break;
            case '4':
                bin = 2304994;
                break;
            case '5':
                bin = 33060926;
                break;
            case '6':
                bin = 15235630;
                break;
            case '7':
                bin = 32586884;
                break;
            case '8':
                bin = 15252014;
                break;
            case '9':
                bin = 15252526;
                break;
        }
        // toBinary drops leading zeros, so the loop below prefixes zeros until the string is 25
        // long, which renderBlocks needs for indexes 0 to 24.
        binary = toBinary(bin);
        int length = binary.length();
        if (length != 25) {
            for (int i = 1; i <= 25 - length; i++) {
                binary = "0" + binary;
            }
        }
        return binary;
    }

    /**
     * Draws one glyph per block row; font is the fill string that renderBlocks splits into tokens.
     */
    public static String render(String text, String font, boolean halfWidth, boolean twoLines) {
        return renderBlocks(text, 1, font, halfWidth, twoLines);
    }
}
