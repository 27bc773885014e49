package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Stands in for the unserved BLE client library's search response, given to the client's search.
 */
public interface SearchResponse {

    void onDeviceFounded(SearchResult result);

    /** The search started. */
    void a();

    /** The search ran all its scans and stopped. */
    void b();

    /** The search was cancelled. */
    void c();
}
