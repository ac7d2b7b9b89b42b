/*
 * Presents the WeChat official account page: it checks a bind request before sending it, loads the
 * fan regions and unbinds. It builds its own repository with itself as the callback. Results
 * therefore come back as onBindSuccess, onUnbindSuccess, onRegionsLoaded or showToast, and each is
 * forwarded to the view. Loading is shown before bind and unbind and hidden when either succeeds.
 */
package com.beldador.info.plat.wechat.page;

import com.beldador.common.base.mvp.BasePresenter;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.response.RequestRegionResponseDTO;
import com.beldador.util.StringUtils;

import io.reactivex.disposables.Disposable;

/**
 * Acts both as the view's presenter and as the callback target for the repository it builds.
 */
public class PageAccountPresenter extends BasePresenter<PageAccountContract.PageAccountView> implements
        PageAccountContract.PageAccountPresenterContract, PageAccountContract.PageAccountRepositoryCallback {
    private PageAccountContract.PageAccountRepository model;

    protected PageAccountPresenter(PageAccountContract.PageAccountView baseView) {
        super(baseView);
        // Passing this routes every repository result back through the callback methods below.
        model = new PageAccountRepositoryImpl(this);
    }

    @Override
    public void onBindSuccess() {
        view.hideLoading();
        view.onBindSuccess();
    }

    @Override
    public void onUnbindSuccess() {
        view.hideLoading();
        view.onUnbindSuccess();
    }



    /**
     * No hideLoading here, since loadInitialData shows no progress.
     */
    @Override
    public void onRegionsLoaded(RequestRegionResponseDTO responseDTO) {
        view.showRegions(responseDTO);
    }

    @Override
    public void showToast(String toast) {
        view.showToast(toast);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Repository subscriptions are registered with the presenter so their lifetime follows it.
        registerDisposable(disposable);
    }


    @Override
    public void bindAccount(BindAccountRequestDTO dto) {
        // A null request ends with a generic save-failed toast and no repository call.
        if (dto == null) {
            view.showToast("保存失败, 请稍后重试");
            return;
        }
        // the first three fan regions must all be chosen
        if (StringUtils.isEmpty(dto.getNickName())) {
            // The checks stop at the first failure, so only one toast is shown, in this order:
            // name, fan count, first, second and third region. get(0) to get(2) require getFans to
            // hold at least three entries.
            view.showToast("公众号名称不能为空!");
        } else if (StringUtils.isEmpty(dto.getFansNum())) {
            view.showToast("粉丝数不能为空!");
        } else if (StringUtils.isEmpty(dto.getFans().get(0).getAreaId())) {
            view.showToast("请选择粉丝地域分布第一的地址");
        } else if (StringUtils.isEmpty(dto.getFans().get(1).getAreaId())) {
            view.showToast("请选择粉丝地域分布第二的地址");
        } else if (StringUtils.isEmpty(dto.getFans().get(2).getAreaId())) {
            view.showToast("请选择粉丝地域分布第三的地址");
        } else {
            // Progress is shown only once every check has passed.
            view.showLoading();
            model.bindAccount(dto);
        }
    }

    @Override
    public void loadInitialData() {
        // A base request with no fields set here.
        BaseRequestDTO request = new BaseRequestDTO();
        model.loadRegions(request);
    }

    @Override
    public void unbindAccount(BindAccountRequestDTO dto) {
        // Sent without any of the checks that bindAccount makes.
        view.showLoading();
        model.unbindAccount(dto);
    }
}
