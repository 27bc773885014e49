/*
 * Each scan arms a delayed stop, and the searcher's stop report calls next() for the following
 * scan. An empty queue ends the search through response.b(), and cancel() ends it through c().
 */
package com.inuker.bluetooth.library.search;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.i.a_2;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stands in for the unserved BLE client library's search runner: runs a request's LE scans one
 * after another on the main thread and tells the caller's response start, devices and the end.
 */
public class SearchSession implements a_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Deque<Integer> durations;
    private final SearchResponse response;
    private e_2 searcher;
    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            searcher.b();
        }
    };

    public SearchSession(SearchRequest request, SearchResponse response) {
        this.durations = new ArrayDeque<>(request.durations);
        this.response = response;
    }

    public void start() {
        response.a();
        next();
    }

    public void cancel() {
        handler.removeCallbacks(stop);
        if (searcher != null) {
            searcher.a();
        }
    }

    private void next() {
        Integer duration = durations.poll();
        if (duration == null) {
            searcher = null;
            response.b();
            return;
        }
        searcher = com.inuker.bluetooth.library.search.h.a_2.c();
        searcher.a(this);
        handler.postDelayed(stop, duration);
    }

    @Override
    public void a(SearchResult result) {
        response.onDeviceFounded(result);
    }

    @Override
    public void b() {
        next();
    }

    @Override
    public void c() {
        searcher = null;
        response.c();
    }
}
