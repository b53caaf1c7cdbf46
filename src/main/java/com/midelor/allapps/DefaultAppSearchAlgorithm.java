/*
 * Searches a list of apps for a text query and returns matching component keys through a Handler.
 * findMatches first collects apps for which every whitespace-separated query token matches the
 * title, its pinyin, the pinyin's compact form or initials. It then appends apps whose title or
 * pinyin contains the whole query, without duplicates. search does the matching on the calling
 * thread and posts only the callback, so cancelPendingSearch can drop results not yet delivered.
 */
package com.midelor.allapps;

import android.os.Handler;

import com.midelor.AppInfo;
import com.midelor.WordLocaleUtils;
import com.midelor.compat.ComponentKey;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DefaultAppSearchAlgorithm {
    /**
     * Inside the character class '|' is literal, so a vertical bar also splits tokens.
     */
    private static final Pattern whitespacePattern = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");
    private final List apps;
    protected final Handler handler;

    public DefaultAppSearchAlgorithm(List apps) {
        this.apps = apps;
        // The no-argument Handler binds to the constructing thread's Looper, so results are
        // delivered on that thread.
        this.handler = new Handler();
    }

    /**
     * Removes every queued callback from this handler when cancel is true.
     */
    public void cancelPendingSearch(boolean cancel) {
        if (cancel) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public void search(final String query, final AllAppsSearchBarController.Callbacks callbacks) {
        final ArrayList findMatches = this.findMatches(query);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onSearchResult(query, findMatches);
            }
        });
    }

    /**
     * Token matches come first, so they rank ahead of apps found only by substring.
     */
    protected ArrayList findMatches(String query) {
        String lowerCase = query.toLowerCase();
        final String[] array = DefaultAppSearchAlgorithm.whitespacePattern.split(lowerCase);
        ArrayList<ComponentKey> matchCollection = new ArrayList<ComponentKey>();
        for (AppInfo info : (List<AppInfo>) this.apps) {
            if (this.matchesTokens(info, array)) {
                matchCollection.add(info.toComponentKey());
            }
        }
        for (AppInfo info : (List<AppInfo>) this.apps) {
            if (this.matchesSubstring(info, lowerCase) && !matchCollection.contains(info.toComponentKey())) {
                matchCollection.add(info.toComponentKey());
            }
        }
        return matchCollection;
    }

    /**
     * Each query token must match the pinyin name in one of several ways. For a name with words
     * "ab cd ef" (compact "abcdef", initials "ace"), "cd" matches a word start, "cdef" matches the
     * compact name after skipping "ab", and "ace" matches the initials.
     */
    protected boolean matchesTokens(AppInfo info, String[] matchingTokens) {
        boolean allMatch = true;
        String name = WordLocaleUtils.getInstance().getPinyin(info.title.toString()).toLowerCase();
        String originalName = info.title.toString();
        String compactName = name.replace(" ", "");
        String[] nameTokens = DefaultAppSearchAlgorithm.whitespacePattern.split(name.toLowerCase());
        String[] originalNameTokens = DefaultAppSearchAlgorithm.whitespacePattern.split(originalName);
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < nameTokens.length; ++i) {
            if (nameTokens[i].length() > 0) {
                initials.append(nameTokens[i].substring(0, 1));
            }
        }
        final String initialsText = new String(initials);
        for (int j = 0; j < matchingTokens.length; ++j) {
            String remainingName = compactName;
            boolean match = false;
            for (int k = 0; k < nameTokens.length; ++k) {
                if (nameTokens[k].startsWith(matchingTokens[j])) {
                    match = allMatch;
                    break;
                }
                if (!match) {
                    final int tokenLength = nameTokens[k].length();
                    // remainingName loses one word per pass, so each later word boundary of the
                    // compact name is tried as a start.
                    if (tokenLength > 0 && tokenLength < remainingName.length()) {
                        remainingName = remainingName.substring(tokenLength, remainingName.length());
                        if (remainingName.startsWith(matchingTokens[j])) {
                            match = allMatch;
                        }
                    }
                }
            }
            if (!match && (compactName.startsWith(matchingTokens[j]) || initialsText.startsWith(matchingTokens[j]))) {
                match = allMatch;
            }
            for (int index = 0; index < originalNameTokens.length; ++index) {
                if (originalNameTokens[index].startsWith(matchingTokens[j])) {
                    match = allMatch;
                    break;
                }
            }
            // The first token that matches nothing ends the check with false.
            if (!match) {
                allMatch = false;
                break;
            }
            allMatch = true;
        }
        return allMatch;
    }

    /**
     * Needs a non-empty query no longer than the title; matches when the query occurs in the
     * original title or its lowercased pinyin.
     */
    protected boolean matchesSubstring(AppInfo info, String query) {
        String pinyinName = WordLocaleUtils.getInstance().getPinyin(info.title.toString()).toLowerCase();
        String originalName = info.title.toString();
        int length = originalName.length();
        int queryLength = query.length();
        if (length >= queryLength && queryLength > 0) {
            if (!originalName.contains(query) && !pinyinName.contains(query)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
