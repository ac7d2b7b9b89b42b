/*
 * Pages the announcement list through the repository from AnnouncementProvider and tracks the next
 * start row. refresh resets that row to zero and replaces the view's list; loadMore requests from
 * the current row and appends. The repository is reset through init when the presenter clears its
 * disposables.
 */
package com.beldador.announcement.list;

import com.beldador.announcement.factory.AnnouncementProvider;
import com.beldador.announcement.list.data.AnnouncementListRepository;
import com.beldador.announcement.list.data.AnnouncementListRepositoryImpl;
import com.beldador.common.base.mvp.BasePresenter;
import com.beldador.data.request.BaseListRequestDTO;
import com.beldador.data.response.AnnouncementListResponseDTO;

/**
 * 公告列表presenter
 *
 */

public class AnnouncementListPresenter extends BasePresenter<AnnouncementListContract.AnnouncementListView> implements AnnouncementListContract.Presenter {

    private int startRow;
    private AnnouncementListRepositoryImpl model;

    protected AnnouncementListPresenter(AnnouncementListContract.AnnouncementListView view) {
        super(view);
        this.model = AnnouncementProvider.announcementList();
    }

    @Override
    public void refresh() {
        loadList("REFRESH_TYPE");
    }

    @Override
    public void loadMore() {
        loadList("LOADING_TYPE");
    }

    /**
     * The type string decides both whether startRow resets and which view method receives the
     * result.
     */
    private void loadList(final String type) {
        BaseListRequestDTO requestDTO = new BaseListRequestDTO();
        if (type.equals("REFRESH_TYPE")) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);
        model.loadList(requestDTO, new AnnouncementListRepository.ListCallback() {
            @Override
            public void onSuccess(AnnouncementListResponseDTO data) {
                view.hideLoading();
                // startRow advances by the response's page size on every success. After a refresh
                // returning pageSize 10, the next loadMore asks for row 10, and the one after that
                // asks for row 20.
                startRow += data.getPageSize();
                switch (type) {
                    case "REFRESH_TYPE":
                        view.showRefreshedData(data.getList(), data.isHasNextPage());
                        break;
                    case "LOADING_TYPE":
                        view.showMoreData(data.getList(), data.isHasNextPage());
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        model.init();
    }
}
