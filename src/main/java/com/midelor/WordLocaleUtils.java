/*
 * Maps a name to a sort initial or a romanized spelling through a helper chosen by language. A
 * lazily created singleton holds a lowercase language code, taken from a given Locale or the
 * device default, and getInitial and getPinyin look up the helper for that code on every call. The
 * codes zh, en and ja get a cached ChineseWordUtils that converts text through HanziToPinyin
 * tokens; any other code falls back to one shared base helper that returns the first character.
 */
package com.midelor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class WordLocaleUtils {

    private static WordLocaleUtils instance;

    /**
     * Compared with plain equals, which works because setLocale always stores the code lowercased.
     */
    private static final String chineseLanguage = Locale.CHINESE.getLanguage().toLowerCase();
    /**
     * Keyed by language code; only zh, en and ja ever get an entry, so other codes skip the cache
     * and reuse defaultUtils.
     */
    private final HashMap cache = new HashMap();
    private final WordLocaleUtilsBase defaultUtils = new WordLocaleUtilsBase();
    private String language;

    private WordLocaleUtils() {
        // Seeds the language from the device default until setLocale is called with a real locale.
        setLocale(null);
    }

    /**
     * Returns the cached helper for the code or builds and caches a ChineseWordUtils for zh, en or
     * ja; any other code gets defaultUtils, which is never stored in the cache.
     */
    private synchronized WordLocaleUtilsBase getWordUtils(String language) {
        WordLocaleUtilsBase wordLocaleUtils = (WordLocaleUtilsBase) this.cache.get(language);
        if (wordLocaleUtils == null) {
            if (chineseLanguage.equals(language)
                    || Locale.CHINA.getLanguage().equalsIgnoreCase(language)
                    || Locale.TRADITIONAL_CHINESE.getLanguage().equalsIgnoreCase(language)
                    || Locale.ENGLISH.getLanguage().equalsIgnoreCase(language)
                    || Locale.JAPAN.getLanguage().equalsIgnoreCase(language)
                    || Locale.JAPANESE.getLanguage().equalsIgnoreCase(language)
                    || Locale.SIMPLIFIED_CHINESE.getLanguage().equalsIgnoreCase(language)) {
                wordLocaleUtils = new ChineseWordUtils();
                this.cache.put(language, wordLocaleUtils);
            }
        }
        if (wordLocaleUtils == null) {
            wordLocaleUtils = defaultUtils;
        }
        return wordLocaleUtils;
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards; the
     * lock on the class keeps concurrent first calls from making two.
     */
    public static synchronized WordLocaleUtils getInstance() {
        WordLocaleUtils wordLocaleUtils;
        synchronized (WordLocaleUtils.class) {
            if (instance == null) {
                instance = new WordLocaleUtils();
            }
            wordLocaleUtils = instance;
        }
        return wordLocaleUtils;
    }

    public static boolean startsWithDigit(CharSequence title) {
        // Reads a full code point, so a digit outside the basic plane is also seen; an empty
        // sequence returns false.
        return title.length() > 0 && Character.isDigit(Character.codePointAt(title, 0));
    }

    public String getInitial(String name) {
        return getWordUtils(this.language).getInitial(name);
    }

    public String getPinyin(String name) {
        return getWordUtils(this.language).getPinyin(name);
    }


    /**
     * Changing the locale leaves the cache intact, so helpers built for earlier codes stay
     * available when the code switches back.
     */
    public void setLocale(Locale locale) {
        if (locale == null) {
            this.language = Locale.getDefault().getLanguage().toLowerCase();
        } else {
            this.language = locale.getLanguage().toLowerCase();
        }
    }


    public class WordLocaleUtilsBase {
        public String getInitial(String name) {
            // Returns "" for null and for names of one character or fewer; otherwise the first
            // char, e.g. "Bob" gives "B".
            if (name == null || name.length() <= 1) {
                return "";
            }
            return name.substring(0, 1);
        }

        public String getPinyin(String name) {
            if (name == null || name.length() <= 1) {
                return "";
            }
            return name.substring(0, 1);
        }
    }

    private class ChineseWordUtils extends WordLocaleUtilsBase {
        /**
         * Maps a name's first character to the lowercase initial computed for it, so each
         * character is converted only once.
         */
        private final HashMap pinyinCache;

        private ChineseWordUtils() {
            super();
            this.pinyinCache = new HashMap();
        }

        @Override
        public synchronized String getInitial(String name) {
            // Leading digits are returned unchanged and never reach the tokenizer or the cache.
            if (TextUtils.isEmpty(name)) {
                return "";
            }
            String initialStr = name.substring(0, 1);
            if (WordLocaleUtils.startsWithDigit(initialStr)) {
                return initialStr;
            }
            // This one character is answered with "a" directly, ahead of the cache and the
            // tokenizer.
            if (TextUtils.equals(initialStr, "\u7231")) {
                return "a";
            }
            if (!TextUtils.isEmpty(initialStr)) {
                String string = (String) this.pinyinCache.get(initialStr);
                if (!TextUtils.isEmpty(string)) {
                    return string;
                }
            }
            // Only the first character is tokenized, because the result depends on nothing after
            // it.
            ArrayList<HanziToPinyin.Token> token = HanziToPinyin.getInstance().get(initialStr);
            if (token == null || token.size() <= 0) {
                // With no tokens the base getPinyin on the whole name is used, and that result is
                // not cached.
                return super.getPinyin(name);
            }
            StringBuilder sb = new StringBuilder();
            for (HanziToPinyin.Token t : token) {
                HanziToPinyin.Token t2 = t;
                // Type 2 tokens contribute their converted target text and all others their source
                // text, joined with spaces.
                if (2 == t2.type) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(t2.target);
                } else {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(t2.source);
                }
            }
            // An empty join falls back to the base initial and caches it only when it is
            // non-empty.
            if (sb.toString().length() == 0) {
                String string2 = super.getInitial(name);
                if (!TextUtils.isEmpty(string2)) {
                    this.pinyinCache.put(initialStr, string2);
                }
                return string2;
            }
            // Takes the first letter of the joined text, e.g. a target of "Zhang" gives "z", and
            // caches it for this character.
            String lowerCase = sb.toString().substring(0, 1).toLowerCase();
            if (!TextUtils.isEmpty(lowerCase)) {
                this.pinyinCache.put(initialStr, lowerCase);
            }
            return lowerCase;
        }

        @Override
        public String getPinyin(String name) {
            // Converts the whole name with no cache or lock; e.g. a type 2 token with target "li"
            // followed by another token with source "Bob" yields "li Bob".
            ArrayList<HanziToPinyin.Token> token = HanziToPinyin.getInstance().get(name);
            if (token == null || token.size() <= 0) {
                return super.getPinyin(name);
            }
            StringBuilder sb = new StringBuilder();
            for (HanziToPinyin.Token t : token) {
                HanziToPinyin.Token t2 = t;
                if (2 == t2.type) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(t2.target);
                } else {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(t2.source);
                }
            }
            return sb.toString();
        }
    }
}
