/*
 * Drives the feedback screen: it loads picked pictures, gathers recent log files, uploads pictures
 * and logs one list entry at a time, and submits the feedback text together with server names.
 * Each network step first gets a token from getAuthToken and then calls the FeedbackRepositoryImpl
 * model. The call runs through SchedulerUtils.ioToMainTransformer and is registered with
 * addDisposable, and its results go back to the PictureView. Page uploads call themselves again on
 * the same list, passing an index and a retry count. onUploadBatch joins whatever server names the
 * beans hold when it runs, so it has to come after the uploads.
 */
package com.melbeVo.app.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.melbeVo.app.R;
import com.melbeVo.app.bean.PictureBean;
import com.melbeVo.app.bean.UploadLogBean;
import com.melbeVo.app.contract.PictureUploadPresenter;
import com.melbeVo.app.contract.PictureView;
import com.melbeVo.app.contract.UploadModel;
import com.melbeVo.app.repository.impl.FeedbackRepositoryImpl;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.FileUtil;
import com.melbeVo.app.util.FileUtil2;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.NetworkUtil;
import com.melbeVo.app.util.SchedulerUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UploadFeedbackPresenter extends BaseHealthPresenter<UploadModel, PictureView> implements PictureUploadPresenter {


    public UploadFeedbackPresenter(PictureView view) {
        super(view);
    }

    @Override
    public void cropPicture(Uri cameraUri, Uri galleryUri, File fileProvider, String pictureKey, boolean isCamera) {

        // cameraUri is the value decoded on both branches, so it cannot be null, because RxJava's
        // Flowable.just rejects null; galleryUri is only stored in the resulting bean.
        addDisposable(Flowable.just(cameraUri)
                .map(cropUri -> {
                    PictureBean pictureBean = null;

                    // Camera pictures are read through the content resolver and tagged 1. Gallery
                    // pictures are read from a file path, written as PNG to fileProvider's path,
                    // decoded again from there and tagged 2, so their bean holds the saved copy.
                    if (isCamera) {
                        LogUtils.infoWithTag(UploadFeedbackPresenter.class.getSimpleName(), "onActivityResult camera = " + cropUri);

                        try (InputStream inputStream = context.getContentResolver().openInputStream(cropUri)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            pictureBean = new PictureBean(bitmap, fileProvider.getPath(), cropUri, pictureKey, 1, false);
                        }
                    } else {
                        LogUtils.infoWithTag(UploadFeedbackPresenter.class.getSimpleName(), "onActivityResult gallery = " + cropUri.getPath());

                        // BitmapFactory.decodeFile returns null when the path cannot be decoded,
                        // and saveBitmap then throws. That error, like an IOException from the
                        // camera branch, reaches the empty handler below, so the view receives no
                        // picture.
                        Bitmap bitmap = BitmapFactory.decodeFile(cropUri.getPath());
                        saveBitmap(bitmap, fileProvider.getPath());
                        LogUtils.infoWithTag(UploadFeedbackPresenter.class.getSimpleName(), "after onActivityResult gallery = " + fileProvider.getPath());

                        bitmap = BitmapFactory.decodeFile(fileProvider.getPath());
                        pictureBean = new PictureBean(bitmap, fileProvider.getPath(), galleryUri, pictureKey, 2, false);
                    }
                    return pictureBean;
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pictureBean -> {
                    if (view != null) {
                        view.showPicture(pictureBean);
                    }
                }, throwable -> {
                }));
    }

    /**
     * Uploads the picture at pageIndex and skips entries already marked as uploaded; a skip
     * restarts the count at 0 for the next index. nTime counts attempts on the same index: a
     * failure at 0 retries with 1, then with 2, and a third failure ends with showUploadEnd. A
     * success passes the index and body to showUploadSuccess, and this method does not move on to
     * the next index.
     */
    @Override
    public void onPicturePageLoaded(List<PictureBean> pictureBeans, int pageIndex, int nTime) {

        if (NetworkUtil.isNetworkAvailable(context)) {

            // The last list entry is never uploaded. With three entries, index 2 already counts as
            // the end and calls showAlbumEmpty, and an empty list ends at once. onUploadBatch also
            // leaves out that last entry.
            if (pageIndex >= (pictureBeans.size() - 1)) {
                view.showAlbumEmpty();
                return;
            }

            if (pictureBeans.get(pageIndex).isUpload()) {
                onPicturePageLoaded(pictureBeans, pageIndex + 1, 0);
                return;
            }

            //上传
            view.showLoading();

            addDisposable(getAuthToken().flatMap(token -> model.uploadPicture(token, pictureBeans.get(pageIndex)))
                    .compose(SchedulerUtils.ioToMainTransformer())
                    .subscribe(response -> {

                        if (view != null) {

                            if (response.code() == 200 && response.body() != null) {
                                view.showUploadSuccess(pageIndex, response.body());
                            } else {
                                // A non-200 reply or a missing body counts as a failed attempt,
                                // the same as the error path below.
                                if (nTime >= 2) {
                                    view.hideLoading();
                                    view.showUploadEnd();
                                } else {
                                    onPicturePageLoaded(pictureBeans, pageIndex, nTime + 1);
                                }
                            }
                        }


                    }, throwable -> {

                        if (nTime >= 2) {
                            view.hideLoading();
                            view.showUploadEnd();
                        } else {
                            onPicturePageLoaded(pictureBeans, pageIndex, nTime + 1);
                        }

                        LogUtils.infoWithTag(UploadFeedbackPresenter.class.getSimpleName(), "uploadFile = " + throwable.getMessage());
                    }));


        } else {
            if (view != null) {
                view.showToast(context.getString(R.string.string_please_open_network));
            }
        }
    }

    @Override
    protected UploadModel createModel() {

        return new FeedbackRepositoryImpl(context);
    }

    /**
     * Collects the log files for the last 1, 3 or 7 days: days 2 gives 3 days, days 3 gives 7, and
     * any other value gives 1. Each day's files are merged into one <date>.log under the app's
     * files "log" directory, and the list is handed to showUploadLogs. Source files are merged and
     * deleted here, before anything is uploaded.
     */
    @Override
    public void onUploadProgress(int days) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            if (view != null) {
                view.showLoading();
            }

            File historyDir = new File(context.getFilesDir().getPath(), "log");

            // The listing is taken once, before the loop creates any <date>.log, so files created
            // here never count as sources.
            List<String> logDirList = FileUtil2.listFiles(historyDir.getPath());

            LogUtils.infoWithTag(UploadFeedbackPresenter.class.getSimpleName(), "logDirList = " + logDirList.size());

            int n_times = 1;
            if (days == 2) {
                n_times = 3;
            } else if (days == 3) {
                n_times = 7;
            }
            Calendar calendar = Calendar.getInstance();

            List<UploadLogBean> uploadLogBeans = new ArrayList<>();

            for (int i = 0; i < n_times; i++) {
                // Resetting to now on each round makes i the offset from today. Calendar's default
                // leniency rolls a day of 0 or less into the previous month, so on the first of a
                // month, i = 1 gives the last day of the previous month.
                calendar.setTime(new Date());
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - i);

                // DateUtils.formatTimestamp is given seconds, hence the division of the
                // millisecond time by 1000.
                String tickDate = DateUtils.formatTimestamp(calendar.getTime().getTime() / 1000, "yyyy-MM-dd");
                LogUtils.infoWithTag(UploadFeedbackPresenter.class.getSimpleName(), "calendarDate = " + tickDate);

                // 创建Date对应的文档内容存储文件
                File dateLogFile = new File(historyDir, tickDate + ".log");


                boolean isContain = false; //判断需要操作的日期日志存不存在

                for (String fileName : logDirList) {
                    if (new File(fileName).getName().contains(tickDate)) {
                        isContain = true;
                    }
                }

                if (isContain) {

                    if (!dateLogFile.exists()) {
                        try {
                            dateLogFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    for (int j = 0; j < logDirList.size(); j++) {
                        File logFile = new File(logDirList.get(j));

                        // Every other listed file whose name contains the date string D is
                        // appended to D.log and then deleted, while D.log itself is skipped. For
                        // example, files D and Dx produce one D.log holding both, and both sources
                        // are removed.
                        if (logFile.getName().contains(tickDate) && !logFile.getName().equals(dateLogFile.getName())) {

                            FileUtil.appendFile(dateLogFile, FileUtil.readFile(logFile), true, true);

                            // Only a source named exactly D adds an upload entry, and that entry
                            // points at D.log. In the example above one entry is added, whereas a
                            // file Dx on its own would be merged but not listed for upload.
                            if (logFile.getName().equals(tickDate)) {
                                uploadLogBeans.add(new UploadLogBean(dateLogFile.getPath(), dateLogFile.getName(), "", "", false));
                            }

                            FileUtil2.deleteFile(logFile);
                        }
                    }
                }
            }

            if (view != null) {
                view.showUploadLogs(uploadLogBeans);
            }
        } else {
            if (view != null) {
                view.hideLoading();
                view.showToast(context.getString(R.string.string_please_open_network));
            }
        }
    }

    /**
     * Uploads the log at pageIndex using the same skip rule and three-attempt count as
     * onPicturePageLoaded, but every index, including the last, is sent; past the end it calls
     * showUploadCancelled. A 200 reply with a body passes the index and body to
     * view.showUploadFailure and deletes the local log file, so a merged D.log is removed once it
     * is sent.
     */
    @Override
    public void onLogPageLoaded(List<UploadLogBean> logList, int pageIndex, int nTime) {


        if (NetworkUtil.isNetworkAvailable(context)) {

            if (pageIndex > logList.size() - 1) {
                view.showUploadCancelled();
                return;
            }

            if (logList.get(pageIndex).isUpload()) {
                onLogPageLoaded(logList, pageIndex + 1, 0);
                return;
            }

            //上传
            view.showLoading();

            addDisposable(getAuthToken().flatMap(token -> model.uploadLog(token, logList.get(pageIndex)))
                    .compose(SchedulerUtils.ioToMainTransformer())
                    .subscribe(response -> {

                        if (view != null) {

                            if (response.code() == 200 && response.body() != null) {
                                view.showUploadFailure(pageIndex, response.body());
                                FileUtil2.deleteFile(logList.get(pageIndex).getPath());
                            } else {

                                if (nTime >= 2) {
                                    view.hideLoading();
                                    view.showUploadEnd();
                                } else {
                                    onLogPageLoaded(logList, pageIndex, nTime + 1);
                                }
                            }
                        }

                    }, throwable -> {

                        if (nTime >= 2) {
                            view.hideLoading();
                            view.showUploadEnd();
                        } else {
                            onLogPageLoaded(logList, pageIndex, nTime + 1);
                        }

                        LogUtils.infoWithTag(UploadFeedbackPresenter.class.getSimpleName(), "uploadLogFile = " + throwable.getMessage());
                    }));


        } else {
            if (view != null) {
                view.showToast(context.getString(R.string.string_please_open_network));
            }
        }

    }

    /**
     * Sends one feedback request. Picture and log server names are each joined by "|". The picture
     * loop stops before the last album entry, so a one-entry album sends an empty string. The
     * separator is written only after a name already written: names "", "a", "b" give "a|b".
     */
    @Override
    public void onUploadBatch(List<PictureBean> mAlbumAdapterList, List<UploadLogBean> mUploadLogAdapterList, String contact, String content) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            view.showLoading();

            addDisposable(getAuthToken().flatMap(token -> {

                StringBuilder uploadImages = new StringBuilder();

                StringBuilder uploadLogs = new StringBuilder();

                if (mAlbumAdapterList.size() > 1) {
                    for (int i = 0; i < mAlbumAdapterList.size() - 1; i++) {
                        PictureBean pictureBean = mAlbumAdapterList.get(i);

                        if (!TextUtils.isEmpty(pictureBean.getServerFileName())) {
                            if (uploadImages.length() == 0) {
                                uploadImages.append(pictureBean.getServerFileName());
                            } else {
                                uploadImages.append("|");
                                uploadImages.append(pictureBean.getServerFileName());
                            }
                        }
                    }
                }

                // Log names have no such cut-off: every log entry with a non-empty server name is
                // included.
                if (mUploadLogAdapterList.size() > 0) {
                    for (int i = 0; i < mUploadLogAdapterList.size(); i++) {

                        UploadLogBean uploadLogBean = mUploadLogAdapterList.get(i);
                        if (!TextUtils.isEmpty(uploadLogBean.getServerName())) {

                            if (uploadLogs.length() == 0) {
                                uploadLogs.append(uploadLogBean.getServerName());
                            } else {
                                uploadLogs.append("|");
                                uploadLogs.append(uploadLogBean.getServerName());
                            }
                        }
                    }
                }
                return model.submitFeedback(token, uploadImages.toString(), uploadLogs.toString(), contact, content);
            }).compose(SchedulerUtils.ioToMainTransformer())
                    .subscribe(response -> {

                        LogUtils.infoWithTag(UploadFeedbackPresenter.class.getSimpleName(), "submitFeedback response = " + response.toString());
                        if (view != null) {
                            view.hideLoading();

                            // Only the HTTP code is checked here. Any other code, and any error,
                            // hides the loading indicator and calls showAlbumLoading.
                            if (response.code() == 200) {
                                view.showUploadStart();
                            } else {
                                view.showAlbumLoading();
                            }
                        }
                    }, throwable -> {
                        LogUtils.infoWithTag(UploadFeedbackPresenter.class.getSimpleName(), "submitFeedback throwable = " + throwable.getMessage());
                        if (view != null) {
                            view.hideLoading();
                            view.showAlbumLoading();
                        }
                    }));
        } else {
            if (view != null) {
                // Unlike onPicturePageLoaded and onLogPageLoaded, the offline path here also hides
                // the loading indicator.
                view.hideLoading();
                view.showToast(context.getString(R.string.string_please_open_network));
            }
        }
    }

    /**
     * Writes the bitmap as PNG, where the quality value 100 has no effect because PNG is lossless.
     * An IOException is printed and not rethrown, so cropPicture goes on to decode whatever is at
     * the path.
     */
    private void saveBitmap(Bitmap bitmap, String path) {

        File file = new File(path);

        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
