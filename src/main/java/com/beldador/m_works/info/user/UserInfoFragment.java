/*
 * Shows a user profile in a single RecyclerView. The header holds the cover, avatar, name, job,
 * custom labels, skills, address and gender. The middle rows are social accounts from
 * PlatformAdapter, and the footer holds body measurements. The "intent_user_id" argument decides
 * the mode: an empty id means the viewer's own profile, anything else means another user's. In
 * self mode the fragment observes several separate LiveData streams from UserInfoViewModel and
 * re-requests data on every resume. In the other mode it observes one UserInfo stream, which is
 * filled once by loadOtherUserInfo. initListener depends on views found in initView. Inside it,
 * loadOwnerState must run before bindViewModel and setupContentList, because both read isSelf. A
 * scroll listener fades the top buttons in as the cover scrolls away.
 */
package com.beldador.m_works.info.user;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beldador.common.base.architecture.BaseViewModelFragment;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.Area;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.Header;
import com.beldador.data.bean.HintTextBean;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.Share;
import com.beldador.data.bean.ShareBean;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.StyleLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.bean.Works;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.l_umeng.ShareDialog;
import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.loadimg.load.module.transform.BlurTransformation;
import com.beldador.m_works.R;
import com.beldador.m_works.dialog.WorkEditDialog;
import com.beldador.m_works.info.user.adapter.LabelAdapter;
import com.beldador.m_works.info.user.adapter.PlatformAdapter;
import com.beldador.m_works.info.user.profile.UserInfoRepositoryImpl;
import com.beldador.m_works.presenter.PresenterFactory;
import com.beldador.provider.RouterNavigator;
import com.beldador.util.APPUtils;
import com.beldador.util.ScreenUtils;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.dialog.HintDialog;
import com.beldador.widget.recyclerview.ConflictRecyclerView;
import com.beldador.widget.recyclerview.wrapper.HeaderFooterAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/works/fragment/userInfo/list")
public class UserInfoFragment extends BaseViewModelFragment<UserInfoViewModel> implements View.OnClickListener {

    private static final String TAG = "UserInfoFragment";

    /****************** ui components ****************/
    private View headView;
    /**
     * This and the following header views live in headView, not in the root layout, so they scroll
     * with the list.
     */
    private CircleImageView headImage;
    private ImageView coverImage;
    private TextView nameText;
    private TextView identifyText; //职业信息
    private RecyclerView labelList; //自定义信息
    private TextView skillText; //技能
    private TextView addressText;
    private ImageView genderImage;

    private TextView addButton;
    private TextView skillTipText;// 技能为空的提示
    private TextView platTipText; // 平台为空的提示

    /**
     * Inflated on its own and added as the list footer. bindAppearance shows or hides each
     * measurement row inside it.
     */
    private View footView; //尺寸视图
    private TextView manageText; //尺寸信息管理
    private TextView statureTipText;//尺寸信息为空提示
    private LinearLayout heightLayout;
    private TextView heightText;
    private LinearLayout weightLayout;
    private TextView weightText;
    private LinearLayout hairLayout;
    private TextView hairText;
    private LinearLayout chestLayout;
    private TextView chestText;
    private LinearLayout waistlineLayout;
    private TextView waistlineText;
    private LinearLayout hiplineLayout;
    private TextView hiplineText;
    private LinearLayout shoeLayout;
    private TextView shoeText;
    private LinearLayout pantsLayout;
    private TextView pantsText;

    /**
     * The back button, shown only when viewing another user.
     */
    private RelativeLayout backLayout;

    private RelativeLayout shareLayout;
    private RelativeLayout settingsLayout;

    /**
     * Visible only while the needs-completion stream reports true, and only in self mode.
     */
    private ImageView pointImage; // 是否需要完善提示

    private LabelAdapter labelAdapter;
    private ConflictRecyclerView contentList;
    /**
     * Wraps the PlatformAdapter. Calling setData on it replaces the social-account rows between
     * the header and the footer.
     */
    private HeaderFooterAdapter infoAdapter;

    /****************** data ****************/
    private int coverHeight; //顶部背景整体高度
    /**
     * Comes from the fragment arguments in loadOwnerState. An empty value puts the fragment in
     * self mode.
     */
    private String userId;  //用户id
    /**
     * Defaults to true, but loadOwnerState overwrites it before any observer, adapter or click
     * listener reads it.
     */
    private boolean isSelf = true; //判断浏览的是否自己的个人资料

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void initView(View rootView) {
        // Inflated with a null parent, so the layout_ attributes of the header's root element are
        // not applied. The RecyclerView supplies its own layout params when the header is
        // attached.
        headView = LayoutInflater.from(activity).inflate(R.layout.head_user_info, null);
        headImage = headView.findViewById(R.id.fragment_user_info_head);
        coverImage = headView.findViewById(R.id.fragment_user_info_cover);
        nameText = headView.findViewById(R.id.fragment_user_info_name);
        identifyText = headView.findViewById(R.id.fragment_user_info_identify);
        labelList = headView.findViewById(R.id.fragment_user_info_custom_label_list);
        skillText = headView.findViewById(R.id.fragment_user_info_skill);
        addressText = headView.findViewById(R.id.fragment_user_info_address);
        genderImage = headView.findViewById(R.id.fragment_user_info_gender);
        addButton = headView.findViewById(R.id.fragment_user_info_add_btn); //绑定新平台
        skillTipText = headView.findViewById(R.id.fragment_user_info_skill_tip); //技能为空的提示
        platTipText = headView.findViewById(R.id.fragment_user_info_plat_tip); //平台为空的提示

        footView = LayoutInflater.from(activity).inflate(R.layout.foot_user_info, null);
        manageText = footView.findViewById(R.id.item_stature_manage); //尺寸管理
        statureTipText = footView.findViewById(R.id.item_stature_tip);
        heightLayout = footView.findViewById(R.id.item_stature_height_layout);
        heightText = footView.findViewById(R.id.item_stature_height);
        weightLayout = footView.findViewById(R.id.item_stature_weight_layout);
        weightText = footView.findViewById(R.id.item_stature_weight);
        hairLayout = footView.findViewById(R.id.item_stature_hair_layout);
        hairText = footView.findViewById(R.id.item_stature_hair);
        chestLayout = footView.findViewById(R.id.item_stature_chest_layout);
        chestText = footView.findViewById(R.id.item_stature_chest);
        waistlineLayout = footView.findViewById(R.id.item_stature_waistline_layout);
        waistlineText = footView.findViewById(R.id.item_stature_waistline);
        hiplineLayout = footView.findViewById(R.id.item_stature_hipline_layout);
        hiplineText = footView.findViewById(R.id.item_stature_hipline);
        shoeLayout = footView.findViewById(R.id.item_stature_shoe_layout);
        shoeText = footView.findViewById(R.id.item_stature_shoe);
        pantsLayout = footView.findViewById(R.id.item_stature_pants_layout);
        pantsText = footView.findViewById(R.id.item_stature_pants);

        // These views belong to the root layout and float above the list, which is why the scroll
        // listener can fade them independently of the header.
        settingsLayout = rootView.findViewById(R.id.fragment_user_info_settings); //设置个人资料
        shareLayout = rootView.findViewById(R.id.fragment_user_info_share); //分享个人资料
        pointImage = rootView.findViewById(R.id.fragment_user_info_point); //完善资料提示
        backLayout = rootView.findViewById(R.id.fragment_user_info_back); //返回
        contentList = rootView.findViewById(R.id.list_view);
    }

    /**
     * 设置视图的顶部外边距
     */
    private void setViewTopMargin(View view, int margin){
        // The cast requires the view's parent to be a ConstraintLayout; any other parent type
        // throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = margin;
        // Assigning the params back is what requests a new layout; changing the margin field alone
        // would not move the view.
        view.setLayoutParams(layoutParams);//通过父布局对象来重新设置view属性
    }

    @Override
    public void initListener() {
        // The activity runs full screen, so the share, settings and back buttons are pushed below
        // the status bar to stay tappable.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        setViewTopMargin(shareLayout, statusBarHeight);
        setViewTopMargin(settingsLayout, statusBarHeight);
        setViewTopMargin(backLayout, statusBarHeight);

        // post runs after the layout pass, so getMeasuredHeight returns the real size. Until then
        // coverHeight is 0 and the scroll listener does nothing.
        coverImage.post(() -> measureCoverHeight());

        UserInfoRepositoryImpl repository = PresenterFactory.createUserInfoRepository();
        UserInfoViewModel.ViewModelFactory factory = new UserInfoViewModel.ViewModelFactory(repository);
        // Scoped to this fragment. The factory is only used when no instance exists yet, so a
        // retained ViewModel keeps the repository it was first built with.
        viewModel = ViewModelProviders.of(this, factory).get(UserInfoViewModel.class);

        // Must come first: bindViewModel, setupContentList and the check below all depend on
        // isSelf and userId set here.
        loadOwnerState();
        bindViewModel();
        setupContentList();
        setupLabelList();

        // Another user's data is requested once here. Self data is requested in onResume through
        // refreshData instead.
        if(!isSelf) {
            viewModel.loadOtherUserInfo(userId);
        }
    }

    /**
     * 测量顶部背景区域高度
     */
    private void measureCoverHeight(){
        coverHeight = coverImage.getMeasuredHeight();
    }

    /**
     * 判断浏览的是自己还是别人
     */
    private void loadOwnerState(){
        // Requires the fragment to have arguments, as the ARouter build in UserInfoActivity
        // provides.
        userId = getArguments().getString("intent_user_id");
        // An empty id means the viewer is looking at their own profile.
        isSelf = StringUtils.isEmpty(userId);

        // Self mode shows share, settings and the add-platform button. The other mode shows only
        // the back button.
        shareLayout.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        settingsLayout.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        addButton.setVisibility(isSelf?View.VISIBLE:View.GONE);
        backLayout.setVisibility(!isSelf? View.VISIBLE:View.GONE);
    }

    /*******************************UI 初始化******************************/

    /**
     * 初始化内容列表
     */
    private void setupContentList() {
        PlatformAdapter platformAdapter = new PlatformAdapter(activity);
        // The listener turns row actions into the add-work dialog, navigation to the works
        // manager, or a clipboard copy.
        platformAdapter.setListener(actionListener);
        //只有自己的资料可以绑定、编辑
        platformAdapter.setEditable(isSelf);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentList.setLayoutManager(layoutManager);
        // Header and footer wrap the social account rows, which are filled later through setData.
        infoAdapter = new HeaderFooterAdapter(platformAdapter,activity);
        contentList.setAdapter(infoAdapter);
        // Keeps the list from taking focus by itself.
        contentList.setFocusable(false);
        contentList.setFocusableInTouchMode(false);
        // The header is added before the footer, so the account rows always sit between them.
        infoAdapter.addHeaderView(headView);
        infoAdapter.addFooterView(footView);
    }

    /**
     * 初始化自定义标签列表
     */
    private void setupLabelList() {
        labelAdapter = new LabelAdapter(activity);
        labelList.setAdapter(labelAdapter);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        //主轴为水平方向，起点在左端
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //按正常方向换行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        labelList.setLayoutManager(flexboxLayoutManager);
        labelList.setHasFixedSize(true);
        // Nested scrolling is off so the label list inside the header scrolls with the outer list
        // instead of on its own.
        labelList.setNestedScrollingEnabled(false);
    }

    /**
     * 绑定 viewModel
     */
    private void bindViewModel() {
        // The fade listener is attached in both modes; only the buttons it fades differ.
        contentList.addOnScrollListener(scrollListener);
        //不是自己
        if (!isSelf) {
            //添加观察者
            viewModel.getUserInfoData().observe(this, otherUserObserver);
            //设置点击事件
            backLayout.setOnClickListener(this);
            //退出
            return;
        }

        //设置观察者
        viewModel.getUserInfoLiveData().observe(this, selfUserObserver);
        // In self mode each header part has its own stream: job text, account rows, skill text,
        // custom labels and measurements. The UserInfo observer fills only name, address, gender
        // and images.
        viewModel.getJobLabelsLiveData().observe(this, jobObserver);
        viewModel.getSocialAccountsLiveData().observe(this, socialObserver);

        viewModel.getSkillLiveData().observe(this, skillObserver);
        viewModel.getCustomLabelsLiveData().observe(this, labelObserver);
        viewModel.getAppearanceLiveData().observe(this, appearanceObserver);
        //完善资料提示
        viewModel.getNeedsCompletionLiveData().observe(this, pointObserver);

        //设置点击事件
        shareLayout.setOnClickListener(this);
        // manageText gets its click listener inside bindAppearance instead.
        settingsLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /*******************************ui 绑定******************************/

    //操作回调
    private PlatformAdapter.PlatformListener actionListener = new PlatformAdapter.PlatformListener() {
        @Override
        public void addWork(int id) {
            // The id passed in is the social account id of the row, which becomes the new work's
            // account.
            showWorkEditDialog(id);
        }

        @Override
        public void manage(String platName,int platId) {
            ARouter.getInstance().build("/works/worksManager")
                    .withString("intent_plat_name", platName)
                    .withInt("intent_plat_id", platId)
                    .greenChannel()
                    .navigation();
        }

        @Override
        public void openOfficialAccount(String text) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the given text to the clipboard, then asks whether to open the messaging app.
            clipboardManager.setText(text);
            showCopySuccessDialog();
        }
    };

    //监听滑动
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Running total of vertical scroll since the listener was attached. It is used as the
        // list's distance from the top.
        int scrollY = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollY += dy;
            // Skips the fade until measureCoverHeight has stored a positive height.
            if (coverHeight <= 0) return;
            //根据滑动距离计算顶部按钮的透明度
            float halfHeight = coverHeight / 2.0F;
            // The fade starts once half the cover has scrolled past and reaches full when the
            // cover's bottom meets the status bar. For example, with coverHeight 600 and a status
            // bar of 60, halfHeight is 300 and the divisor is 240. At scrollY 300 the alpha is 0,
            // at 420 it is 0.5, and from 540 on it is 1.
            final float f = (scrollY - halfHeight) / (coverHeight - halfHeight - ScreenUtils.getStatusBarHeight(activity));
            // Alpha is clamped to the range 0 to 1 before being applied.
            float alpha = f < 0 ? 0f : f;
            if (alpha > 1f) {
                alpha = 1f;
            }
            // Only the buttons made visible by loadOwnerState are faded.
            if (isSelf) {
                shareLayout.setAlpha(alpha);
                settingsLayout.setAlpha(alpha);
            } else {
                backLayout.setAlpha(alpha);
            }
        }
    };

    private void showCopySuccessDialog(){
        HintTextBean hintText = new HintTextBean();
        hintText.setCancelText("取消");
        hintText.setSureText("前往");
        hintText.setTitle("复制公众号名称");
        hintText.setContent("已成功复制公众号名称\n前往微信搜索");

        HintDialog hintDialog = HintDialog.newInstance(hintText);
        // Confirming the dialog launches the app by its package name through APPUtils.
        hintDialog.setOnSureClickListener(() -> openWeChat());
        hintDialog.showDialog(activity);
    }

    //进入微信
    private void openWeChat() {
        APPUtils.launchApp(activity, "com.tencent.mm");
    }

    /**
     * 展示编辑作品对话框
     *
     * @param platId 社交账号id
     */
    private void showWorkEditDialog(int platId) {
        // The new work carries only the account id; the dialog collects the rest. Its commit
        // callback hands the finished Works to saveWork.
        Works works = new Works();
        works.setSocialAccountId(platId);
        WorkEditDialog workEditDialog = WorkEditDialog.newInstance(works);
        workEditDialog.setOnCommitListener(data -> saveWork(data));
        workEditDialog.showDialog(activity);
    }

    //提交作品
    private void saveWork(Works works) {
        // The ViewModel ignores null, shows loading, and reports failures through its toast
        // stream.
        viewModel.saveWork(works);
    }


    //*******************************数据绑定******************************//

    public Observer<String> jobObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            bindIdentify(s);
        }
    };

    private Observer<List<String>> labelObserver = new Observer<List<String>>() {
        @Override
        public void onChanged(@Nullable List<String> labels) {
            bindLabels(labels);
        }
    };

    private Observer<List<SocialAccountBean>> socialObserver = new Observer<List<SocialAccountBean>>() {
        @Override
        public void onChanged(@Nullable List<SocialAccountBean> socialAccountBeans) {
            bindSocialAccounts(socialAccountBeans);
        }
    };

    private Observer<String> skillObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String skillLabels) {
            bindSkill(skillLabels);
        }
    };

    /**
     * Goes through refreshAppearance to bindAppearance, which also sets up the manage button.
     */
    private Observer<Appearance> appearanceObserver = this::refreshAppearance;
    private Observer<Boolean> pointObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            bindPoint(aBoolean);
        }
    };

    private void bindIdentify(@Nullable String jobData) {
        // Receives the job names already joined by the repository in self mode.
        identifyText.setText(jobData);
    }

    private void bindLabels(@Nullable List<String> labels) {
        // Replaces every label with the given list.
        labelAdapter.setItems(labels);
    }

    private void bindSocialAccounts(@Nullable List<SocialAccountBean> socialAccounts) {
        // Replaces the account rows between the header and the footer.
        infoAdapter.setData(socialAccounts);
    }

    private void bindSkill(@Nullable String data) {
        skillText.setText(data);
    }

    private void bindPoint(@Nullable Boolean isShow) {
        // Expects a non-null value, since the Boolean is unboxed for the check.
        pointImage.setVisibility(isShow?View.VISIBLE: View.GONE);
    }

    /**
     * 浏览别人用户信息的观察者
     */
    private Observer<UserInfo> otherUserObserver = new Observer<UserInfo>() {
        @Override
        public void onChanged(@Nullable UserInfo userInfo) {
            handleUserInfo(userInfo);
        }

        private void handleUserInfo(@Nullable UserInfo userInfo) {
            bindUserInfo(userInfo);

            // Merges the three label kinds into one list, in the order personal tags, figures,
            // styles. A null or empty source list adds nothing.
            List<String> labels = new ArrayList<>();
            if(userInfo.getPersonalTagList()!=null&&userInfo.getPersonalTagList().size()>0){
                for (PersonalTagLabel bean : userInfo.getPersonalTagList()) {
                    labels.add(bean.getName());
                }
            }
            if(userInfo.getFigureList()!=null&&userInfo.getFigureList().size()>0){
                for (FigureLabel bean : userInfo.getFigureList()) {
                    labels.add(bean.getName());
                }
            }
            if(userInfo.getStyleList()!=null&&userInfo.getStyleList().size()>0){
                for (StyleLabel bean : userInfo.getStyleList()) {
                    labels.add(bean.getName());
                }
            }
            labelAdapter.setItems(labels);

            List<SocialAccountBean> accountBeanList = userInfo.getSocialAccountList();
            infoAdapter.setData(userInfo.getSocialAccountList());
            // The "no platform" hint shows when the account list is null or empty.
            platTipText.setVisibility((accountBeanList!=null&&accountBeanList.size()>0)? View.GONE:View.VISIBLE);

            // Hides the manage button and shows the empty-measurement hint when no value is
            // positive.
            bindAppearance(userInfo.getAppearance());

            //职业信息
            List<JobLabel> jobLabels = userInfo.getJobList();
            if(jobLabels!=null&&jobLabels.size()>0){
                // Names are joined with a full-width comma and no trailing separator. For example,
                // two jobs "A" and "B" give "A，B". The fallback text is used when the list is
                // empty or the joined text is empty.
                StringBuilder jobBuilder = new StringBuilder();
                for(int i=0;i<jobLabels.size();i++){
                    jobBuilder.append(jobLabels.get(i).getName());
                    if(i!=jobLabels.size()-1){
                        jobBuilder.append("，");
                    }
                }
                identifyText.setText(StringUtils.isEmpty(jobBuilder.toString())?"暂未选择职业":jobBuilder.toString());
            }else{
                identifyText.setText("暂未选择职业");
            }

            //技能列表
            List<SkillLabel> skillLabels = userInfo.getSkillList();
            if(skillLabels!=null&&skillLabels.size()>0){
                // Same join as the job names. skillText is hidden if the joined text is empty.
                // skillTipText is shown only in the empty-list branch; this branch leaves it as it
                // was.
                StringBuilder skillBuilder = new StringBuilder();
                for(int i=0;i<skillLabels.size();i++){
                    skillBuilder.append(skillLabels.get(i).getName());
                    if(i!=skillLabels.size()-1){
                        skillBuilder.append("，");
                    }
                }
                skillText.setVisibility(StringUtils.isEmpty(skillBuilder.toString())?View.GONE:View.VISIBLE);
                skillText.setText(skillBuilder.toString());
            }else{
                skillText.setVisibility(View.GONE);
                skillTipText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 浏览自己用户信息的观察者
     */
    private Observer<UserInfo> selfUserObserver = userInfo -> refreshUserInfo(userInfo);

    private void refreshUserInfo(UserInfo info) {
        bindUserInfo(info);
    }

    private void refreshAppearance(Appearance appearance) {
        bindAppearance(appearance);
    }


    private void bindUserInfo(UserInfo info) {
        // A null UserInfo leaves every view unchanged.
        if (info == null) return;

        nameText.setText(info.getName());

        Area area = info.getArea();
        String address = (area == null ? "未获取地址" : area.getName());
        addressText.setText(address);

        int gender = info.getGender();
        // A gender of 1 selects the male icon; any other value, including 0, selects the female
        // icon.
        int imgRes = gender == 1 ? R.drawable.iv_user_male : R.drawable.iv_user_femal;
        genderImage.setImageResource(imgRes);

        Header header = info.getHead();
        // Without a head image, name, address and gender are still shown and both images keep
        // their previous content.
        if (header == null) return;

        // Blur strength 80 is applied only to the cover. The avatar below uses the same URL
        // without blur.
        final MultiTransformation transformation = new MultiTransformation<>(new BlurTransformation(80));

        //头像地址未变化时不重新加载
        Object oldUrl = coverImage.getTag(R.id.imageId);
        // The last loaded URL is stored as a tag on coverImage under R.id.imageId. If
        // StringUtils.isEqual reports the new URL as equal, both images are left alone, which
        // avoids reloading on every repeated emission.
        if (!StringUtils.isEqual((String) oldUrl, header.getUrl())) {
            coverImage.setTag(R.id.imageId, header.getUrl());
            ImageLoader.with(this)
                    .load(header.getUrl())
                    .apply(RequestOptions.bitmapTransform(transformation))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(coverImage);
            ImageLoader.with(this)
                    .load(header.getUrl())
                    .centerCrop()
                    .dontAnimate()
                    .into(headImage);
        }
    }

    private void bindAppearance(Appearance appearance) {
        // Set before the null check, so the manage button's visibility and click handling are
        // configured even when no measurements exist.
        manageText.setVisibility(isSelf?View.VISIBLE:View.GONE);
        manageText.setOnClickListener(this);
        if (appearance == null) return;

        // True when any numeric measurement is above zero or the hair text is non-empty.
        boolean hasOne = appearance != null && (appearance.getBust() > 0 || appearance.getHeight() > 0 || appearance.getHipline() > 0 || appearance.getPantsCode() > 0
                || appearance.getShoeSize() > 0 || appearance.getWaistline() > 0 || appearance.getWeight() > 0 || !StringUtils.isEmpty(appearance.getHair()));

        //尺码信息为空提示
        statureTipText.setVisibility((!isSelf && !hasOne)?View.VISIBLE:View.GONE);

        // Each row shows only when its value is above zero, or for hair when the text is
        // non-empty. Texts are still set for hidden rows. For example, height 170 shows as "170cm"
        // and shoe size 38 as "38码".
        heightLayout.setVisibility(appearance.getHeight() > 0 ? View.VISIBLE:View.GONE);
        heightText.setText(appearance.getHeight() + "cm");
        weightLayout.setVisibility(appearance.getWeight() > 0 ? View.VISIBLE:View.GONE);
        weightText.setText(appearance.getWeight() + "kg");
        hairLayout.setVisibility(StringUtils.isEmpty(appearance.getHair())? View.GONE:View.VISIBLE);
        hairText.setText(appearance.getHair());
        chestLayout.setVisibility(appearance.getBust() > 0 ? View.VISIBLE:View.GONE);
        chestText.setText(appearance.getBust() + "cm");
        waistlineLayout.setVisibility(appearance.getWaistline() > 0? View.VISIBLE:View.GONE);
        waistlineText.setText(appearance.getWaistline() + "cm");
        hiplineLayout.setVisibility(appearance.getHipline() > 0 ? View.VISIBLE:View.GONE);
        hiplineText.setText(appearance.getHipline() + "cm");
        shoeLayout.setVisibility(appearance.getShoeSize() > 0? View.VISIBLE:View.GONE);
        shoeText.setText(appearance.getShoeSize() + "码");
        pantsLayout.setVisibility(appearance.getPantsCode() > 0? View.VISIBLE:View.GONE);
        pantsText.setText(appearance.getPantsCode() + "码");
    }

    /*******************************生命周期******************************/

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the data every time the screen returns to the front, including after coming
        // back from the settings, bind or measurement screens.
        refreshData();
    }

    public void refreshData() {
        // Other-user data is only fetched once in initListener, so resume does nothing in that
        // mode.
        if(!isSelf){
            return;
        }
        viewModel.onRefresh();
    }

    /*******************************action 事件*****************************/
    private void shareUserInfo() {
        // The share content is stored as JSON under "user_share". If parsing yields null, only a
        // toast is shown.
        String shareStr = SPUtil.getInstance().getValue("user_share");
        Share shareInfo = GsonFormat.GsonToBean(shareStr, Share.class);
        if(shareInfo==null){
            //失败
            ToastUtils.showToast("无法分享, 请稍后重试");
            return;
        }

        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(shareInfo.getTitle());
        shareBean.setContent(shareInfo.getDesc());
        shareBean.setUrl(shareInfo.getUrl());
        // The picture is optional; without it the share carries no image URL.
        if(shareInfo.getPicture()!=null) {
            shareBean.setPicUrl(shareInfo.getPicture().getUrl());
        }
        ShareDialog shareDialog = ShareDialog.newInstance(shareBean, false);
        shareDialog.showIn(activity);
    }

    @Override
    public void onClick(View v) {
        // The sender is identified by comparing view references. Buttons hidden for the current
        // mode never get this listener, so their branches are not reached.
        if (v == shareLayout) {
            shareUserInfo();
        } else if (v == settingsLayout) {
            RouterNavigator.navigate("/userInfo/settings");
        } else if (v == addButton) {
            RouterNavigator.navigate("/userInfo/bindPlat");
        }else if(v == backLayout){
            activity.finish();
        }else if(v == manageText){
            RouterNavigator.navigate("/userInfo/statureInfo");
        }
    }
}
