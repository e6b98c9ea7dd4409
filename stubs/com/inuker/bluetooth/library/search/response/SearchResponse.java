/* Stand-in for the unserved library com.inuker.bluetooth.library: only the members this app calls, written on android.bluetooth. */
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Progress of a search, all calls on the main thread. Every search that starts ends with exactly
 * one of onSearchStopped (all rounds ran) or onSearchCanceled (stopSearch or a newer search).
 */
public interface SearchResponse {

    void onSearchStarted();

    /**
     * Called for every sighting; the same device may be reported again in later rounds.
     */
    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
