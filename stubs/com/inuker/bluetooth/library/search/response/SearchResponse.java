// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves:
// what a search reports, always on the main thread.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {

    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    /** All passes of the request ran to their end. */
    void onSearchStopped();

    /** The search was stopped early by stopSearch() or by a new search. */
    void onSearchCanceled();
}
