/*
 * Holds the server's name for an uploaded file and its md5 inside a nested Data object; the
 * getters return null for fields never filled.
 */
package com.melbeVo.app.http.bean;

/**
 * Reply to a file upload: {"data":{"file":"<server file name>","md5":"..."}}.
 */
public class UploadFileResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String file;
        private String md5;

        public String getFile() {
            return file;
        }

        public String getMd5() {
            return md5;
        }
    }
}
