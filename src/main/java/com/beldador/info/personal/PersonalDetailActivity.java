/*
 * Lets the signed-in user view and edit their profile (avatar, nickname, WeChat id, birthday,
 * region, gender) and save it through PersonalDetailViewModel. initListener creates the view model
 * and starts loading the user info and province list; loadData then wires clicks, observers and
 * the upload callback, so initListener must run before loadData. The fields gender, area and head
 * are shared state: the user-info observer, the pickers and the upload callback change them, and
 * submitInfo reads them into the request. Saving with a newly picked photo uploads it first, and
 * only the upload success path submits. A true finish event then either closes the screen or, in
 * registration mode, moves on to the audit screen.
 */
package com.beldador.info.personal;

import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.Area;
import com.beldador.data.bean.Header;
import com.beldador.data.bean.PictureInfo;
import com.beldador.data.bean.ProvinceBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.UpdateInfoRequestDTO;
import com.beldador.data.upload.UploadImageUtil;
import com.beldador.info.R;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.util.ToastUtils;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.ItemStubLayout;
import com.beldador.widget.region.RegionListDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * ARouter opens this screen by this path; the optional "is_register" extra, read in
 * initCommitButton, sets the save label and where a successful save leads.
 */
@Route(path = "/userInfo/personalDetail")
public class PersonalDetailActivity extends BaseViewModelActivity<PersonalDetailViewModel> implements View.OnClickListener, PhotoPicker.PermissionCallback {

    private LinearLayout headerLayout;
    private CircleImageView headerImage;
    private ItemStubLayout nicknameItem;
    private ItemStubLayout weixinItem;
    private ItemStubLayout birthItem;
    private ItemStubLayout regionItem;
    private CommitButtonLayout saveButton;

    private TextView sexText;
    private TextView maleText;
    private TextView femaleText;

    /**
     * Gender code sent on save: clicks set 1 for male or 2 for female, and a server value is
     * stored unchanged even though the display treats anything but 1 as female (0 shows "女" but 0
     * is submitted).
     */
    private int gender;
    /**
     * area and head start as empty objects so the request never carries null for them; server
     * values replace them, and the region picker and upload callback change them in place.
     */
    private Area area = new Area();
    private Header head = new Header();
    private PhotoPicker.PhotoPickerBuilder photoPicker;
    private boolean isRegister = false;

    /**
     * Local paths of the picked avatar; when non-empty, save uploads before submitting.
     * onActivityResult replaces this list with whatever the picker returned.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * 获取用户信息观察者
     */
    private Observer<UserInfo> userInfoObserver = new Observer<UserInfo>() {
        @Override
        public void onChanged(@Nullable UserInfo userInfo) {
            applyUserInfo(userInfo);
        }

        // Null updates are ignored; head and area are replaced only when the server supplies them,
        // so the empty defaults stay otherwise.
        private void applyUserInfo(@Nullable UserInfo userInfo) {
            if (userInfo == null) return;

            if (userInfo.getHead() != null) {
                head = userInfo.getHead();
                ImageLoader.with(PersonalDetailActivity.this).load(userInfo.getHead().getUrl()).centerCrop()
                        .dontAnimate().into(headerImage);
            }
            updateSexSelection(userInfo.getGender());
            nicknameItem.setInputValue(userInfo.getName(), true);
            weixinItem.setInputValue(userInfo.getWeixin());
            birthItem.setValue(userInfo.getBirthday());
            if (userInfo.getArea() != null) {
                area = userInfo.getArea();
                regionItem.setValue(userInfo.getArea().getName());
            }

        }
    };

    /**
     * 保存成功观察者
     */
    private Observer<Boolean> finishObserver = finished -> onFinishEvent(finished);

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal);
    }

    @Override
    public void initData() {
        headerLayout = findViewById(R.id.item_header);
        nicknameItem = findViewById(R.id.item_nickname);
        weixinItem = findViewById(R.id.item_weixin);
        birthItem = findViewById(R.id.item_birth);
        regionItem = findViewById(R.id.item_region);
        saveButton = findViewById(R.id.save_btn);

        headerImage = findViewById(R.id.iv_header);
        sexText = findViewById(R.id.activity_edit_data_sex);
        maleText = findViewById(R.id.activity_edit_data_sex_m);
        femaleText = findViewById(R.id.activity_edit_data_sex_f);
    }

    @Override
    public void initListener() {
        initCommitButton();
        // The view model's constructor is private, so it must be built through its factory here;
        // loadData observes its LiveData and so depends on this running first.
        viewModel = ViewModelProviders.of(this,
                new PersonalDetailViewModel.PersonalDetailViewModelFactory(
                        RepositoryFactory.createPersonalRepository()))
                .get(PersonalDetailViewModel.class);
        viewModel.loadUserInfo();
        // Called early only to start filling the view model's province cache so that the region
        // picker later finds data; the return value is discarded.
        viewModel.getProvinces();

        photoPicker = PhotoPicker.builder();
    }

    /**
     * 初始化保存按钮
     */
    private void initCommitButton() {
        // Defaults to false, which is the case when opened through start().
        isRegister = getIntent().getBooleanExtra("is_register", false);
        saveButton.setCommitText(isRegister ? "完成" : "保存");
    }

    @Override
    public void loadData() {
        saveButton.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        birthItem.setOnClickListener(this);
        regionItem.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);

        // Both observers are bound to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        viewModel.getUserInfo().observe(this, userInfoObserver);
        viewModel.getFinishEvent().observe(this, finishObserver);

        // The upload utility is a shared instance; this callback stays registered until onDestroy.
        UploadImageUtil.getInstance().registerCallback(uploadListener);
    }

    /**
     * 选择性别控制
     */
    private void updateSexSelection(int gender) {
        // Only code 1 counts as male; every other value selects the female display.
        boolean isMale = gender == 1;
        sexText.setText(isMale ? "男" : "女");
        maleText.setBackgroundResource(isMale ? R.drawable.sex_choose_on : R.drawable.sex_choose_off);
        femaleText.setBackgroundResource(isMale ? R.drawable.sex_choose_off : R.drawable.sex_choose_on);

        this.gender = gender;
    }

    /**
     * Fed by the finish event. Only true leaves the screen.
     */
    private void onFinishEvent(Boolean finished) {
        // A false event is ignored, so the screen stays open.
        if (!finished) return;
        if (isRegister) {
            // In registration mode the new task flags clear the back stack, so back cannot return
            // here; greenChannel makes ARouter skip its interceptors for this jump.
            ARouter.getInstance()
                    .build("/login/audit")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .greenChannel()
                    .navigation();
        } else finish();
    }

    /**
     * Sets no "is_register" extra, so a screen opened this way shows "保存" and just finishes after
     * a successful save.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // With a picked photo, the upload runs first and uploadSuccess calls submitInfo; without
        // one, the request is submitted at once.
        if (v == saveButton) {
            if (selectedPhotos != null && selectedPhotos.size() > 0)
                UploadImageUtil.getInstance().uploadImageList(this, selectedPhotos);
            else submitInfo();
        } else if (v == headerLayout) {
            openPhotoPicker(photoPicker);
        } else if (v == birthItem) {
            showDatePicker();
        } else if (v == regionItem) {
            showRegionPicker();
        } else if (v == maleText) {
            updateSexSelection(1);
        } else if (v == femaleText) {
            updateSexSelection(2);
        }
    }

    /**
     * Allows one photo and preselects the current choice; the request code must match the one
     * checked in onActivityResult.
     */
    private void openPhotoPicker(PhotoPicker.PhotoPickerBuilder photoPicker) {
        if (photoPicker != null) {
            // The request code passed at the end must match the one checked in onActivityResult.
            photoPicker.setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setPreviewEnabled(true)
                    .setGridColumnCount(4)
                    .setOpenCamera(false)
                    .setSelected(selectedPhotos)
                    .start(this, PhotoPicker.REQUEST_CODE);
            // Replaces the default opening transition so the picker slides up from the bottom.
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and missing data leave the current selection and
        // avatar unchanged.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            // An empty or null result shows the toast and also clears the selection, so the next
            // save skips the upload.
            selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                ImageLoader.with(this).load(selectedPhotos.get(0)).fitCenter().into(headerImage);
            } else ToastUtils.showToast("选择图片失败, 请重新选择!");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded whatever its request code, with this activity
        // passed as the PhotoPicker.PermissionCallback receiver.
        if (photoPicker != null) photoPicker.onRequestPermissionsResult(PersonalDetailActivity.this, requestCode,
                permissions, grantResults, PersonalDetailActivity.this);
    }

    /**
     * Values are read raw from the views; the birthday is whatever text the birth item shows,
     * either the server string or the picker format such as "1990年1月1日". Empty values are rejected
     * by the view model's checks.
     */
    private void submitInfo() {
        UpdateInfoRequestDTO requestDTO = new UpdateInfoRequestDTO();
        requestDTO.setName(nicknameItem.getEditValue().getText().toString());
        requestDTO.setGender(gender);
        requestDTO.setWeixin(weixinItem.getEditValue().getText().toString());
        requestDTO.setBirthday(birthItem.getTvValue().getText().toString());
        requestDTO.setArea(area);
        requestDTO.setHead(head);

        viewModel.submitUpdate(requestDTO);
    }

    /**
     * 显示日期选择控件
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so picking January gives month 0 and the text
                // "1990年1月1日".
                birthItem.setValue(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
            }
        };

        // Always opens at 1 January 1990 (month 0), whatever birthday is already shown.
        DatePickerDialog datePickerDialog = new DatePickerDialog(PersonalDetailActivity.this,
                DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener, 1990, 0, 1);
        datePickerDialog.show();
    }

    private void showRegionPicker() {
        // Returns the cached list, or else starts a load and returns what is cached so far, which
        // can be null or empty on the first tap; the user then sees the toast and can tap again
        // once loading has finished.
        ArrayList<ProvinceBean> provinces = (ArrayList<ProvinceBean>) viewModel
                .getProvinces();
        if (provinces != null && provinces.size() > 0) {
            RegionListDialog chooseRegionDialog = RegionListDialog.newInstance(null, null,
                    true, provinces);
            chooseRegionDialog.setListener(regionListener);
            chooseRegionDialog.showInActivity(PersonalDetailActivity.this);
        } else {
            ToastUtils.showToast("获取地址失败, 请重新尝试");
        }
    }

    private RegionListDialog.RegionSelectListener regionListener = new RegionListDialog.RegionSelectListener() {

        // Only the region name and id are kept, written into the shared area object that
        // submitInfo sends; the province values are ignored.
        @Override
        public void onRegionSelected(String ignoreProvince, String ignoreProvinceId,
            String region, String regionId) {
            area.setName(region);
            area.setId(regionId);
            regionItem.setValue(region);
        }
    };

    /**
     * uploadStart shows the loading dialog; on error the dialog is closed and nothing is
     * submitted.
     */
    public UploadImageUtil.OnUploadListener uploadListener = new UploadImageUtil.OnUploadListener() {
        @Override
        public void uploadSuccess(List<PictureInfo> infoList) {
            if (infoList != null && infoList.size() > 0) {
                // Only the first uploaded picture's key and size go into head; its other fields,
                // such as the URL from the server, stay as they were.
                head.setKey(infoList.get(0).getKey());
                head.setWidth(infoList.get(0).getWidth());
                head.setHeight(infoList.get(0).getHeight());
            }
            // Submits even when the success list is empty, leaving head unchanged.
            submitInfo();
        }

        @Override
        public void uploadError() {
            loadingDialog.dismiss();
            ToastUtils.showToast("图片上传失败, 请稍后重试");
        }

        @Override
        public void uploadStart() {
            loadingDialog.show();
        }
    };

    /**
     * PhotoPicker calls this when the forwarded permission request is granted; the builder is
     * recreated if missing before the picker opens.
     */
    @Override
    public void onPermissionGranted() {
        if (photoPicker == null) {
            photoPicker = PhotoPicker.builder();
        }
        openPhotoPicker(photoPicker);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the shared upload utility from calling back into this destroyed
        // activity.
        UploadImageUtil.getInstance().unRegisterCallback();
    }
}
