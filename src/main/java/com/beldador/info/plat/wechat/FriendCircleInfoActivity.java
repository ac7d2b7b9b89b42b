/*
 * Lets a user bind a WeChat moments account by submitting a screenshot and a friend count, or
 * unbind it. start puts the stored screenshot url, social id, friend count and bind flag into the
 * intent, and loadIntentData restores them into fields and the form. Tapping the image opens a
 * single-photo picker, and its result lands in selectedPhotos. On commit, the screen either
 * uploads the new photo through the shared UploadImageUtil singleton, whose listener then submits
 * the binding, or sends the stored url directly. Binding and unbinding both end in
 * sendBindRequest, which closes the screen with RESULT_OK on success.
 */
package com.beldador.info.plat.wechat;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.BaseActivity;
import com.beldador.data.bean.HintTextBean;
import com.beldador.data.bean.PictureInfo;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.upload.UploadImageUtil;
import com.beldador.http.ApiClient;
import com.beldador.http.HttpConfig;
import com.beldador.info.ApiService;
import com.beldador.info.R;
import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.TitleBarLayout;
import com.beldador.widget.dialog.HintDialog;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 微信朋友圈数据
 *
 */
@Route(path = "/userInfo/friendCircleInfo")
public class FriendCircleInfoActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.RightTextClickListener, PhotoPicker.PermissionCallback {

    /**
     * Intent extra keys. start writes them and loadIntentData reads them, so both sides must use
     * these same constants.
     */
    private static final String INTENT_URL = "intent_url";
    private static final String INTENT_SOCIAL_ID = "intent_socialId";
    private static final String INTENT_FRIEND_NUM = "intent_friend_num";
    private static final String INTENT_HAS_BIND = "intent_has_bind";

    private EditText friendNumEdit;
    private ImageView screenshotView;
    private Button commitButton;
    /**
     * Screenshot address passed in by the caller. When it is non-empty and no new photo is picked,
     * commit submits it without uploading again.
     */
    private String url;
    private int friendNum;
    /**
     * Account id sent with both bind and unbind requests; it defaults to 0 when the intent lacks
     * it.
     */
    private int socialId;
    private TitleBarLayout titleBar;
    /**
     * Kept as a field because onRequestPermissionsResult must forward permission results to the
     * same builder that asked for them.
     */
    private PhotoPicker.PhotoPickerBuilder photoPicker;
    /**
     * Every request subscription from sendBindRequest is handed to this container in onSubscribe.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Local paths chosen in the picker. Each successful picker result replaces the whole list, and
     * the list is passed back as the preselection when the picker reopens.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /** 图片上传监听 */
    private UploadImageUtil.OnUploadListener uploadListener = new UploadImageUtil.OnUploadListener() {
        @Override
        public void uploadSuccess(List<PictureInfo> list) {
            loadingDialog.dismiss();
            // The friend count is read again here rather than captured at commit time, so an edit
            // made during the upload is what gets sent.
            String numText = friendNumEdit.getText().toString();
            if (StringUtils.isEmpty(numText)) {
                ToastUtils.showToast("请填写好友数量");
                loadingDialog.dismiss();
                return;
            }
            // Only the first uploaded picture is used. Its key is appended to the picture host (the
            // backend's files when HttpConfig's backend setting is given) to form the stored link.
            String imgUrl = (System.getProperty(HttpConfig.BACKEND_PROPERTY) != null ? HttpConfig.baseUrl + "files/" : "https://img.cdn.example/")
                    + list.get(0).getKey();
            submitBinding(imgUrl, numText);
        }

        @Override
        public void uploadError() {
            // selectedPhotos is left as it was, so pressing commit again retries the same picture.
            loadingDialog.dismiss();
            ToastUtils.showToast("图片上传失败, 请稍后重试!");
        }

        @Override
        public void uploadStart() {
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_friend_circle);
    }

    @Override
    public void initData() {
        friendNumEdit = findViewById(R.id.et_friend_num);
        screenshotView = findViewById(R.id.iv_screenshot);
        commitButton = findViewById(R.id.activity_friend_circle_commit_btn);
        titleBar = findViewById(R.id.activity_friend_circle_title_bar);
    }

    @Override
    public void initListener() {
        // 注册回调
        UploadImageUtil.getInstance().registerCallback(uploadListener);
        // 加载intent数据
        loadIntentData();
    }

    /** 加载intent数据 */
    private void loadIntentData() {
        this.socialId = getIntent().getIntExtra(INTENT_SOCIAL_ID, 0);
        this.url = getIntent().getStringExtra(INTENT_URL);
        this.friendNum = getIntent().getIntExtra(INTENT_FRIEND_NUM, 0);

        // Shows the stored screenshot, so the user sees what will be resubmitted if they pick
        // nothing new.
        if (!StringUtils.isEmpty(this.url)) {
            ImageLoader.with(this).load(this.url).centerCrop().into(this.screenshotView);
        }
        // A count of 0, which is also the default when the extra is absent, leaves the field empty
        // so the user has to fill it in.
        if (friendNum > 0) {
            friendNumEdit.setText(friendNum + "");
            friendNumEdit.requestFocus();
        }

        // The right title-bar button is the unbind entry; it is visible and labelled only for an
        // account that is already bound.
        boolean hasBind = getIntent().getBooleanExtra(INTENT_HAS_BIND, false);
        if (hasBind) {
            titleBar.setRightBtnText("解绑");
        } else {
            titleBar.setRightBtnText("");
        }
        titleBar.setTvRightBtnVisible(hasBind);
    }

    @Override
    public void loadData() {
        // Click handlers are attached here, after initData has looked up the views they use.
        screenshotView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        titleBar.setTvRightClickListener(this);
    }

    /** 提交绑定 */
    private void submitBinding(String imgUrl, String numStr) {
        BindAccountRequestDTO accountRequestDTO = new BindAccountRequestDTO();
        accountRequestDTO.setName("微信朋友圈");
        // The fans number is sent as the raw text of the field, not parsed to an int, so any
        // non-empty text passes the commit check.
        accountRequestDTO.setFansNum(numStr);
        accountRequestDTO.setLinkUrl(imgUrl);
        accountRequestDTO.setSocialId(socialId);
        sendBindRequest(accountRequestDTO, true);
    }

    /** 发送网络请求 */
    private void sendBindRequest(BindAccountRequestDTO accountRequestDTO, final boolean bind) {
        // Serves both bind and unbind through the same bindAccount endpoint; the bind flag only
        // chooses the success toast. On success it returns RESULT_OK to the caller of start and
        // finishes. On failure it shows the server message and keeps the screen open.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).bindAccount(accountRequestDTO),
                new ApiClient.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object responseDTO) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(bind ? "绑定成功!" : "解绑成功!");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtils.showToast(msg);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == screenshotView) {
            // A new builder is made on each tap and stored, so that later permission results reach
            // it.
            photoPicker = PhotoPicker.builder();
            openPhotoPicker(photoPicker);
        } else if (v == commitButton) {
            submitScreenshot();
        }
    }

    /**
     * 提交截图
     */
    private void submitScreenshot() {
        // Commit needs either a new pick or a stored url. With neither, it stops before checking
        // the friend count.
        if ((selectedPhotos == null || selectedPhotos.size() <= 0) && StringUtils.isEmpty(url)) {
            ToastUtils.showToast("请上传朋友圈截图!");
            return;
        }
        String numText = friendNumEdit.getText().toString();
        if (StringUtils.isEmpty(numText)) {
            ToastUtils.showToast("请填写好友数量");
            return;
        }
        // A newly picked photo always wins over the stored url. Example: url set and one photo
        // picked takes the upload path; url set and nothing picked sends the stored url directly.
        // After an upload, the flow continues in uploadListener.uploadSuccess.
        if ((selectedPhotos != null && selectedPhotos.size() > 0) || StringUtils.isEmpty(url)) {
            loadingDialog.show();
            UploadImageUtil.getInstance().uploadImageList(this, selectedPhotos);
        } else {
            loadingDialog.show();
            submitBinding(url, numText);
        }
    }

    /** 解绑 */
    private void unbindAccount() {
        // Only the social id is set. The same bind endpoint is called, and bind false selects the
        // unbind toast.
        BindAccountRequestDTO accountRequestDTO = new BindAccountRequestDTO();
        accountRequestDTO.setSocialId(socialId);
        sendBindRequest(accountRequestDTO, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This must match the request code that openPhotoPicker passes when launching the picker.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            // A cancelled result, or one without data, keeps the previous selection.
            if (data != null) {
                selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // An empty result list still replaces the previous selection, so commit falls back
                // to the stored url if there is one.
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    ImageLoader.with(this).load(selectedPhotos.get(0)).centerCrop().into(screenshotView);
                } else {
                    ToastUtils.showToast("选择图片失败, 请重新选择!");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Before the first tap photoPicker is null, so the permission result is ignored here.
        if (photoPicker != null) {
            photoPicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
    }

    /** 打开图片选择 */
    private void openPhotoPicker(PhotoPicker.PhotoPickerBuilder photoPicker) {
        if (photoPicker != null) {
            // Selection is limited to one photo, which matches uploadSuccess using only the first
            // picture; the current selection is passed so it stays checked.
            photoPicker.setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(false).setPreviewEnabled(true)
                    .setGridColumnCount(4)
                    .setOpenCamera(false)
                    .setSelected(selectedPhotos)
                    .start(this, PhotoPicker.REQUEST_CODE);
            this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
        }
    }

    @Override
    public void onPermissionGranted() {
        // Permission can be granted before any builder exists, so one is created when needed.
        if (photoPicker == null) {
            photoPicker = PhotoPicker.builder();
        }
        openPhotoPicker(photoPicker);
    }

    /**
     * 跳转到当前界面
     */
    public static void start(Activity activity, int friendNum, String url, int socialId, boolean hasBind, int requestCode) {
        // The caller gets RESULT_OK under its requestCode after a successful bind or unbind.
        Intent intent = new Intent();
        intent.setClass(activity, FriendCircleInfoActivity.class);
        intent.putExtra(FriendCircleInfoActivity.INTENT_URL, url);
        intent.putExtra(FriendCircleInfoActivity.INTENT_SOCIAL_ID, socialId);
        intent.putExtra(FriendCircleInfoActivity.INTENT_FRIEND_NUM, friendNum);
        intent.putExtra(FriendCircleInfoActivity.INTENT_HAS_BIND, hasBind);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposes outstanding bind requests so their callbacks cannot touch this finished
            // activity.
            disposables.clear();
        }

        // Removes this screen's listener from the shared upload helper.
        UploadImageUtil.getInstance().unRegisterCallback();
    }

    @Override
    public void onRightTextClick() {
        showUnbindDialog();
    }

    /** 显示解绑弹框 */
    private void showUnbindDialog() {
        HintTextBean hintTextBean = new HintTextBean();
        hintTextBean.setTitle("确定要解绑微信朋友圈吗");
        hintTextBean.setCancelText("取消");
        hintTextBean.setSureText("解绑");
        HintDialog hintDialog = HintDialog.newInstance(hintTextBean);
        hintDialog.setOnSureClickListener(new HintDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                // Confirming the dialog is the only path to unbindAccount.
                unbindAccount();
            }
        });
        hintDialog.showDialog(this);
    }
}
