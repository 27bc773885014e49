/*
 * Album and upload view. It shows empty and loading states, a single picture, upload start, end
 * and cancel, the upload log list, and per-item upload success or failure.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.PictureBean;
import com.melbeVo.app.bean.UploadLogBean;
import com.melbeVo.app.http.bean.UploadFileResult;

import java.util.List;

public interface PictureView extends HealthDataView {
    void showAlbumEmpty();
    void showAlbumLoading();
    void showPicture(PictureBean pictureBean);
    /**
     * Pairs an int index with the server result; showUploadFailure uses the same shape.
     */
    void showUploadSuccess(int index, UploadFileResult pictureUploadResult);
    void showUploadFailure(int index, UploadFileResult pictureUploadResult);
    void showUploadLogs(List<UploadLogBean> logs);
    void showUploadStart();
    void showUploadEnd();
    void showUploadCancelled();
}
