package com.melbeVo.app.http.bean;

/**
 * One watch bound on the server; bound is 2 for a new binding.
 */
public class WatchInfoDetail {
    private String mac;
    private String name;
    private int bound;

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getBound() {
        return bound;
    }
}
