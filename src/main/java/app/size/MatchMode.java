/*
 * Two constants, EXACT and INEXACT, with their entries held in ENTRIES from values().
 */
package app.size;

public enum MatchMode {
    EXACT,
    INEXACT;

    private static final enums.EnumEntryList ENTRIES = enums.EnumEntryLists.of(values());
}
