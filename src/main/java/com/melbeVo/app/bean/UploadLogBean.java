/*
 * Holds one upload record as a mutable bean: a path, a file name, a server name, an md5 string and
 * an uploaded flag, set through the five-argument constructor or the setters and read back through
 * the getters or toString.
 */
package com.melbeVo.app.bean;

public class UploadLogBean {
    private String path;
    private String fileName;
    private String serverName;
    private String md5;
    /**
     * Starts as false with the no-argument constructor, while the four string fields start as
     * null.
     */
    private boolean isUpload;

    public UploadLogBean() {
    }


    public UploadLogBean(String path, String fileName, String serverName, String md5, boolean isUpload) {
        this.path = path;
        this.fileName = fileName;
        this.serverName = serverName;
        this.md5 = md5;
        this.isUpload = isUpload;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * The boolean accessors are named isUpload and setUpload, so under JavaBeans naming this is a
     * property called upload rather than isUpload.
     */
    public boolean isUpload() {
        return isUpload;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    @Override
    public String toString() {
        return "UploadLogBean{" +
                "path='" + path + '\'' +
                ", fileName='" + fileName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", md5='" + md5 + '\'' +
                ", isUpload=" + isUpload +
                '}';
    }
}
