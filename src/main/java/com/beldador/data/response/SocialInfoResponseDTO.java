/*
 * Response of getSocialInfo that bundles three lists from one call: bound brands, social accounts
 * and custom platforms (selfCommunities). Any list missing from the response stays null.
 */
package com.beldador.data.response;

import com.beldador.data.bean.BrandBean;
import com.beldador.data.bean.CustomPlatBean;
import com.beldador.data.bean.SocialInfoBean;

import java.util.List;

public class SocialInfoResponseDTO {
    private List<BrandBean> brands;
    private List<SocialInfoBean> socialList;
    private List<CustomPlatBean> selfCommunities;

    public List<BrandBean> getBrands() {
        return brands;
    }

    public List<SocialInfoBean> getSocialList() {
        return socialList;
    }

    public List<CustomPlatBean> getSelfCommunities() {
        return selfCommunities;
    }
}
