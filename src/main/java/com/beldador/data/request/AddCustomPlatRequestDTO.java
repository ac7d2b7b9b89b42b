/*
 * Request body for saving a user-defined platform: a nickname, a platform name, a link and an
 * optional id. Each value is set through its own setter and never read back, since the class has
 * no getters.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class AddCustomPlatRequestDTO extends BaseRequestDTO {
    private String nickName;
    private String platformName;
    private String linkUrl;
    /**
     * Boxed so that it is left out of the JSON unless set: no id adds a platform, an id edits it.
     */
    private Integer id;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
