package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the unserved BLE client library's search request: LE scans run one after
 * another, each for its own duration in milliseconds.
 */
public class SearchRequest {

    final List<Integer> durations;

    SearchRequest(List<Integer> durations) {
        this.durations = durations;
    }

    public static class Builder {

        private final List<Integer> durations = new ArrayList<>();

        /** Adds {@code times} LE scans of {@code duration} ms each. */
        public Builder a(int duration, int times) {
            for (int i = 0; i < times; i++) {
                durations.add(duration);
            }
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<>(durations));
        }
    }
}
