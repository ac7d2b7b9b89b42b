/*
 * Shows a screen with two stacked lists, built-in social platforms above and user-defined
 * platforms below, and sends each tap to the dialog or screen that binds, unbinds, edits or
 * deletes an account. Each dialog ends by building a request object and passing it to
 * PlatListPresenter. The presenter answers through the PlatView methods here, and every success
 * callback reloads both lists without a blocking spinner. The "微博" entry instead goes through
 * AuthManager, whose callback is registered in loadData; that callback turns the returned uid and
 * name into a bind request for the id saved in pendingSocialId. When the screen is opened with the
 * "is_register" extra set, a next button appears, and it finishes registration only once at least
 * one platform is bound.
 */
package com.beldador.info.plat.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.beldador.common.base.mvp.BaseMVPActivity;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.BindAccountDialogBean;
import com.beldador.data.bean.CustomPlatBean;
import com.beldador.data.bean.HintTextBean;
import com.beldador.data.bean.SocialInfoBean;
import com.beldador.data.request.AddCustomPlatRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.info.R;
import com.beldador.info.plat.dialog.BindAccountDialog;
import com.beldador.info.plat.dialog.InstagramBindDialog;
import com.beldador.info.plat.dialog.WechatDialog;
import com.beldador.info.plat.list.adapter.CustomPlatAdapter;
import com.beldador.info.plat.list.adapter.SocialInfoAdapter;
import com.beldador.info.plat.wechat.FriendCircleInfoActivity;
import com.beldador.info.plat.wechat.page.PageAccountActivity;
import com.beldador.l_umeng.AuthManager;
import com.beldador.provider.RouterNavigator;
import com.beldador.util.ScreenUtils;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.dialog.HintDialog;

import java.util.List;
import java.util.Map;

/**
 * 绑定社交平台
 */
@Route(path = "/userInfo/bindPlat")
public class BindPlatActivity extends BaseMVPActivity implements View.OnClickListener,
        SocialInfoAdapter.SocialInfoListener, PlatListContract.PlatView {

    private RecyclerView recyclerView;
    private CommitButtonLayout nextButton;

    /**
     * Request codes for the two child screens. onActivityResult refreshes the lists only when one
     * of them returns RESULT_OK; any other request code is only passed on to AuthManager.
     */
    public static final int REQUEST_PAGE_ACCOUNT = 222;
    public static final int REQUEST_FRIEND_CIRCLE = 333;

    //用于两个列表的适配器
    private DelegateAdapter delegateAdapter;
    private SocialInfoAdapter socialAdapter;
    private CustomPlatAdapter customAdapter;

    /**
     * Copied from the "is_register" intent extra, false when the extra is absent. In this class it
     * only decides whether nextButton is shown.
     */
    private boolean isRegister = false;

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_plat_list);
    }

    @Override
    public void initData() {
        recyclerView = findViewById(R.id.plat_list);
        nextButton = findViewById(R.id.next_btn);
    }

    @Override
    public void initListener() {
        // initRegisterState and initRecyclerView use nextButton and recyclerView, so initData must
        // have run first. The first load passes true so that a loading dialog covers the
        // still-empty list.
        initRegisterState();
        initRecyclerView();

        //加载数据
        ((PlatListPresenter) presenter).loadSocialList(true);
    }

    /**
     * 列表设置
     */
    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setHasFixedSize(true);
        // DelegateAdapter shows its sub-adapters in the order they are added, so the social rows
        // always come before the custom-platform rows.
        initSocialAdapter();
        initCustomAdapter();
    }

    /**
     * 初始化注册流程状态
     */
    private void initRegisterState() {
        // Starting through start(Context) sets no extras, so this reads false and the button stays
        // hidden.
        isRegister = getIntent().getBooleanExtra("is_register", false);
        nextButton.setVisibility(isRegister ? View.VISIBLE : View.GONE);
    }

    private void initSocialAdapter() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Only the social list gets a 10dp top margin; the custom list follows it directly with no
        // gap.
        layoutHelper.setMargin(0, ScreenUtils.dpToPx(10.0F), 0, 0);
        socialAdapter = new SocialInfoAdapter(this);
        socialAdapter.setListener(this);
        socialAdapter.setLayoutHelper(layoutHelper);
        delegateAdapter.addAdapter(socialAdapter);
    }

    private void initCustomAdapter() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        customAdapter = new CustomPlatAdapter(this);
        customAdapter.setListener(new CustomPlatAdapter.CustomPlatListener() {
            @Override
            public void onAddClick() {
                // A blank full-mode dialog: not bound, marked custom, and with no id set, so
                // onSubmitAll sends the request without an id.
                BindAccountDialogBean dialogBean = new BindAccountDialogBean();
                dialogBean.setTitle("添加自定义平台");
                dialogBean.setBind(false);
                dialogBean.setCustom(true);
                showBindDialog(BindAccountDialog.TYPE_FULL, dialogBean, null);
            }

            @Override
            public void onEditClick(CustomPlatBean customPlat) {
                // Editing reuses the add title but preloads the existing platform name, nickname,
                // link and id. The positive id is what onSubmitAll copies into the request so that
                // it targets this platform.
                BindAccountDialogBean dialogBean = new BindAccountDialogBean();
                dialogBean.setTitle("添加自定义平台");
                dialogBean.setBind(true);
                dialogBean.setCustom(true);

                dialogBean.setId(customPlat.getId());
                dialogBean.setNickName(customPlat.getNickName());
                dialogBean.setLink(customPlat.getLinkUrl());
                dialogBean.setPlatName(customPlat.getPlatformName());
                showBindDialog(BindAccountDialog.TYPE_FULL, dialogBean, null);
            }

            @Override
            public void onRemoveClick(int customPlatId) {
                // The delete request is sent only after the user confirms in a HintDialog.
                showDeleteConfirm(customPlatId);
            }
        });
        customAdapter.setLayoutHelper(layoutHelper);
        delegateAdapter.addAdapter(customAdapter);
    }

    @Override
    public void loadData() {
        // The auth callback is set here so that it is in place before a "微博" tap reaches
        // authorizeSina; otherwise the authorization result would not reach authListener.
        nextButton.setOnClickListener(this);
        AuthManager.getInstance(this).setCallback(authListener);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // boundCount is the presenter's tally and is recounted on each list load. For example,
            // with no bound social platforms and no custom ones it is 0, so a toast is shown and
            // finishRegistration is never called.
            int boundCount = ((PlatListPresenter) presenter).getBoundCount();
            if (boundCount <= 0) {
                showToast("至少绑定一个平台");
                return;
            }

            ((PlatListPresenter) presenter).finishRegistration();
        }
    }

    /**
     * 显示绑定平台帐号dialog
     *
     * @param type       0：社交平台；1：自定义平台
     * @param beanDialog 绑定需要显示的内容
     * @param helpUrl    帮助的链接地址
     */
    public void showBindDialog(int type, final BindAccountDialogBean beanDialog, final String helpUrl) {
        // type picks the dialog layout: callers pass TYPE_SIMPLE for built-in platforms and
        // TYPE_FULL for custom ones. helpUrl is read only when the link icon is tapped, and the
        // custom-platform callers pass null for it.
        BindAccountDialog dialog = BindAccountDialog.newInstance(type, beanDialog);
        dialog.setListener(new BindAccountDialog.BindAccountListener() {
            @Override
            public void onUnbind(int id) {
                // Unbinding is not immediate; it goes through the same confirmation as the other
                // platforms.
                showUnbindConfirm(id);
            }

            @Override
            public void onSubmitNickAndLink(String nickName, String link) {
                // Binds a built-in platform. The social id comes from the dialog bean, which
                // onOperateClick filled with the platform id.
                BindAccountRequestDTO requestDTO = new BindAccountRequestDTO();
                requestDTO.setNickName(nickName);
                requestDTO.setLinkUrl(link);
                requestDTO.setSocialId(beanDialog.getId());
                ((PlatListPresenter) presenter).bindAccount(requestDTO);
            }

            @Override
            public void onSubmitAll(String platformName, String accountName, String accountLink) {
                AddCustomPlatRequestDTO requestDTO = new AddCustomPlatRequestDTO();
                requestDTO.setNickName(accountName);
                requestDTO.setPlatformName(platformName);
                requestDTO.setLinkUrl(accountLink);
                // The id is copied only when it is positive, which is the edit case; for an add
                // the request id stays unset.
                if (beanDialog != null && beanDialog.getId() > 0) {
                    requestDTO.setId(beanDialog.getId());
                }
                ((PlatListPresenter) presenter).addCustomPlat(requestDTO);
            }

            @Override
            public void onLinkIconClicked() {
                RouterNavigator.openWebView(helpUrl);
            }
        });

        dialog.show(this);
    }

    /**
     * Dismisses the confirm dialog first. It then sends a bind request that carries only the
     * social id, with no nickname or link; on the presenter side, the without-link callback is the
     * one that reports an unbind.
     */
    private void unbind(HintDialog dialog, int id) {
        if (null != dialog) {
            dialog.dismiss();
        }

        BindAccountRequestDTO requestDTO = new BindAccountRequestDTO();
        requestDTO.setSocialId(id);
        ((PlatListPresenter) presenter).bindAccount(requestDTO);
    }

    /**
     * 解绑提示弹框
     *
     * @param id 解绑平台id
     */
    private void showUnbindConfirm(final int id) {
        HintTextBean hintTextBean = new HintTextBean();
        hintTextBean.setSureText("解绑");
        hintTextBean.setCancelText("取消");
        hintTextBean.setTitle("确定要解绑当前账号吗");
        final HintDialog dialog = HintDialog.newInstance(hintTextBean);
        // The lambda captures the final dialog so that unbind can dismiss it after the tap.
        dialog.setOnSureClickListener(() -> unbind(dialog, id));
        dialog.showDialog(this);
    }

    /**
     * 删除平台提示
     *
     * @param id 平台id
     */
    private void showDeleteConfirm(final int id) {
        HintTextBean bean = new HintTextBean();
        bean.setSureText("删除");
        bean.setCancelText("取消");
        bean.setTitle("删除账号");
        bean.setContent("确定要删除当前自定义账号吗");
        HintDialog dialog = HintDialog.newInstance(bean);
        // Sends only the custom platform id. On success, onDeleteSuccess reloads both lists.
        dialog.setOnSureClickListener(new HintDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                ((PlatListPresenter) presenter).deleteCustomPlat(id);
            }
        });
        dialog.showDialog(this);
    }

    /**
     * Opens the screen without the "is_register" extra, so the next button stays hidden.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BindPlatActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onOperateClick(SocialInfoBean socialInfoBean) {
        if (socialInfoBean == null) {
            return;
        }

        // Routing uses the platform name string, not the id. "微信朋友圈" opens a confirm dialog, and
        // "微信公众号" opens its own screen for a result. "微博" shows the unbind confirmation or starts
        // authorization depending on isBind, and "ins" opens its own dialog. Any other name falls
        // through to the generic simple dialog.
        String platName = socialInfoBean.getPlatformInfo().getPlatformName();
        if (StringUtils.isEqual(platName, "微信朋友圈")) {
            showFriendCircleDialog(socialInfoBean);
        } else if (StringUtils.isEqual(platName, "微信公众号")) {
            PageAccountActivity.start(this, socialInfoBean, REQUEST_PAGE_ACCOUNT);
        } else if (StringUtils.isEqual(platName, "微博")) {
            if (socialInfoBean.isBind()) {
                showUnbindConfirm(socialInfoBean.getPlatformInfo().getId());
            } else {
                authorizeSina(socialInfoBean.getPlatformInfo().getId());
            }
        } else if (StringUtils.isEqual(platName, "ins")) {
            showInsDialog(socialInfoBean);
        } else {
            // Generic case. For an unbound platform, the dialog opens with the platform name as
            // title and the stored nickname and link. Its submit calls bindAccount with this
            // platform's id, and its link icon opens the platform's help URL.
            BindAccountDialogBean beanDialog = new BindAccountDialogBean();
            beanDialog.setLink(socialInfoBean.getLinkUrl());
            beanDialog.setNickName(socialInfoBean.getNickName());
            beanDialog.setBind(socialInfoBean.isBind());
            beanDialog.setId(socialInfoBean.getPlatformInfo().getId());
            beanDialog.setTitle(socialInfoBean.getPlatformInfo().getPlatformName());
            showBindDialog(BindAccountDialog.TYPE_SIMPLE, beanDialog, socialInfoBean.getPlatformInfo().getHelpUrl());
        }
    }

    private void showInsDialog(final SocialInfoBean infoBean) {
        InstagramBindDialog instagramBindDialog = new InstagramBindDialog(this, infoBean);
        instagramBindDialog.setListener(new InstagramBindDialog.InstagramBindListener() {
            @Override
            public void onBind(String nickName, String linkUrl) {
                // Both bind and unbind here take the id from the platform info of the tapped item,
                // not from the dialog.
                BindAccountRequestDTO requestDTO = new BindAccountRequestDTO();
                requestDTO.setNickName(nickName);
                requestDTO.setLinkUrl(linkUrl);
                requestDTO.setSocialId(infoBean.getPlatformInfo().getId());
                ((PlatListPresenter) presenter).bindAccount(requestDTO);
            }

            @Override
            public void onUnbind() {
                showUnbindConfirm(infoBean.getPlatformInfo().getId());
            }

            @Override
            public void onLinkClick(String link) {
                RouterNavigator.openWebView(link);
            }
        });
        instagramBindDialog.show();
    }

    /**
     * Holds the platform id from authorizeSina until authListener.onComplete, because the
     * authorization result map carries no platform id. Each new authorization overwrites it.
     */
    private int pendingSocialId;

    private AuthManager.AuthCallback authListener = new AuthManager.AuthCallback() {
        @Override
        public void onStart() {
            // loadingDialog comes from the base activity. Each of the three callbacks below
            // dismisses it.
            loadingDialog.show();
        }

        @Override
        public void onCancel() {
            loadingDialog.dismiss();
            ToastUtils.showToast("取消授权");
        }

        @Override
        public void onComplete(Map<String, String> bundle) {
            ToastUtils.showToast("获取成功");
            loadingDialog.dismiss();
            if (null != bundle) {
                // The profile link is the fixed prefix with the returned "uid" appended; for
                // example, uid 123 yields the prefix followed by 123. The nickname is taken from
                // the "name" entry.
                String uid = "http://weibo.com/u/" + bundle.get("uid").toString();
                BindAccountRequestDTO dto = new BindAccountRequestDTO();
                dto.setSocialId(pendingSocialId);
                dto.setNickName(bundle.get("name"));
                dto.setLinkUrl(uid);
                ((PlatListPresenter) presenter).bindAccount(dto);
            } else {
                ToastUtils.showToast("获取微博信息失败");
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast(errorMsg);
            loadingDialog.dismiss();
        }
    };

    private void authorizeSina(int id) {
        pendingSocialId = id;

        // The "xl_plat" key is passed to AuthManager unchanged. The outcome comes back through
        // onActivityResult forwarding and authListener.
        AuthManager.getInstance(this).authorize(this, "xl_plat");
    }

    /**
     * The presenter receives this activity as its PlatView, so its callbacks land in the view
     * methods below.
     */
    public PlatListPresenter newPresenter() {
        return new PlatListPresenter(this);
    }

    /**
     * 显示朋友圈对话框
     *
     * @param info 要显示的朋友圈账号
     */
    private void showFriendCircleDialog(final SocialInfoBean info) {
        // WechatDialog only asks for confirmation. The child screen then receives the fans count,
        // link, platform id and bind state, and reports back under REQUEST_FRIEND_CIRCLE.
        if (null == info) {
            return;
        }

        WechatDialog weChatDialog = new WechatDialog(this, new WechatDialog.WechatDialogListener() {
            @Override
            public void onConfirm() {
                FriendCircleInfoActivity.start(BindPlatActivity.this, info.getFansNum(),
                        info.getLinkUrl(), info.getPlatformInfo().getId(), info.isBind(), REQUEST_FRIEND_CIRCLE);
            }
        });
        weChatDialog.show();
    }

    @Override
    public void showSocialList(List<SocialInfoBean> socialInfoBeans) {
        // Called by the presenter after each successful load, right before showCustomPlatList;
        // together they replace the items of both adapters.
        socialAdapter.setItems(socialInfoBeans);
    }

    @Override
    public void showCustomPlatList(List<CustomPlatBean> customPlatBeans) {
        customAdapter.setItems(customPlatBeans);
    }

    @Override
    public void onAddSuccess() {
        // Each success callback below reloads with holdUp set to false, so no new loading dialog
        // appears. The reload recomputes boundCount from the server's lists.
        ToastUtils.showToast("添加成功");
        ((PlatListPresenter) presenter).loadSocialList(false);
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.showToast("删除成功");
        ((PlatListPresenter) presenter).loadSocialList(false);
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast("绑定成功");
        ((PlatListPresenter) presenter).loadSocialList(false);
    }

    @Override
    public void onUnbindSuccess() {
        ToastUtils.showToast("解绑成功");
        ((PlatListPresenter) presenter).loadSocialList(false);
    }

    @Override
    public void navigateToPersonalDetail() {
        // Moves on to the personal detail route with "is_register" set to true. greenChannel makes
        // ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build("/userInfo/personalDetail")
                .withBoolean("is_register", true)
                .greenChannel()
                .navigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded for every request code and result before this screen's own codes are checked,
        // because the authorization flow also returns through here.
        AuthManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PAGE_ACCOUNT || requestCode == REQUEST_FRIEND_CIRCLE) {
                //刷新列表
                ((PlatListPresenter) presenter).loadSocialList(false);
            }
        }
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
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Releases AuthManager for this activity after the base teardown; its callback was set in
        // loadData.
        super.onDestroy();
        //释放友盟sdk
        AuthManager.getInstance(this).release(this);
    }
}
