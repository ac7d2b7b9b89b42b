/*
 * Declares the presenter operations the detail ViewModel implements, plus an empty callback
 * interface extending ViewModelContract.ViewModelView.
 */
package com.beldador.announcement.detail;

import com.beldador.common.base.architecture.ViewModelContract;

public interface DetailContract {

    interface AnnouncementCallback extends ViewModelContract.ViewModelView {

    }

    interface Presenter {
        void loadDetail(String announcementId);

        void applyAnnouncement(String announcementId);

        void obtainChat(String userId);
    }

}
