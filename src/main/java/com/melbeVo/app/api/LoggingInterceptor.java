/*
 * OkHttp interceptor that passes every call through unchanged; at BASIC it also logs the method,
 * URL and status code under the tag "http" once the reply arrives.
 */
package com.melbeVo.app.api;

import com.melbeVo.app.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its reply status at BASIC; NONE passes calls through silently.
 */
public class LoggingInterceptor implements Interceptor {

    public enum LogLevel {
        NONE, BASIC
    }

    private final LogLevel level;

    public LoggingInterceptor(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging runs after proceed, so a call that throws IOException is never logged and the
        // exception goes straight to the caller.
        Response response = chain.proceed(request);
        if (level == LogLevel.BASIC) {
            LogUtils.debugWithTag("http", request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
