/*
 * Request body for updateUserInfo carrying the editable profile: name, gender, weixin, birthday,
 * area and head picture. Name, weixin, birthday and area have getters, so callers can read them
 * back before sending. Gender and head are write-only.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.Area;
import com.beldador.data.bean.Header;

public class UpdateInfoRequestDTO extends BaseRequestDTO {
    private String name;
    /**
     * Primitive int, so it reads as 0 when setGender is never called.
     */
    private int gender;
    private String weixin;
    private String birthday;
    private Area area;
    private Header head;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setHead(Header head) {
        this.head = head;
    }
}
