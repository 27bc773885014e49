package com.melbeVo.app.http.bean;

/**
 * The logged-in user as the server knows it; userId becomes the local "mid".
 */
public class ServerUserBean {
    private int userId;
    private String username;
    private String mac;

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString() {
        return "ServerUserBean{userId=" + userId + ", username='" + username + "', mac='" + mac + "'}";
    }
}
