/*
 * One page of announcements: the items, a flag telling whether another page exists, and the page
 * size. All fields are read-only.
 */
package com.beldador.data.response;

import com.beldador.data.bean.AnnouncementBean;

import java.util.List;

public class AnnouncementListResponseDTO {
    private List<AnnouncementBean> list;
    private boolean hasNextPage;
    private int pageSize;

    public List<AnnouncementBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public int getPageSize() {
        return pageSize;
    }
}
