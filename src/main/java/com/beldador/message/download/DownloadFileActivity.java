/*
 * Shows one chat file attachment, downloads it to local storage and then opens it. The file's
 * PictureInfo and an optional chat item id arrive as intent extras in initListener. bindFileInfo
 * then builds the local path under the app file directory, picks a MIME type and icon from the
 * extension, and shows either the download or the open button depending on whether the file is
 * already there. Tapping download first asks for storage write permission, and only the granted
 * callback starts FileDownloader. The downloader's listener then switches the progress bar, stop
 * button and button row between the downloading, retry and open states, and the download is
 * cancelled by the stop button or in onDestroy.
 */
package com.beldador.message.download;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.CommonApplication;
import com.beldador.common.base.mvp.BaseMVPActivity;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.PictureInfo;
import com.beldador.http.download.DownloadListener;
import com.beldador.http.download.FileDownloader;
import com.beldador.message.R;
import com.beldador.util.PermissionRequester;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.TitleBarLayout;

import java.io.File;
import java.io.IOException;

import me.iwf.photopicker.utils.FileUtils;

@Route(path = "/message/download")
public class DownloadFileActivity extends BaseMVPActivity
    implements View.OnClickListener, DownloadFileContract.DownloadFileView {
    private static final String TAG = "DownloadFileActivity";

    /**
     * Request code given to PermissionRequester and matched again in onPermissionGranted; a grant
     * that carries any other code starts nothing.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 123;

    private TitleBarLayout titleBar;
    private ImageView fileIcon;
    private TextView fileTitle;
    private TextView fileSize;
    private TextView fileTip;
    private ProgressBar progressBar;
    private CommitButtonLayout fileButton;
    private CommitButtonLayout openButton;
    private RelativeLayout buttonLayout;
    private ImageView stopButton;

    private PermissionRequester permissionHelper;

    /**
     * Receives FileDownloader events and moves the screen between three states: downloading
     * (progress bar and stop button visible), retry after an error, and open after completion.
     * onProgress, onError and onComplete post their view changes with runOnUiThread. onStart
     * changes the views directly, on whichever thread calls it.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(int progress) {
            DownloadFileActivity.this.runOnUiThread(() -> updateProgress(progress));
        }

        private void updateProgress(int progress) {
            progressBar.setProgress(progress);
        }

        @Override
        public void onStart() {
            buttonLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String message) {
            DownloadFileActivity.this.runOnUiThread(() -> showRetryState());
        }

        // Resets the progress to 0 and relabels fileButton as a re-download button, so the next
        // tap goes through the permission request and download again.
        private void showRetryState() {
            buttonLayout.setVisibility(View.VISIBLE);
            fileButton.setVisibility(View.VISIBLE);
            fileButton.setCommitText("重新下载");
            openButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            progressBar.setProgress(0);
        }

        @Override
        public void onComplete() {
            DownloadFileActivity.this.runOnUiThread(() -> showOpenState());
        }

        private void showOpenState() {
            buttonLayout.setVisibility(View.VISIBLE);
            fileButton.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            progressBar.setProgress(0);

            boolean isAnyApp = StringUtils.isEqual("*/*", mimeType);
            openButton.setCommitText(isAnyApp ? "用其他应用打开" : "打开文件");
            fileTip.setVisibility(isAnyApp ? View.VISIBLE : View.GONE);
        }
    };
    /**
     * Sends permission grants to onPermissionGranted, which checks the request code before
     * downloading.
     */
    private PermissionRequester.PermissionListener permissionCallback = (requestCode) -> DownloadFileActivity.this.onPermissionGranted(requestCode);
    /**
     * Set by bindFileInfo from the intent extra; startDownload returns without doing anything
     * while it is null.
     */
    private String fileUrl;
    private String fileName;
    private String mimeType;
    /**
     * Full local target path: base dir, then the chat item id and a separator when an id is given,
     * then the file name. It stays null when bindFileInfo returns early.
     */
    private String filePath;


    private FileDownloader downloader;

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    public DownloadFilePresenter newPresenter() {
        return new DownloadFilePresenter(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_download);
    }

    /**
     * bindFileInfo and the download listener write to these view fields, so they must be looked up
     * before the intent data is bound.
     */
    @Override
    public void initData() {
        titleBar = findViewById(R.id.activity_download_title_bar);
        fileIcon = findViewById(R.id.activity_download_file_icon);
        fileTitle = findViewById(R.id.activity_download_file_title);
        fileSize = findViewById(R.id.activity_download_file_size);
        fileTip = findViewById(R.id.activity_download_file_tip);
        fileButton = findViewById(R.id.activity_download_file_btn);
        progressBar = findViewById(R.id.activity_download_file_progress);
        openButton = findViewById(R.id.activity_download_open_btn);

        buttonLayout = findViewById(R.id.activity_download_btn_layout);
        stopButton = findViewById(R.id.activity_download_btn_stop);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onDownloadStopped() {

    }

    /**
     * Binds the intent first, then creates the permission helper and downloader. onClick,
     * startDownload and onDestroy check these two for null, so they do nothing if this has not
     * run.
     */
    @Override
    public void initListener() {
        loadIntentExtras();
        permissionHelper = new PermissionRequester(this, permissionCallback);
        downloader = new FileDownloader(downloadListener);
    }

    /**
     * When the file extra is missing, validateFile toasts and finishes the activity, and
     * bindFileInfo then returns at its own null check, so no view is filled.
     */
    private void loadIntentExtras() {
        PictureInfo fileInfo = getIntent().getParcelableExtra("intent_file_content");
        String chatItemId = getIntent().getStringExtra("intent_chat_item_id");
        validateFile(fileInfo);
        bindFileInfo(fileInfo, chatItemId);
    }

    private void validateFile(PictureInfo info) {
        if (info == null) {
            ToastUtils.showToast("当前文件不存在或已删除");
            finish();
        }
    }

    /**
     * Derives the local path, MIME type, icon and first button state from the attachment. Example,
     * with a base dir ending in a separator: /data/files/, chat item 42 and name report.pdf give
     * the directory /data/files/42/ and the path /data/files/42/report.pdf, with MIME type
     * application/pdf, and the open button shows if that file already exists.
     */
    private void bindFileInfo(PictureInfo info, String chatItemId) {
        if (info == null) {
            return;
        }
        titleBar.setTitle(info.getFileName());
        this.fileUrl = info.getUrl();

        String fileExt = StringUtils.getExtension(info.getFileName());
        fileName = info.getFileName();

        String baseDir = String.valueOf(CommonApplication.getFileDir());
        StringBuilder builder = new StringBuilder();
        builder.append(baseDir);
        // Each chat item gets its own subfolder when an id is given; without an id the file goes
        // straight into the base dir.
        if (!StringUtils.isEmpty(chatItemId)) {
            builder.append(chatItemId).append(File.separator);
        }
        // Taken before the file name is appended, so directory holds only the folder part and path
        // holds the full file path.
        String directory = builder.toString();
        String path = builder.append(fileName).toString();
        // The full path, and the folder when a chat item id is used, must both resolve inside the
        // base dir. A name or id with ../ that climbs out of it closes the screen before any
        // folder is created or any path is stored.
        if (!isInsideDirectory(baseDir, path)
            || (!StringUtils.isEmpty(chatItemId) && !isInsideDirectory(baseDir, directory))) {
            ToastUtils.showToast("当前文件不存在或已删除");
            finish();
            return;
        }
        // Made here so the folder exists before the existence check below and before a download
        // writes into it.
        createDirectory(directory);
        filePath = path;

        if (StringUtils.isEqual(fileExt, "doc")) {
            mimeType = "application/msword";
            this.fileIcon.setImageResource(R.drawable.iv_doc_file_large);
        } else if (StringUtils.isEqual(fileExt, "docx")) {
            mimeType = "application/msword";
            this.fileIcon.setImageResource(R.drawable.iv_docx_file_large);
        } else if (StringUtils.isEqual(fileExt, "zip")) {
            mimeType = "application/zip";
            this.fileIcon.setImageResource(R.drawable.iv_compress_file_large);
        } else if (StringUtils.isEqual(fileExt, "rar")) {
            mimeType = "application/x-rar-compressed";
            this.fileIcon.setImageResource(R.drawable.iv_compress_file_large);
        } else if (StringUtils.isEqual(fileExt, "key")) {
            mimeType = "*/*";
            this.fileIcon.setImageResource(R.drawable.iv_keynote_file_large);
        } else if (StringUtils.isEqual(fileExt, "numbers")) {
            mimeType = "*/*";
            this.fileIcon.setImageResource(R.drawable.iv_numbers_file_large);
        } else if (StringUtils.isEqual(fileExt, "pages")) {
            mimeType = "*/*";
            this.fileIcon.setImageResource(R.drawable.iv_page_file_large);
        } else if (StringUtils.isEqual(fileExt, "pdf")) {
            mimeType = "application/pdf";
            this.fileIcon.setImageResource(R.drawable.iv_pdf_file_large);
        } else if (StringUtils.isEqual(fileExt, "txt")) {
            mimeType = "text/plain";
            this.fileIcon.setImageResource(R.drawable.iv_txt_file_large);
        } else if (StringUtils.isEqual(fileExt, "xls")) {
            mimeType = "application/vnd.ms-excel";
            this.fileIcon.setImageResource(R.drawable.iv_xls_file_large);
        } else if (StringUtils.isEqual(fileExt, "xlsx")) {
            mimeType = "application/vnd.ms-excel";
            this.fileIcon.setImageResource(R.drawable.iv_xlsx_file_large);
        } else {
            mimeType = "*/*";
            this.fileIcon.setImageResource(R.drawable.iv_unknow_file_large);
        }
        this.fileSize.setText(info.getFileSize());

        // A file kept from an earlier download shows the open button instead of download.
        boolean fileExists = FileUtils.fileIsExists(filePath);
        openButton.setVisibility(fileExists ? View.VISIBLE : View.GONE);
        fileButton.setVisibility(fileExists ? View.GONE : View.VISIBLE);

        // The other-app label and tip apply only to an existing file; with no file the open button
        // is hidden anyway.
        boolean isAnyApp = StringUtils.isEqual("*/*", mimeType);
        openButton.setCommitText(fileExists && isAnyApp ? "用其他应用打开" : "打开文件");
        fileTip.setVisibility(fileExists && isAnyApp ? View.VISIBLE : View.GONE);


        // fileTitle gets the text before the first dot: "report.v2.pdf" shows "report", and
        // ".hidden" shows an empty title. A name made only of dots splits to an empty array, which
        // the length check skips.
        if (StringUtils.isEmpty(info.getFileName())) {
            return;
        }
        String[] nameParts = info.getFileName().split("\\.");
        if (nameParts.length > 0) fileTitle.setText(nameParts[0]);
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The target must start with
     * base plus a separator: the added separator stops /files2/x from matching base /files, and a
     * target equal to base fails. An IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates every missing folder on the path; an empty path does nothing and an existing folder
     * is left alone.
     */
    private void createDirectory(String path) {
        if (StringUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * All three buttons share onClick, which tells them apart by object identity.
     */
    @Override
    public void loadData() {
        stopButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        fileButton.setOnClickListener(this);
    }

    /**
     * The file is written to filePath, which bindFileInfo set together with fileUrl.
     */
    private void startDownload() {
        if (fileUrl == null) return;

        if (downloader == null) {
            return;
        }
        downloader.download(fileUrl, filePath);
    }


    /**
     * Hands the system result on to permissionHelper, the object that holds permissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Download asks for write-storage permission and waits for the grant. Open passes filePath and
     * mimeType to FileUtils.getOpenFileIntent. Stop cancels the download.
     */
    @Override
    public void onClick(View v) {
        if (v == fileButton) {
            if (permissionHelper != null)
                permissionHelper.requestPermissions(
                    REQUEST_STORAGE_PERMISSION,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
        } else if (v == openButton) {
            startActivity(FileUtils.getOpenFileIntent(this, filePath, mimeType));
        } else if (v == stopButton) {
            if (downloader == null) return;
            downloader.cancel();
        }
    }


    /**
     * Ensures the folder of filePath exists at download time. new File(filePath) needs filePath to
     * be set, which happens only when bindFileInfo got that far.
     */
    private void onPermissionGranted(int requestCode) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            createDirectory(new File(filePath).getParent());
            startDownload();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloader is null only if initListener never ran.
        if (downloader != null) downloader.cancel();
    }
}
