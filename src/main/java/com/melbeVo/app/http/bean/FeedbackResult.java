package com.melbeVo.app.http.bean;

/**
 * Reply to a submitted feedback; callers only look at the HTTP status.
 */
public class FeedbackResult {
    private int code;
    private String msg;
}
