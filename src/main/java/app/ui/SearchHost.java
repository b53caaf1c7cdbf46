package app.ui;

import android.os.Bundle;

/**
 * Declares clear, close, open and start search calls for an implementer to supply.
 */
public interface SearchHost {
    void clearSearch();
    void closeSearch();
    void openSearch();
    void startSearch(String initialQuery, boolean selectQuery, Bundle appSearchData,
            boolean globalSearch);
}
