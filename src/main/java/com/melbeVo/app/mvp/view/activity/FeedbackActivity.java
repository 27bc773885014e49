/*
 * Collects a feedback report: contact text, a message, photos taken with the camera or picked from
 * the album, and a choice of how many days of logs to attach. Photos are kept in pictures together
 * with an add tile that stays last, because new photos go in at index 0. Submitting runs as a
 * chain: the activity calls one presenter step, and the presenter's callbacks into this view pick
 * the next one. Photos upload one index at a time, then logs are fetched and uploaded the same way
 * when a range was chosen, and onUploadBatch sends the report.
 */
package com.melbeVo.app.mvp.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melbeVo.app.R;
import com.melbeVo.app.adapter.FeedbackPictureAdapter;
import com.melbeVo.app.decoration.SpacingItemDecoration;
import com.melbeVo.app.alert.PermissionHelper;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.PictureBean;
import com.melbeVo.app.bean.UploadLogBean;
import com.melbeVo.app.dialog.SelectDialog;
import com.melbeVo.app.http.bean.UploadFileResult;
import com.melbeVo.app.contract.PictureUploadPresenter;
import com.melbeVo.app.contract.PictureView;
import com.melbeVo.app.mvp.presenter.UploadFeedbackPresenter;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.FileUtil2;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.UriPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseBluetoothDataActivity<PictureUploadPresenter> implements PictureView, SelectDialog.SelectDialogListener {
    
    private EditText contactEdit;
    private EditText contentEdit;
    private RecyclerView pictureRecyclerView;
    private FeedbackPictureAdapter pictureAdapter;
    /**
     * Holds the add tile plus the chosen photos. The add tile is inserted first in initViews and
     * later photos go in at index 0, so a size above 1 means at least one real photo.
     */
    private final List<PictureBean> pictures = new ArrayList<>();
    /**
     * Logs returned by showUploadLogs. Each entry is marked uploaded, one at a time, in
     * showUploadFailure.
     */
    private final List<UploadLogBean> uploadLogs = new ArrayList<>();
    /**
     * Index of the option chosen in the log picker. 0 is the no-upload choice, and 1 to 3 are
     * today, the last three days and the last seven days. It stays 0 until the picker is
     * confirmed.
     */
    private int uploadLogType;
    private TextView uploadLogText;
    private SelectDialog photoPickerDialog;
    private OptionsPickerView<String> uploadLogPicker;
    /**
     * photoFile, photoUri and photoFileName are set when the add tile is clicked and read again in
     * onActivityResult, so a capture or pick crops into the file named at the last click.
     */
    private File photoFile;
    private Uri photoUri;
    private String photoFileName;
    private File feedbackDir;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public void showUploadEnd() {
        showToast(getString(R.string.string_upload_file_abnormal));
    }

    @Override
    public void showUploadCancelled() {
        // Sends the report straight away with whatever picture and log data the two lists hold
        // now.
        presenter.onUploadBatch(pictures,uploadLogs, contactEdit.getText().toString(), contentEdit.getText().toString());
    }

    @Override
    public void showAlbumEmpty() {
        // With a log range chosen, the logs are requested next and the chain continues in
        // showUploadLogs; otherwise the report is sent at once.
        if (uploadLogType != 0){
            presenter.onUploadProgress(uploadLogType);
        }else{
            presenter.onUploadBatch(pictures,uploadLogs, contactEdit.getText().toString(), contentEdit.getText().toString());
        }
    }

    @Override
    public void showAlbumLoading() {
        showToast(getString(R.string.string_feedback_fail));
    }

    @Override
    public void showUploadSuccess(int index, UploadFileResult result) {
        // Records the server's file name and md5 on the photo at index, then asks for the photo at
        // index + 1. For example, after index 0 of a two-photo list the next call uses index 1.
        PictureBean pictureBean = pictures.get(index);
        pictureBean.setServerFileName(result.getData().getFile());
        pictureBean.setMd5(result.getData().getMd5());
        pictureBean.setUpload(true);

        presenter.onPicturePageLoaded(pictures, index + 1,0);
    }

    @Override
    public void showUploadFailure(int index, UploadFileResult result) {
        // Does the same step for logs that showUploadSuccess does for photos. The log at index
        // gets the server name and md5 and is marked uploaded, then index + 1 is requested.
        UploadLogBean uploadLogBean = uploadLogs.get(index);
        uploadLogBean.setServerName(result.getData().getFile());
        uploadLogBean.setMd5(result.getData().getMd5());
        uploadLogBean.setUpload(true);

        presenter.onLogPageLoaded(uploadLogs, index + 1, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        contactEdit = findViewById(R.id.feedback_contact);
        contentEdit = findViewById(R.id.feedback_content);
        pictureRecyclerView = findViewById(R.id.feedback_picture_recyclerView);
        uploadLogText = findViewById(R.id.feedback_upload_log_content);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Photos taken for feedback go in a feedback folder under the app's external cache
        // directory. It is created here, before any click can name a file in it.
        feedbackDir = new File(context.getExternalCacheDir()+"/feedback");
        FileUtil2.createDirectory(feedbackDir);

        // Both clicks are handled by this activity's onClick.
        findViewById(R.id.feedback_submit).setOnClickListener(this);
        findViewById(R.id.feedback_upload_log_layout).setOnClickListener(this);
    }

    @Override
    protected PictureUploadPresenter createPresenter() {
        return new UploadFeedbackPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle2(getString(R.string.string_feedback));

        pictureAdapter = new FeedbackPictureAdapter(context, pictures);
        pictureRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
        pictureRecyclerView.addItemDecoration(new SpacingItemDecoration(context));
        pictureRecyclerView.setAdapter(pictureAdapter);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_feedback_add);
        // Placeholder PictureBean flagged as add and showing the add icon; it is the tile that
        // opens the photo picker.
        pictures.add(new PictureBean(bitmap,"",null,"",0,true));
        pictureAdapter.notifyItemChanged(0);

        pictureAdapter.setOnItemClickListener((list, position) -> {
            if (list.get(position).isAdd()){
                // A dialog still on screen is dismissed and dropped, so each click works with a
                // newly built dialog.
                if (photoPickerDialog != null && photoPickerDialog.isShowing()){
                    photoPickerDialog.dismiss();
                    photoPickerDialog = null;
                }

                if (photoPickerDialog == null) {
                    photoPickerDialog = new SelectDialog(FeedbackActivity.this, FeedbackActivity.this);
                }

                // The file name is feedback_icon_ followed by the time formatted as
                // yyyy_MM_dd_HH_mm_ss, so two clicks within the same second get the same name.
                String formatDate = DateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss");
                photoFileName = "feedback_icon_" + formatDate+ ".png";
                photoFile = new File(feedbackDir + "/" + photoFileName);

                // Content URI for the new file. It is passed to the camera as its output target
                // and is reused by the crop step.
                photoUri = FileProvider.getUriForFile(context,"maxTop.app.fileProvider",photoFile);
                photoPickerDialog.show();
            }
        });

        pictureAdapter.setOnChildItemClickListener((list, position) -> {
            if (!list.get(position).isAdd()){
                // Entries whose getPictureFrom() is 1 have their file at getFilePath() deleted
                // before removal; other entries only leave the list.
                if (list.get(position).getPictureFrom()==1){
                    FileUtil2.deleteFile(list.get(position).getFilePath());
                }

                int itemCount = list.size();
                list.remove(position);
                pictureAdapter.notifyItemRemoved(position);
                // Rebinds every row up to the old count, so the positions the adapter shows match
                // the shortened list.
                pictureAdapter.notifyItemRangeChanged(0,itemCount);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onFirstClick() {
        // Asks for camera and storage permission, then starts the camera with its output going to
        // photoUri. The result comes back to onActivityResult under request code 101, and a
        // failure to start shows a toast.
        PermissionHelper.getInstance().requestPermissions(this,()->{
            try {
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivityForResult(intentCamera, 101);

            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.open_camera_fail), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        },new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onSecondClick() {
        // Opens an album pick after the same permission request; the chosen image comes back under
        // request code 103.
        PermissionHelper.getInstance().requestPermissions(this,()->{
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, null);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png");
            startActivityForResult(openAlbumIntent, 103);
        },new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // A camera photo is already in photoFile, so it is cropped from photoUri onto itself,
            // with the last argument true.
            presenter.cropPicture(photoUri,photoUri,photoFile,photoFileName,true);

        }else if(requestCode == 103 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri imageUri = data.getData();

                // Album images are first resolved to a file path. When no path can be found, the
                // pick is dropped without any message.
                String path = UriPathUtil.getPathFromUri(getApplicationContext(),imageUri);
                if (path != null && !TextUtils.isEmpty(path)){
                    Uri uri = Uri.fromFile(new File(path));
                    presenter.cropPicture(uri,photoUri,photoFile,photoFileName,false);
                }
            }
        }
    }

    @Override
    public void showPicture(PictureBean pictureBean) {
        // Inserting at index 0 keeps the add tile at the end, and the range refresh rebinds every
        // row after the shift.
        pictures.add(0,pictureBean);
        pictureAdapter.notifyItemInserted(0);
        pictureAdapter.notifyItemRangeChanged(0,pictures.size());
    }

    private void showUploadLogPicker(){
        // The picker and its option list are built on first use and reused each later time it
        // opens.
        if (uploadLogPicker == null){
            List<String> time = new ArrayList<>(4);
            time.add(getString(R.string.string_no_upload));
            time.add(getString(R.string.today));
            time.add(getString(R.string.string_last_three_day));
            time.add(getString(R.string.string_last_seven_day));

            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                // Stores the chosen index, which the submit logic compares against 0, and shows
                // the option's text.
                uploadLogType = options1;
                uploadLogText.setText(time.get(options1));
            });

            builder.c(getString(R.string.string_feedback_upload_log));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(0);
            builder.a(-1);
            builder.i(-1);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));

            builder.b(true);
            builder.a(false);
            builder.e(0);
            uploadLogPicker = builder.a();
            uploadLogPicker.a(time);
        }
        uploadLogPicker.l();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.feedback_submit){
            // Checks run in order and stop at the first failure. Contact must be filled, and the
            // message must be filled and at least 20 characters long, so a 19-character message is
            // refused.
            if (TextUtils.isEmpty(contactEdit.getText().toString())){
                showToast(getString(R.string.string_contact_is_not_empty));
                return;
            }
            if (TextUtils.isEmpty(contentEdit.getText().toString())){
                showToast(getString(R.string.string_content_is_not_empty));
                return;
            }
            if (contentEdit.getText().length()<20){
                showToast(getString(R.string.string_content_is_not_short));
                return;
            }

            // Photos are uploaded first, starting at index 0. With only the add tile present, the
            // chain starts at logs or goes straight to sending.
            if (pictures.size()>1){
                presenter.onPicturePageLoaded(pictures,0,0);

            }else{
                if (uploadLogType != 0){
                    presenter.onUploadProgress(uploadLogType);
                }else{
                    presenter.onUploadBatch(pictures,uploadLogs, contactEdit.getText().toString(), contentEdit.getText().toString());
                }
            }

        }else if (v.getId() == R.id.feedback_upload_log_layout){
            showUploadLogPicker();
        }
    }

    @Override
    public void showUploadLogs(List<UploadLogBean> items) {
        LogUtils.warnWithTag(FeedbackActivity.class.getSimpleName(),"onResponseLogList = "+items.size());

        // A non-empty log list replaces the stored one and its upload starts at index 0. An empty
        // list ends the log step and sends the report.
        if (items.size()>0){
            uploadLogs.clear();
            uploadLogs.addAll(items);
            presenter.onLogPageLoaded(uploadLogs,0,0);
        }else{
            presenter.onUploadBatch(pictures,uploadLogs, contactEdit.getText().toString(), contentEdit.getText().toString());
        }
    }

    @Override
    public void showUploadStart() {
        // Shows the success message and closes the screen, which ends the chain.
        showToast(getString(R.string.string_feedback_success));
        finish();
    }
}
