package com.inuker.bluetooth.library.search.i;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Stands in for the unserved BLE client library's searcher response: what one searcher reports
 * while it runs.
 */
public interface a_2 {

    /** A device was found. */
    void a(SearchResult result);

    /** The search ran its time and stopped. */
    void b();

    /** The search was cancelled. */
    void c();
}
