/*
 * Nests the bound watches two levels deep, in data and then rows; either getter returns null when
 * its field was never filled.
 */
package com.melbeVo.app.http.bean;

import java.util.List;

/**
 * Watches bound on the server: {"data":{"rows":[...]}}.
 */
public class ServerWatchInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<WatchInfoDetail> rows;

        public List<WatchInfoDetail> getRows() {
            return rows;
        }
    }
}
