/*
 * Edits the binding of a WeChat public account: nickname, fan count, female/male fan split, and up
 * to three fan regions with percentages. It is the view of an MVP pair. initListener asks the
 * presenter to load initial data, showRegions stores the region tree the pickers need, and bind or
 * unbind results come back as onBindSuccess or onUnbindSuccess, both of which close the screen
 * with RESULT_OK. The account passed to start pre-fills the form through showAccountInfo. Each
 * region slot keeps a FansInfo; the region dialog sets its area id, and submit reads its amount
 * from the slot's seek bar.
 */
package com.beldador.info.plat.wechat.page;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.mvp.BaseMVPActivity;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.HintTextBean;
import com.beldador.data.bean.ProvinceBean;
import com.beldador.data.bean.SocialInfoBean;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.response.RequestRegionResponseDTO;
import com.beldador.info.R;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.TitleBarLayout;
import com.beldador.widget.dialog.HintDialog;
import com.beldador.widget.region.RegionListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众平台
 *
 */
@Route(path = "/userInfo/pageAccount")
public class PageAccountActivity extends BaseMVPActivity implements View.OnClickListener, PageAccountContract.PageAccountView, TitleBarLayout.RightTextClickListener {

    private static final String TAG = PageAccountActivity.class.getSimpleName();

    private static final String EXTRA_ACCOUNT_BEAN = "account_bean";
    // 区分正在选择的是哪一个地区
    private static final int REQUEST_FIRST_AREA = 123;
    private static final int REQUEST_SECOND_AREA = 234;
    private static final int REQUEST_THIRD_AREA = 345;

    private TitleBarLayout titleBar;
    private EditText accountNameEdit;
    private EditText fansNumEdit;
    private AppCompatSeekBar firstAreaRatioSeekBar;
    private TextView firstAreaRatioText;
    private AppCompatSeekBar secondAreaRatioSeekBar;
    private TextView secondAreaRatioText;
    private AppCompatSeekBar thirdAreaRatioSeekBar;
    private TextView thirdAreaRatioText;
    private AppCompatSeekBar fansProgressSeekBar;
    private TextView maleFansText;
    private TextView femaleFansText;
    private TextView firstAreaNameText;
    private TextView secondAreaNameText;
    private TextView thirdAreaNameText;
    private CommitButtonLayout commitButton;
    /**
     * Null until the regions arrive through showRegions; openRegionPicker will not open while it
     * is null or its province list is empty.
     */
    private RequestRegionResponseDTO regionResponse;
    List<ProvinceBean> provinces = new ArrayList<>();
    /**
     * Taken from the account's platform info in showAccountInfo and sent as the social id for both
     * bind and unbind; it stays 0 if no account was passed.
     */
    private int platformId;
    /**
     * One object per region slot, reused across submits. Its area id comes from the initial
     * account or the region dialog, and submit fills in its amount.
     */
    private BindAccountRequestDTO.FansInfo firstAreaFans = new BindAccountRequestDTO.FansInfo();
    private BindAccountRequestDTO.FansInfo secondAreaFans = new BindAccountRequestDTO.FansInfo();
    private BindAccountRequestDTO.FansInfo thirdAreaFans = new BindAccountRequestDTO.FansInfo();

    public PageAccountPresenter newPresenter() {
        // createPresenter delegates here, so this is the one place the presenter type is chosen.
        return new PageAccountPresenter(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_page_account);
    }

    @Override
    public void initData() {
        titleBar = findViewById(R.id.activity_page_account_title_bar);
        firstAreaRatioSeekBar = findViewById(R.id.first_area_ratio_seek_bar);
        firstAreaRatioText = findViewById(R.id.tv_first_area_ratio);
        secondAreaRatioSeekBar = findViewById(R.id.second_area_ratio_seek_bar);
        secondAreaRatioText = findViewById(R.id.tv_second_area_ratio);
        thirdAreaRatioSeekBar = findViewById(R.id.third_area_ratio_seek_bar);
        thirdAreaRatioText = findViewById(R.id.tv_third_area_ratio);
        accountNameEdit = findViewById(R.id.et_page_account_name);
        fansNumEdit = findViewById(R.id.et_page_account_fans_num);
        fansProgressSeekBar = findViewById(R.id.page_account_fans_progress);
        maleFansText = findViewById(R.id.tv_fans_male);
        femaleFansText = findViewById(R.id.tv_fans_female);
        firstAreaNameText = findViewById(R.id.first_area_name);
        secondAreaNameText = findViewById(R.id.second_area_name);
        thirdAreaNameText = findViewById(R.id.third_area_name);
        commitButton = findViewById(R.id.activity_friend_circle_commit_btn);
    }

    @Override
    public void initListener() {
        // 加载默认数据
        ((PageAccountPresenter) presenter).loadInitialData();
    }

    @Override
    public void loadData() {
        // 初始化监听器
        fansProgressSeekBar.setOnSeekBarChangeListener(fansSeekListener);
        // Listeners are attached before loadAccountBean fills the form, so the setProgress calls
        // in showAccountInfo also refresh their labels through these listeners.
        firstAreaRatioSeekBar.setOnSeekBarChangeListener(firstAreaSeekListener);
        secondAreaRatioSeekBar.setOnSeekBarChangeListener(secondAreaSeekListener);
        thirdAreaRatioSeekBar.setOnSeekBarChangeListener(thirdAreaSeekListener);
        titleBar.setTvRightClickListener(this);
        firstAreaNameText.setOnClickListener(this);
        secondAreaNameText.setOnClickListener(this);
        thirdAreaNameText.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // 赋值
        loadAccountBean();
    }

    /** 显示账号详情 */
    private void loadAccountBean() {
        SocialInfoBean infoBean = getIntent().getParcelableExtra(EXTRA_ACCOUNT_BEAN);
        // If no account is passed, the form keeps its layout defaults.
        if (infoBean == null) {
            return;
        }
        showAccountInfo(infoBean);
    }

    /** 显示详情 */
    @Override
    public void showAccountInfo(SocialInfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        // The unbind button appears only for a bound account, and its label is set only in that
        // case.
        boolean hasBind = infoBean.isBind();
        titleBar.setTvRightBtnVisible(hasBind);
        if (hasBind) {
            titleBar.setRightBtnText("解绑");
        }

        // The platform id becomes the social id used by later bind and unbind requests.
        platformId = infoBean.getPlatformInfo().getId();
        // 显示昵称
        accountNameEdit.setText(infoBean.getNickName());
        // 显示粉丝数
        if (infoBean.getFansNum() > 0) {
            fansNumEdit.setText(infoBean.getFansNum() + "");
        }
        // 显示粉丝男女比例
        int male = infoBean.getFansMale();
        int female = infoBean.getFansFemale();
        // The split is shown only when the female share is above 0. The text shows the stored male
        // value here, while dragging the bar later shows 100 minus the female value.
        if (female > 0) {
            fansProgressSeekBar.setProgress(female);
            femaleFansText.setText(female + "%");
            maleFansText.setText(male + "%");
        }
        // 显示粉丝地区分布
        List<SocialInfoBean.Fans> fans = infoBean.getFans();
        // With no region list, the label positioning below is skipped as well.
        if (fans == null) {
            return;
        }
        // 设置开始值
        if (fans.size() > 0) {
            firstAreaRatioSeekBar.setProgress(fans.get(0).getAmount());
            firstAreaNameText.setText(fans.get(0).getArea().getName());
            firstAreaFans.setAreaId(fans.get(0).getArea().getId());
        }
        if (fans.size() > 1) {
            secondAreaRatioSeekBar.setProgress(fans.get(1).getAmount());
            secondAreaNameText.setText(fans.get(1).getArea().getName());
            secondAreaFans.setAreaId(fans.get(1).getArea().getId());
        }
        if (fans.size() > 2) {
            thirdAreaRatioSeekBar.setProgress(fans.get(2).getAmount());
            thirdAreaNameText.setText(fans.get(2).getArea().getName());
            thirdAreaFans.setAreaId(fans.get(2).getArea().getId());
        }
        // 手动调用监听, 调整文字位置
        bindProgressLabel(firstAreaRatioSeekBar, firstAreaRatioSeekBar.getProgress(), firstAreaRatioText);
        // The listeners fire only when progress actually changes, so bars left at their starting
        // value would otherwise keep labels that were never positioned.
        bindProgressLabel(secondAreaRatioSeekBar, secondAreaRatioSeekBar.getProgress(), secondAreaRatioText);
        bindProgressLabel(thirdAreaRatioSeekBar, thirdAreaRatioSeekBar.getProgress(), thirdAreaRatioText);
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast("绑定成功!");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUnbindSuccess() {
        ToastUtils.showToast("解绑成功!");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showRegions(RequestRegionResponseDTO responseDTO) {
        // Stored whole for the region dialog, and as its province list for name matching in
        // openRegionPicker.
        this.regionResponse = responseDTO;
        provinces = responseDTO.getList();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        // Hides the loading dialog first, so failure messages forwarded from the repository also
        // end any pending spinner.
        hideLoading();
        ToastUtils.showToast(msg);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * 跳转到当前界面
     */
    public static void start(Activity activity, SocialInfoBean infoBean, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PageAccountActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_BEAN, infoBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 绑定进度条文字显示 */
    private void bindProgressLabel(SeekBar seekBar, int progress, TextView textView) {
        // Posting delays the update until the label's message queue runs after layout, so the seek
        // bar's measured width is no longer 0 on first display.
        textView.post(() -> updateLabelPosition(seekBar, progress, textView));
    }

    /**
     * 更新progress label的位置
     */
    private static void updateLabelPosition(SeekBar seekBar, int progress, TextView labelTextView) {
        // Maps progress as a percentage onto the track width minus the thumb inset on each side.
        // Example: progress 50, width 600 and thumb offset 20 give 0.5 × (600 − 40) = 280 px of
        // left margin.
        int offset = (int) ((float) progress / 100f * (seekBar.getMeasuredWidth() - seekBar.getThumbOffset() * 2));
        labelTextView.setText(progress + "%");
        // The cast requires the label to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) labelTextView.getLayoutParams();
        params.leftMargin = offset;
        labelTextView.setLayoutParams(params);
    }

    /** 总的男女比例 */
    private SeekBar.OnSeekBarChangeListener fansSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar value is the female share and the male share is its complement; for example,
            // 30 shows 30% female and 70% male.
            femaleFansText.setText(progress + "%");
            maleFansText.setText(100 - progress + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /** 城市1 */
    private SeekBar.OnSeekBarChangeListener firstAreaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each area listener moves only its own label; the three listeners differ only in
            // which label they update.
            bindProgressLabel(seekBar, progress, firstAreaRatioText);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };


    /** 城市2 */
    private SeekBar.OnSeekBarChangeListener secondAreaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            bindProgressLabel(seekBar, progress, secondAreaRatioText);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /** 城市3 */
    private SeekBar.OnSeekBarChangeListener thirdAreaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            bindProgressLabel(seekBar, progress, thirdAreaRatioText);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onClick(View v) {
        if (v == firstAreaNameText) {
            // The slot's current label text decides which province the picker starts at.
            openRegionPicker(firstAreaNameText.getText().toString(), REQUEST_FIRST_AREA);
        } else if (v == secondAreaNameText) {
            openRegionPicker(secondAreaNameText.getText().toString(), REQUEST_SECOND_AREA);
        } else if (v == thirdAreaNameText) {
            openRegionPicker(thirdAreaNameText.getText().toString(), REQUEST_THIRD_AREA);
        } else if (v == commitButton) {
            submit();
        }
    }

    /** 提交数据 */
    private void submit() {
        // Sends whatever the form holds. The fans number is raw text, and all three slots are
        // always included, even a slot with no area chosen, each with its bar value as the amount.
        BindAccountRequestDTO accountRequestDTO = new BindAccountRequestDTO();
        accountRequestDTO.setName("微信公众平台");
        accountRequestDTO.setSocialId(platformId);
        accountRequestDTO.setNickName(accountNameEdit.getText().toString());
        accountRequestDTO.setFansNum(fansNumEdit.getText().toString());
        int fansFemale = fansProgressSeekBar.getProgress();
        accountRequestDTO.setFansFemale(fansFemale);
        // The male share is derived, so the two shares always add up to 100; for example, female
        // 45 gives male 55.
        accountRequestDTO.setFansMale(100 - fansFemale);
        List<BindAccountRequestDTO.FansInfo> fansInfoList = new ArrayList<>();
        firstAreaFans.setAmount(firstAreaRatioSeekBar.getProgress());
        fansInfoList.add(firstAreaFans);
        secondAreaFans.setAmount(secondAreaRatioSeekBar.getProgress());
        fansInfoList.add(secondAreaFans);
        thirdAreaFans.setAmount(thirdAreaRatioSeekBar.getProgress());
        fansInfoList.add(thirdAreaFans);
        accountRequestDTO.setFans(fansInfoList);
        ((PageAccountPresenter) presenter).bindAccount(accountRequestDTO);
    }

    /**
     * 打开地区选择器
     *
     * @param currentAddress 当前的地址
     */
    private void openRegionPicker(String currentAddress, int requestCode) {
        // Checked before any dialog is opened, so a tap before regions have loaded only shows a
        // toast.
        if (regionResponse == null || provinces == null || provinces.size() <= 0) {
            ToastUtils.showToast("地区加载失败, 请退出重试");
            return;
        }

        // 地址名称是默认值时从第一个省份开始选
        if (StringUtils.isEqual(currentAddress, "选择地区")) {
            showRegionDialog(0, regionResponse, requestCode);
        } else {
            // The label is compared with each province name, and a dialog opens for each match. If
            // the label holds a name that is not in the province list, nothing opens.
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).getName().equals(currentAddress)) {
                    showRegionDialog(i, regionResponse, requestCode);
                }
            }
        }
    }

    /**
     * 展示地区选择控件
     */
    protected void showRegionDialog(int index, RequestRegionResponseDTO responseDTO, final int requestCode) {
        if (responseDTO == null) {
            return;
        }

        // The province index is passed as text, and the cast hands the dialog the full province
        // list as a raw ArrayList.
        RegionListDialog regionListDialog = RegionListDialog.newInstance(index + "", null, false, (ArrayList) responseDTO.getList());
        regionListDialog.setListener(new RegionListDialog.RegionSelectListener() {
            @Override
            public void onRegionSelected(String address, String locationId, String cityName, String cityId) {
                // The requestCode captured from openRegionPicker sends the selection to its slot:
                // the location id becomes that slot's area id and the address becomes its label.
                switch (requestCode) {
                    case REQUEST_FIRST_AREA:
                        firstAreaFans.setAreaId(locationId);
                        firstAreaNameText.setText(address);
                        break;
                    case REQUEST_SECOND_AREA:
                        secondAreaFans.setAreaId(locationId);
                        secondAreaNameText.setText(address);
                        break;
                    case REQUEST_THIRD_AREA:
                        thirdAreaFans.setAreaId(locationId);
                        thirdAreaNameText.setText(address);
                        break;
                    default:
                        break;
                }
            }
        });
        regionListDialog.showInActivity(this);
    }

    @Override
    public void onRightTextClick() {
        showUnbindDialog();
    }

    /** 显示解绑弹框 */
    private void showUnbindDialog() {
        HintTextBean hintTextBean = new HintTextBean();
        hintTextBean.setSureText("解绑");
        hintTextBean.setCancelText("取消");
        hintTextBean.setTitle("确定要解绑微信公众号码吗");
        HintDialog hintDialog = HintDialog.newInstance(hintTextBean);
        // Confirming the dialog is the only path to unbindAccount.
        hintDialog.setOnSureClickListener(() -> unbindAccount());
        hintDialog.showDialog(this);
    }

    /** 解绑 */
    private void unbindAccount() {
        BindAccountRequestDTO accountRequestDTO = new BindAccountRequestDTO();
        // Only the social id is set; nothing else from the form goes into the unbind request.
        accountRequestDTO.setSocialId(platformId);
        ((PageAccountPresenter) presenter).unbindAccount(accountRequestDTO);
    }
}
