package com.inuker.bluetooth.library.search.i;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

/**
 * Stands in for the unserved BLE client library's search response under its short name, where a
 * found device comes to {@code a(SearchResult)}.
 */
public abstract class b_2 implements SearchResponse {

    public abstract void a(SearchResult result);

    @Override
    public void onDeviceFounded(SearchResult result) {
        a(result);
    }
}
