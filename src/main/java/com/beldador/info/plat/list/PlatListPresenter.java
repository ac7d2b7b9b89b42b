/*
 * Sends each list, add, delete, bind and registration request through a PlatRepository, and
 * reports the outcome to the view after hiding the loading dialog. It also keeps boundCount, which
 * the view checks before finishing registration. A full list load recounts it from scratch, while
 * add, delete, bind and unbind successes adjust it by one. Because the view reloads after each
 * success, the recount then replaces the adjusted value.
 */
package com.beldador.info.plat.list;

import com.beldador.common.base.mvp.BasePresenter;
import com.beldador.data.bean.CustomPlatBean;
import com.beldador.data.bean.SocialInfoBean;
import com.beldador.data.request.AddCustomPlatRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.DeleteCustomPlatRequestDTO;
import com.beldador.data.response.SocialInfoResponseDTO;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.info.plat.list.mvp.PlatRepository;
import com.beldador.info.plat.list.mvp.PlatRepositoryCallbacks;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PlatListPresenter extends BasePresenter<PlatListContract.PlatView> implements PlatListContract.Presenter {

    /**
     * Created once per presenter by RepositoryFactory and released in clearDisposables.
     */
    private PlatRepository repository;

    /**
     * 已绑定的社交平台数量
     */
    private int boundCount = 0;

    protected PlatListPresenter(PlatListContract.PlatView view) {
        super(view);
        repository = RepositoryFactory.createPlatRepository();
    }

    public int getBoundCount() {
        return boundCount;
    }

    @Override
    public void loadSocialList(boolean holdUp) {
        // Reloads pass false, yet hideLoading is still called on both the success and failure
        // paths.
        if (holdUp) {
            view.showLoading();
        }
        repository.loadSocialInfo(new PlatRepositoryCallbacks.LoadSocialInfoView() {
            @Override
            public void onLoadSuccess(SocialInfoResponseDTO response) {
                view.hideLoading();
                // A null response counts as a failure: the lists are left as they were and
                // boundCount is not touched.
                if (null == response) {
                    view.showToast("网络请求失败, 请稍后重试");
                    return;
                }

                List<SocialInfoBean> socialInfoBeans = response.getSocialList();
                List<CustomPlatBean> customPlatBeans = response.getSelfCommunities();
                // The lists are passed to the view as received, even when null; only the count
                // below guards against null and empty lists.
                view.showSocialList(socialInfoBeans);
                view.showCustomPlatList(customPlatBeans);

                //重新统计绑定数量
                boundCount = 0;
                // For example, social items that are bound, unbound and bound, plus 2 custom
                // platforms, give 2 + 2 = 4. Every custom platform counts as bound.
                if (socialInfoBeans != null && socialInfoBeans.size() > 0) {
                    for (SocialInfoBean bean : socialInfoBeans) {
                        if (bean.isBind()) {
                            boundCount++;
                        }
                    }
                }

                if (customPlatBeans != null && customPlatBeans.size() > 0) {
                    boundCount = boundCount + customPlatBeans.size();
                }
            }

            @Override
            public void onLoadFailed(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void addDisposable(Disposable disposable) {

            }
        });
    }

    @Override
    public void addCustomPlat(AddCustomPlatRequestDTO request) {
        view.showLoading();
        repository.addCustomPlat(request, new PlatRepositoryCallbacks.AddCustomPlatView() {
            @Override
            public void onAddSuccess() {
                //添加成功，绑定+1
                boundCount++;
                view.hideLoading();
                view.onAddSuccess();
            }

            @Override
            public void onAddFailed(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void addDisposable(Disposable disposable) {

            }
        });
    }

    @Override
    public void deleteCustomPlat(int id) {
        view.showLoading();

        // The delete request carries only the id.
        DeleteCustomPlatRequestDTO request = new DeleteCustomPlatRequestDTO();
        request.setId(id);
        repository.deleteCustomPlat(request, new PlatRepositoryCallbacks.DeleteCustomPlatView() {
            @Override
            public void onDeleteSuccess() {
                //删除成功，绑定-1
                boundCount--;
                view.hideLoading();
                view.onDeleteSuccess();
            }

            @Override
            public void onDeleteFailed(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void addDisposable(Disposable disposable) {

            }
        });
    }

    @Override
    public void bindAccount(BindAccountRequestDTO request) {
        view.showLoading();
        // One request type serves both binding and unbinding. The repository chooses the callback:
        // with-link for a bind and without-link for an unbind. The count moves by one either way.
        repository.bindAccount(request, new PlatRepositoryCallbacks.BindAccountView() {
            @Override
            public void onBindWithLink() {
                //绑定成功, 绑定数+1
                boundCount++;
                view.hideLoading();
                view.onBindSuccess();
            }

            @Override
            public void onBindWithoutLink() {
                //解绑成功，绑定数-1
                boundCount--;
                view.hideLoading();
                view.onUnbindSuccess();
            }

            @Override
            public void onBindFailed(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void addDisposable(Disposable disposable) {

            }
        });
    }

    @Override
    public void finishRegistration() {
        CompleteInfoRequestDTO requestDTO = new CompleteInfoRequestDTO();
        // The finish type value 3 is fixed here. On success, the view navigates to the personal
        // detail step.
        requestDTO.setFinishType(3);

        view.showLoading();
        repository.completeInfo(requestDTO, new PlatRepositoryCallbacks.CompleteInfoListener() {
            @Override
            public void onCompleteSuccess() {
                view.hideLoading();
                view.navigateToPersonalDetail();
            }

            @Override
            public void onCompleteFailed(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void clearDisposables() {
        // Besides the base cleanup, also releases the repository created in the constructor.
        super.clearDisposables();
        repository.release();
    }
}
