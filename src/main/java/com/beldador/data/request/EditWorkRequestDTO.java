/*
 * Request body for saving a work: cover picture, link and owning social account, with id choosing
 * between create and edit. Only id and socialAccountId can be read back; cover and link are
 * write-only.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.PictureInfo;

public class EditWorkRequestDTO extends BaseRequestDTO {
    private PictureInfo cover;
    /**
     * A boxed Integer: null means a new work, a set id edits that work.
     */
    private Integer id;
    private String link;
    /**
     * Primitive, so it reads as 0 when setSocialAccountId is never called.
     */
    private int socialAccountId;

    public void setCover(PictureInfo cover) {
        this.cover = cover;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getSocialAccountId() {
        return socialAccountId;
    }

    public void setSocialAccountId(int socialAccountId) {
        this.socialAccountId = socialAccountId;
    }
}
