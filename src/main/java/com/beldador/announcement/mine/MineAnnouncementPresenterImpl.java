/*
 * Pages the enrolled-announcement list by row offset. refresh and loadMore share one request path,
 * and the type string captured by the callback decides whether the page replaces the view's list
 * or extends it. Failures end the loading state and show the server message.
 */
package com.beldador.announcement.mine;

import com.beldador.announcement.factory.AnnouncementProvider;
import com.beldador.announcement.mine.data.MineAnnouncementRepository;
import com.beldador.announcement.mine.data.MineAnnouncementRepositoryImpl;
import com.beldador.common.base.mvp.BasePresenter;
import com.beldador.data.request.BaseListRequestDTO;
import com.beldador.data.response.AnnouncementListResponseDTO;

/**
 * @desc  我报名的
 */
public class MineAnnouncementPresenterImpl extends BasePresenter<MineAnnouncementContract.MineAnnouncementView> implements MineAnnouncementContract.MineAnnouncementPresenter{
    /**
     * Start row for the next request, not a page number.
     */
    private int pageIndex;
    private MineAnnouncementRepositoryImpl repository;

    protected MineAnnouncementPresenterImpl(MineAnnouncementContract.MineAnnouncementView view) {
        super(view);
        repository = AnnouncementProvider.myAnnouncement();
    }

    @Override
    public void refresh() {
        pageIndex = 0;
        requestList("REFRESH_TYPE");
    }

    @Override
    public void loadMore() {
        requestList("LOADING_TYPE");
    }

    private void requestList(String type){
        BaseListRequestDTO requestDTO = new BaseListRequestDTO();
        requestDTO.setStartRow(pageIndex);
        repository.loadList(requestDTO, new MineAnnouncementRepository.ListCallback() {
            @Override
            public void onSuccess(AnnouncementListResponseDTO responseDTO) {
                switch (type){
                    case "REFRESH_TYPE":
                        // The offset advances by the response's page size, not by the number of
                        // items returned. With a page size of 10, refresh sends row 0 and leaves
                        // 10; load more then sends 10 and leaves 20.
                        pageIndex = responseDTO.getPageSize();
                        view.showRefresh(responseDTO.getList(),responseDTO.isHasNextPage());
                        break;
                    case "LOADING_TYPE":
                        pageIndex += responseDTO.getPageSize();
                        view.showLoadMore(responseDTO.getList(),responseDTO.isHasNextPage());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Both refresh and load-more failures land here, so the view ends whichever
                // loading state is active.
                view.hideLoading();
                view.showToast(errorMsg);
            }
        });
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        // Releasing also drops the repository and remote source singletons, so a later getInstance
        // call creates new ones.
        repository.release();
    }
}
