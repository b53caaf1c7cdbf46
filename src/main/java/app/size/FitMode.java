/*
 * Two constants, FILL and FIT, with their entries held in ENTRIES from values().
 */
package app.size;

public enum FitMode {
    FILL,
    FIT;

    private static final enums.EnumEntryList ENTRIES = enums.EnumEntryLists.of(values());
}
