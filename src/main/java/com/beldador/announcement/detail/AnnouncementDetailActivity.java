/*
 * Shows one announcement's detail screen: it looks up views, sets up the list adapters and the
 * ViewModel, then renders each AnnouncementDetailResponseDTO the ViewModel publishes into the
 * cover, basic info, requirement and brand sections. initData must run before initListener,
 * because initListener uses the views it found; initListener also builds the ViewModel and reads
 * the announcement id, and onResume then asks the ViewModel to load the detail. Taps flow back
 * through the ViewModel: the bottom button either applies, then opens a chat once the apply
 * succeeds, or opens a chat directly. A failed apply shows a dialog that routes to platform
 * binding. Scrolling fades in the top back and share cards, based on the measured cover height.
 */
package com.beldador.announcement.detail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beldador.announcement.detail.adapter.BrandLabelAdapter;
import com.beldador.announcement.detail.adapter.DemandFansAdapter;
import com.beldador.announcement.detail.adapter.PictureAdapter;
import com.beldador.announcement.detail.adapter.ProfessionalStyleAdapter;
import com.beldador.announcement.factory.AnnouncementProvider;
import com.beldador.annunciate.R;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.bean.Header;
import com.beldador.data.bean.HintTextBean;
import com.beldador.data.bean.PictureInfo;
import com.beldador.data.bean.ShareBean;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.response.AnnouncementDetailResponseDTO;
import com.beldador.data.response.ApplyAnnouncementResponseDTO;
import com.beldador.l_umeng.ShareDialog;
import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.util.ScreenUtils;
import com.beldador.util.StringUtils;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.dialog.HintDialog;
import com.beldador.widget.recyclerview.ConflictRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path; callers pass the announcement id as the
 * "intent_announcement_id" string extra, which loadIntentData reads.
 */
@Route(path = "/announcement/detail")
public class AnnouncementDetailActivity extends BaseViewModelActivity<AnnouncementDetailViewModel> implements View.OnClickListener, PictureAdapter.OnPictureClickListener {

    private static final String TAG = "AnnouncementDetailActivity";

    private ImageView coverImage, backImage, backImageInit;
    private CardView backCard, shareCard;
    private TextView titleView, brandNameView, createTimeView, descView, welfareView;
    private TextView genderView, platView, jobView, skillView;
    private CircleImageView headView;
    private ConflictRecyclerView picList;
    private PictureAdapter picAdapter;
    private ImageView brandIcon, shareIconInit;
    private TextView brandDescNameView, brandDescriptionView;
    private RecyclerView fansList, styleList;
    private RecyclerView brandLabelList;
    private BrandLabelAdapter advantageAdapter;
    private ProfessionalStyleAdapter styleAdapter;
    private DemandFansAdapter fansAdapter;
    private CommitButtonLayout chatButton;
    private NestedScrollView scrollView;
    private LinearLayout platLayout, jobLayout, styleLayout, skillLayout;
    private RelativeLayout brandLayout;
    private ImageView shareIcon;

    /**
     * Filled in after layout by the runnables posted in initListener; coverHeight stays 0 until
     * then, and the scroll listener does nothing while it is 0.
     */
    private int coverHeight, shareHeight;
    /**
     * Built up by bindDetail and bindPictures and handed to the share dialog; until a detail
     * arrives it holds only what a new ShareBean starts with.
     */
    private ShareBean shareBean = new ShareBean();

    private String userId, announcementId, letterUserId;
    /**
     * Holds the last currentStatus accepted by updateCommitButton for onCommitClick to switch on;
     * the status 3 path does not update it.
     */
    private int commitStatus;

    @Override
    public void initView() {
        // Full screen is set before the layout is inflated; setTopMargin later moves the top cards
        // down by the status bar height.
        ScreenUtils.setFullScreen(this);
        setContentView(R.layout.activity_anno_detail);
    }

    @Override
    public void initData() {
        //封面区
        coverImage = findViewById(R.id.activity_anno_detail_cover);
        backCard = findViewById(R.id.activity_anno_detail_back);
        backImage = findViewById(R.id.iv_back_image);
        backImageInit = findViewById(R.id.iv_back_image_init);
        shareCard = findViewById(R.id.activity_anno_detail_share);
        //基础信息区
        titleView = findViewById(R.id.activity_anno_detail_title);
        headView = findViewById(R.id.activity_anno_detail_head);
        brandNameView = findViewById(R.id.activity_anno_detail_brand_name);
        createTimeView = findViewById(R.id.activity_anno_detail_create_time);
        descView = findViewById(R.id.activity_anno_detail_desc);
        welfareView = findViewById(R.id.activity_anno_detail_welfare);
        //用户要求区
        genderView = findViewById(R.id.item_demand_gender);
        platView = findViewById(R.id.item_demand_plat);
        jobView = findViewById(R.id.item_demand_job);
        skillView = findViewById(R.id.item_demand_skill);
        picList = findViewById(R.id.activity_anno_detail_pic_list);
        //品牌信息区
        brandIcon = findViewById(R.id.activity_anno_detail_brand_icon);
        brandDescNameView = findViewById(R.id.activity_anno_detail_brand_desc_name);
        brandLabelList = findViewById(R.id.activity_anno_detail_brand_label);
        brandDescriptionView = findViewById(R.id.activity_anno_detail_brand_description);
        //底部聊聊
        chatButton = findViewById(R.id.activity_anno_detail_chat);
        //滚动控制区
        scrollView = findViewById(R.id.activity_anno_detail_scroll_view);

        //分享图标
        shareIcon = findViewById(R.id.activity_anno_detail_share_iv);
        shareIconInit = findViewById(R.id.activity_anno_detail_share_iv_init);

        styleList = findViewById(R.id.item_style_list);
        fansList = findViewById(R.id.item_fans_list);

        platLayout = findViewById(R.id.item_demand_plat_layout);
        jobLayout = findViewById(R.id.item_demand_job_layout);
        styleLayout = findViewById(R.id.item_demand_style_layout);
        skillLayout = findViewById(R.id.item_demand_skill_layout);

        brandLayout = findViewById(R.id.activity_anno_detail_brand_layout);

    }

    @Override
    public void initListener() {
        // mutate() gives this view its own copy of the background drawable state, so the alpha
        // change does not affect other views that share the drawable. The back card starts fully
        // transparent, and the scroll listener raises its alpha.
        backImage.getBackground().mutate().setAlpha(255);
        backCard.setAlpha(0);

        // The factory injects the repository from AnnouncementProvider; ViewModelProviders keeps
        // the same instance for this activity across configuration changes.
        viewModel = ViewModelProviders.of(this, new AnnouncementDetailViewModel.ViewModelFactory(AnnouncementProvider.announcementDetail())).get(AnnouncementDetailViewModel.class);

        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // Both floating cards sit the status bar height plus 10 dp from the top.
        setTopMargin(backCard, statusBarHeight);
        setTopMargin(shareCard, statusBarHeight);

        // Heights are read in posted runnables because measured sizes are only valid after the
        // view has been laid out; reading them here directly would give 0.
        coverImage.post(() -> updateCoverHeight());
        shareCard.post(() -> updateShareHeight());

        initPicList();
        initAdvantageList();
        // Must happen before onResume, which passes announcementId to viewModel.loadDetail.
        loadIntentData();
        initStyleList();
        initFansList();
    }

    private void updateCoverHeight() {
        coverHeight = coverImage.getMeasuredHeight();
    }

    private void updateShareHeight() {
        shareHeight = shareCard.getMeasuredHeight();
    }

    private void setTopMargin(View view, int topHeight) {
        // The cast requires the view's parent to be a ConstraintLayout; any other parent would
        // throw ClassCastException. Setting the params back makes the view lay out again with the
        // new margin.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topHeight + ScreenUtils.dpToPx(10.0F);
        view.setLayoutParams(layoutParams);
    }

    private void loadIntentData() {
        // Null when the extra is absent; the value goes unchecked into loadDetail and
        // applyAnnouncement.
        announcementId = getIntent().getStringExtra("intent_announcement_id");
    }

    private void initPicList() {
        picAdapter = new PictureAdapter(this);
        picList.setAdapter(picAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picList.setLayoutManager(layoutManager);
        // A fixed size and disabled nested scrolling leave vertical scrolling to the outer
        // NestedScrollView, while this list scrolls sideways.
        picList.setHasFixedSize(true);
        picList.setNestedScrollingEnabled(false);
    }

    private void initAdvantageList() {
        advantageAdapter = new BrandLabelAdapter(this);
        brandLabelList.setAdapter(advantageAdapter);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        // NOWRAP keeps every brand label on one row, and STRETCH sizes each label to the row's
        // height.
        flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        brandLabelList.setLayoutManager(flexboxLayoutManager);
        brandLabelList.setHasFixedSize(true);
        brandLabelList.setNestedScrollingEnabled(false);
    }

    private void initStyleList() {
        styleAdapter = new ProfessionalStyleAdapter(this);
        styleList.setAdapter(styleAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        styleList.setLayoutManager(layoutManager);
        styleList.setHasFixedSize(true);
        styleList.setNestedScrollingEnabled(false);

    }

    private void initFansList() {
        fansAdapter = new DemandFansAdapter(this);
        fansList.setAdapter(fansAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // This is the only vertical list; with nested scrolling off, a drag over it moves the
        // whole page instead of the list.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fansList.setLayoutManager(layoutManager);
        fansList.setHasFixedSize(true);
        fansList.setNestedScrollingEnabled(false);
    }

    @Override
    public void loadData() {
        backCard.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        shareCard.setOnClickListener(this);

        // The activity itself receives picture taps through onPictureClick.
        picAdapter.setListener(this);

        scrollView.setOnScrollChangeListener(scrollListener);

        // The observers are bound to this activity's lifecycle, so they get values only while it
        // is started and are dropped when it is destroyed.
        viewModel.getDetailData().observe(this, detailObserver);
        viewModel.getApplyResultData().observe(this, applyResultObserver);
        viewModel.getChatData().observe(this, chatObserver);
        viewModel.getApplyErrorData().observe(this, applyErrorObserver);

    }

    // Fades in the top bar cards once the scroll passes half of the cover height
    private NestedScrollView.OnScrollChangeListener scrollListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

        // Until the posted measurement has run, coverHeight is 0 and the division below would
        // divide by zero.
        if (coverHeight <= 0) {
            return;
        }

        float halfCoverHeight = coverHeight / 2f;
        // Maps scrollY linearly onto the lower half of the cover: with coverHeight 600, scrollY
        // 300 gives 0, scrollY 450 gives 0.5, and scrollY 600 or more gives 1 after the clamps
        // below.
        float scroll = (scrollY - halfCoverHeight) / (coverHeight - halfCoverHeight);
        if (scroll < 0) {
            scroll = 0;
        }

        if (scroll > 1) {
            scroll = 1;
        }

        backCard.setAlpha(scroll);
        shareCard.setAlpha(scroll);
        // The initial back and share icons hide once the cards pass 0.4 opacity. For example,
        // scrollY 421 on a 600 px cover gives (421 - 300) / 300 = 0.403, so both icons are GONE.
        backImageInit.setVisibility(scroll > 0.4 ? View.GONE : View.VISIBLE);
        shareIconInit.setVisibility(scroll > 0.4 ? View.GONE : View.VISIBLE);

    };

    /**
     * Every emitted detail, including each reload from onResume, is rebound in full by bindDetail.
     */
    private Observer<AnnouncementDetailResponseDTO> detailObserver = dto -> onDetailLoaded(dto);

    private void onDetailLoaded(AnnouncementDetailResponseDTO detailDTO) {
        bindDetail(detailDTO);
    }

    private Observer<Boolean> applyResultObserver = aBoolean -> onApplied(aBoolean);

    private void onApplied(Boolean aBoolean) {
        // The ViewModel's apply flow only ever posts true. The chat partner is letterUserId when
        // it is non-empty, otherwise the announcement's userId, and the resulting session arrives
        // through chatObserver.
        if (aBoolean) {
            viewModel.obtainChat(StringUtils.isEmpty(letterUserId) ? userId : letterUserId);
        }
    }

    private Observer<ChatDetailBean> chatObserver = chatDetailBean -> onChatReady(chatDetailBean);

    private void onChatReady(ChatDetailBean chatDetailBean) {
        // Without a byUser there is no id or name to open a chat with, so nothing happens.
        if (chatDetailBean == null || chatDetailBean.getByUser() == null) {
            return;
        }

        startChat(chatDetailBean.getByUser().getId(), chatDetailBean.getByUser().getName());
    }

    private Observer<ApplyAnnouncementResponseDTO> applyErrorObserver = response -> onApplyError(response);

    private void onApplyError(ApplyAnnouncementResponseDTO applyAnnouncementResponseDTO) {
        showApplyError(applyAnnouncementResponseDTO);
    }

    private void showApplyError(ApplyAnnouncementResponseDTO applyAnnouncementResponseDTO) {
        // The ViewModel posts to this stream only for apply result code 3. The dialog body shows
        // the response's msg.
        if (applyAnnouncementResponseDTO == null) {
            return;
        }

        HintTextBean hintTextBean = new HintTextBean();
        hintTextBean.setTitle("报名失败");
        hintTextBean.setContent(applyAnnouncementResponseDTO.getMsg());
        hintTextBean.setCancelText("再想想");
        hintTextBean.setSureText("去绑定");

        HintDialog hintDialog = HintDialog.newInstance(hintTextBean);
        // Confirming the dialog navigates to the platform-binding page.
        hintDialog.setOnSureClickListener(() -> bindPlat());
        hintDialog.showDialog(this);
    }

    private static void bindPlat() {
        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build("/userInfo/bindPlat").greenChannel().navigation();
    }

    private void bindDetail(AnnouncementDetailResponseDTO detailDTO) {
        // A null detail leaves every view as it was.
        if (detailDTO == null) {
            return;
        }

        // The share title and URL come straight from the detail; the share picture is added by
        // bindPictures from the first picture.
        shareBean.setTitle(detailDTO.getTitle());
        shareBean.setUrl(detailDTO.getShareUrl());
        // Kept for choosing the chat target in onApplied and onCommitClick.
        userId = detailDTO.getUserId();
        letterUserId = detailDTO.getLetterUserId();

        //图片列表
        bindPictures(detailDTO.getPicList());
        //发布者头像和品牌头像
        bindHeader(detailDTO.getHead());
        //底部状态按钮
        updateCommitButton(detailDTO.getStatus(), detailDTO.getCurrentStatus());

        //专业
        styleAdapter.setItems(detailDTO.getProfessional());
        //账号种类
        fansAdapter.setItems(detailDTO.getPlatform());

        //基本信息区
        titleView.setText(detailDTO.getTitle());
        brandNameView.setText(detailDTO.getBrandName());
        createTimeView.setText(detailDTO.getStatusChangeTime());
        descView.setText(detailDTO.getContent());
        welfareView.setText(detailDTO.getWelfare());

        //用户要求
        genderView.setText(detailDTO.getBloggerGender() == 1 ? "男" : "女");
        // Each list helper shows or hides its whole row depending on whether its list is non-null
        // and non-empty.
        bindPlatList(detailDTO.getPlatform());
        bindJobList(detailDTO.getProfessional());
        bindSkillList(detailDTO.getSkills());
        // The same picture list drives the horizontal list, whose taps come back through
        // onPictureClick.
        picAdapter.setItems(detailDTO.getPicList());

        //品牌介绍
        advantageAdapter.setItems(detailDTO.getAdvantages());
        // brandLayout is shown only when advantages is non-null and non-empty; the brand name and
        // description views below are filled either way.
        boolean hasAdvantages = !(detailDTO.getAdvantages() == null || detailDTO.getAdvantages().size() <= 0);
        brandLayout.setVisibility(hasAdvantages ? View.VISIBLE : View.GONE);
        brandDescNameView.setText(detailDTO.getBrandName());
        brandDescriptionView.setText(detailDTO.getBrandDescription());
    }

    private void bindPictures(List<PictureInfo> pictureList) {

        // A null or empty list leaves the cover image and the share picture unchanged.
        if (pictureList == null || pictureList.size() <= 0) {
            return;
        }

        // Only the first picture becomes the cover, center-cropped with a cross-fade; the full
        // list goes to picAdapter in bindDetail.
        ImageLoader.with(this).load(pictureList.get(0).getUrl()).centerCrop().transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(coverImage);
        shareBean.setPicUrl(pictureList.get(0).getUrl());
    }

    private void updateCommitButton(int status, int currentStatus) {

        // Status 3 shows the ended label, disables the button and uses the tip color; commitStatus
        // is not updated on this path.
        if (status == 3) {
            chatButton.setCommitText("已结束");
            chatButton.setEnabled(false);
            chatButton.setBackground(R.color.tip_color);
        } else {
            commitStatus = currentStatus;
            chatButton.setEnabled(true);
            chatButton.setBackground(R.color.commit_btn_color);

            // Only -1 (continue chatting) and 1 (apply now) set a label, matching the two cases
            // onCommitClick acts on. Any other value keeps the previous text, and a tap does
            // nothing.
            switch (currentStatus) {
                case -1:
                    chatButton.setCommitText("继续沟通");
                    break;
                case 1:
                    chatButton.setCommitText("立即报名");
                    break;
            }
        }
    }

    private void bindHeader(Header head) {
        if (head == null) {
            return;
        }
        // The same header URL feeds both images: the round head view loads it with no animation or
        // transformation, and the brand icon uses roundedCorners(2) with a center crop.
        ImageLoader.with(this).load(head.getUrl()).dontAnimate().dontTransform().into(headView);
        ImageLoader.with(this).load(head.getUrl()).roundedCorners(2).centerCrop().into(brandIcon);
    }

    private void bindPlatList(List<AnnouncementDetailResponseDTO.Plat> platList) {
        boolean showPlatList = platList != null && platList.size() > 0;
        platLayout.setVisibility(showPlatList ? View.VISIBLE : View.GONE);

        // Joins names with a full-width comma; for example, names A, B and C become "A，B，C". A
        // null or empty list hides the row and leaves the old text.
        if (showPlatList && platList != null && platList.size() > 0) {

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < platList.size(); i++) {
                stringBuilder.append(platList.get(i).getName());
                if (i != platList.size() - 1) {
                    stringBuilder.append("，");
                }
            }

            platView.setText(stringBuilder.toString());
        }
    }

    private void bindJobList(List<AnnouncementDetailResponseDTO.Professional> professionalList) {
        boolean showJobList = professionalList != null && professionalList.size() > 0;
        jobLayout.setVisibility(showJobList ? View.VISIBLE : View.GONE);
        boolean showStyleList = false;

        // When professionalList is null or empty this block is skipped, so styleLayout keeps
        // whatever visibility it had.
        if (showJobList) {

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < professionalList.size(); i++) {
                stringBuilder.append(professionalList.get(i).getName());
                if (i != professionalList.size() - 1) {
                    stringBuilder.append("，");
                }

                // styleLayout becomes visible if any professional has a non-empty child list; with
                // two items where only the second has children, it is still shown.
                showStyleList |= professionalList.get(i).getChildList() != null && professionalList.get(i).getChildList().size() > 0;
            }

            jobView.setText(stringBuilder.toString());
            styleLayout.setVisibility(showStyleList ? View.VISIBLE : View.GONE);
        }
    }

    private void bindSkillList(List<SkillLabel> list) {
        boolean showSkillList = list != null && list.size() > 0;
        // Uses the same comma join as bindPlatList; the row is hidden when the list is null or
        // empty.
        skillLayout.setVisibility(showSkillList ? View.VISIBLE : View.GONE);

        if (showSkillList) {

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(list.get(i).getName());
                if (i != list.size() - 1) {
                    stringBuilder.append("，");
                }
            }

            skillView.setText(stringBuilder.toString());
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields found in initData.
        if (view == backCard) {
            finish();
        } else if (view == chatButton) {
            onCommitClick();
        } else if (view == shareCard) {
            onShareClick();
        }
    }

    private void onCommitClick() {

        // commitStatus starts at 0 and matches no case until updateCommitButton stores -1 or 1
        // from a loaded detail.
        switch (commitStatus) {
            case -1://继续沟通
                viewModel.obtainChat(StringUtils.isEmpty(letterUserId) ? userId : letterUserId);
                break;
            case 1://立即报名
                // A successful apply does not open the chat here; the result comes back through
                // applyResultObserver into onApplied.
                viewModel.applyAnnouncement(announcementId);
                break;
        }
    }

    private void startChat(String userId, String userName) {
        // Opens the chat screen with the other user's id and name taken from the ChatDetailBean.
        ARouter.getInstance().build("/message/chat")
                .withString("intent_by_user_id", userId)
                .withString("intent_by_user_name", userName)
                .greenChannel().navigation();
    }

    private void onShareClick() {
        // Shares whatever shareBean holds at tap time, so before the detail loads it holds only
        // the ShareBean defaults.
        ShareDialog.newInstance(shareBean, false).showIn(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from chat, binding or the preview refreshes the
        // status button and the content.
        viewModel.loadDetail(announcementId);
    }

    @Override
    public void onPictureClick(View view, int position) {
        ARouter.getInstance().build("/announcementpreview/list")
                .withParcelableArrayList("intent_picture", (ArrayList<? extends Parcelable>) picAdapter.getItems())
                .withInt("intent_picture_index", position)
                .greenChannel().navigation(this);
    }
}
