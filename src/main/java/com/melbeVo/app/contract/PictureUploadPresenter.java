/*
 * Picture upload presenter. It crops a picture between two Uris into a file, receives paged
 * picture and log lists, uploads a batch of pictures with logs, and reports progress as an int.
 */
package com.melbeVo.app.contract;

import android.net.Uri;

import com.melbeVo.app.bean.PictureBean;
import com.melbeVo.app.bean.UploadLogBean;

import java.io.File;
import java.util.List;

public interface PictureUploadPresenter extends DevicePresenter {
    void cropPicture(Uri sourceUri, Uri targetUri, File file, String name, boolean flag);

    /**
     * Takes a list with a start index and a count; onPicturePageLoaded uses the same shape.
     */
    void onLogPageLoaded(List<UploadLogBean> logs, int start, int count);

    void onUploadBatch(List<PictureBean> pictures, List<UploadLogBean> logs, String first, String second);

    void onPicturePageLoaded(List<PictureBean> pictures, int start, int count);

    void onUploadProgress(int progress);
}
