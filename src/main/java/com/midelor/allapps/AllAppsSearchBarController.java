package com.midelor.allapps;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The search bar of the drawer: it makes its view, runs the queries over the drawer's apps and
 * reports the matches to its callbacks (the drawer).
 */
public abstract class AllAppsSearchBarController {

    protected AlphabeticalAppsList appsList;
    protected Callbacks callbacks;

    /** Binds the controller to the drawer's apps and callbacks, then makes its search algorithm. */
    public final void initialize(AlphabeticalAppsList appsList, Callbacks callbacks) {
        this.appsList = appsList;
        this.callbacks = callbacks;
        createSearchAlgorithm();
    }

    protected abstract void createSearchAlgorithm();

    public abstract View createView(ViewGroup parent);

    public abstract void openSearch();

    public abstract void resetSearch();

    public abstract void hideKeyboard();

    public abstract boolean isSearchFocused();

    public interface Callbacks {
        /** The apps (component keys) matching the query, best first. */
        void onSearchResult(String query, ArrayList apps);

        /** The query was emptied or the search closed: the whole list comes back. */
        void clearSearchResult();
    }
}
