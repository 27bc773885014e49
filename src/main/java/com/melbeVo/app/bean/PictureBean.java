/*
 * Carries one picture through the app: its decoded Bitmap, Uri, file path and name, where it came
 * from, and its upload state. No logic runs here; each field is read and written only through its
 * accessor, and nothing is checked.
 */
package com.melbeVo.app.bean;

import android.graphics.Bitmap;
import android.net.Uri;

public class PictureBean {


    private Bitmap bitmap;

    private Uri uri;

    private String filePath;

    private String fileName;

    /**
     * Nothing here limits this to the FROM_ constants below; the no-arg constructor leaves it at
     * 0, which equals FROM_NONE.
     */
    private int pictureFrom;


    /**
     * Neither constructor sets serverFileName, md5 or upload, so they start as null, null and
     * false until their setters run.
     */
    private String serverFileName;

    private String md5;

    private boolean upload;


    /**
     * Read with isAdd() and written with setAdd().
     */
    private boolean isAdd;


    public static final int FROM_NONE = 0;

    public static final int FROM_CAMERA = 1;

    public static final int FROM_GALLERY = 2;



    public PictureBean() {
    }

    /**
     * Parameter order puts filePath before uri, unlike the field order.
     */
    public PictureBean(Bitmap bitmap, String filePath, Uri uri, String fileName, int pictureFrom, boolean isAdd) {
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.uri = uri;
        this.fileName = fileName;
        this.pictureFrom = pictureFrom;
        this.isAdd = isAdd;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPictureFrom() {
        return pictureFrom;
    }

    public void setPictureFrom(int pictureFrom) {
        this.pictureFrom = pictureFrom;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getServerFileName() {
        return serverFileName;
    }

    public void setServerFileName(String serverFileName) {
        this.serverFileName = serverFileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    @Override
    public String toString() {
        // Prints the Bitmap and Uri through their own toString, not their contents.
        return "PictureBean{" +
                "bitmap=" + bitmap +
                ", uri=" + uri +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", pictureFrom=" + pictureFrom +
                ", serverFileName='" + serverFileName + '\'' +
                ", md5='" + md5 + '\'' +
                ", upload=" + upload +
                ", isAdd=" + isAdd +
                '}';
    }
}
