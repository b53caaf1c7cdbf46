package com.midelor.allapps;

/**
 * Merges every alphabetical section into the one before it, so the list runs as one grid. The
 * recent and predicted row keeps its own section.
 */
public class FullMergeAlgorithm implements AlphabeticalAppsList.MergeAlgorithm {

    @Override
    public boolean shouldMerge(AlphabeticalAppsList.SectionInfo previous,
            AlphabeticalAppsList.SectionInfo current, int lastSectionSize, int numAppsPerRow,
            int mergeCount) {
        return previous.firstItem != null && previous.firstItem.viewType == 1;
    }
}
