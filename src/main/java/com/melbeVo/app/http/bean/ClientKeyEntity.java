package com.melbeVo.app.http.bean;

/**
 * OAuth token as the server issues it; token_time is set locally (epoch seconds) when it is stored.
 */
public class ClientKeyEntity {
    private String access_token;
    private String token_type;
    private long expires_in;
    private long token_time;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public long getToken_time() {
        return token_time;
    }

    public void setToken_time(long token_time) {
        this.token_time = token_time;
    }
}
