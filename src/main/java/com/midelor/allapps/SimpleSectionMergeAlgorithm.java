package com.midelor.allapps;

/**
 * Merges a short section into the one before it while the merged section's last row is ragged
 * (fewer than minAppsPerRow icons hang on it), it has fewer than minRowsInMergedSection rows, and
 * fewer than maxNumMerges sections went into it. The recent and predicted row is never merged.
 */
public class SimpleSectionMergeAlgorithm implements AlphabeticalAppsList.MergeAlgorithm {

    private final int minAppsPerRow;
    private final int minRowsInMergedSection;
    private final int maxNumMerges;

    public SimpleSectionMergeAlgorithm(int minAppsPerRow, int minRowsInMergedSection, int maxNumMerges) {
        this.minAppsPerRow = minAppsPerRow;
        this.minRowsInMergedSection = minRowsInMergedSection;
        this.maxNumMerges = maxNumMerges;
    }

    @Override
    public boolean shouldMerge(AlphabeticalAppsList.SectionInfo previous,
            AlphabeticalAppsList.SectionInfo current, int lastSectionSize, int numAppsPerRow,
            int mergeCount) {
        if (previous.firstItem == null || previous.firstItem.viewType != 1) {
            return false;
        }
        int rows = lastSectionSize / numAppsPerRow;
        int cols = lastSectionSize % numAppsPerRow;
        return (0 < cols && cols < minAppsPerRow) && rows < minRowsInMergedSection
                && mergeCount < maxNumMerges;
    }
}
