package com.midelor;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a name into tokens for pinyin search: runs of Latin letters and digits (LATIN), single
 * Chinese characters with their toneless lower-case pinyin (PINYIN), and anything else
 * (UNKNOWN). Whitespace only separates tokens.
 */
public class HanziToPinyin {

    private static HanziToPinyin instance;

    private final Transliterator transliterator;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** The characters of the name this token covers. */
        public String source;
        /** The pinyin for a PINYIN token, else the same as source. */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
        Transliterator t = null;
        try {
            t = Transliterator.getInstance("Han-Latin; Latin-Ascii; Lower");
        } catch (RuntimeException e) {
            // Without ICU's transliteration data Chinese characters stay UNKNOWN tokens.
        }
        transliterator = t;
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    private static boolean isLatin(int codePoint) {
        return codePoint < 0x250 && Character.isLetterOrDigit(codePoint);
    }

    /** The tokens of input in order; an empty list for null or empty input. */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        int i = 0;
        while (i < input.length()) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += Character.charCount(cp);
            if (isLatin(cp)) {
                latin.append(ch);
                continue;
            }
            flushLatin(latin, tokens);
            if (Character.isWhitespace(cp)) {
                continue;
            }
            if (isHan(cp) && transliterator != null) {
                String pinyin = transliterator.transliterate(ch).trim();
                if (!pinyin.isEmpty() && !pinyin.equals(ch)) {
                    tokens.add(new Token(Token.PINYIN, ch, pinyin));
                    continue;
                }
            }
            tokens.add(new Token(Token.UNKNOWN, ch, ch));
        }
        flushLatin(latin, tokens);
        return tokens;
    }

    private static void flushLatin(StringBuilder latin, ArrayList<Token> tokens) {
        if (latin.length() > 0) {
            String s = latin.toString();
            tokens.add(new Token(Token.LATIN, s, s));
            latin.setLength(0);
        }
    }
}
