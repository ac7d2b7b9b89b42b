/*
 * Response of getRegions, holding only the province list returned by getList.
 */
package com.beldador.data.response;

import com.beldador.data.bean.ProvinceBean;

import java.util.List;

public class RequestRegionResponseDTO {
    /**
     * Gson fills it with an ArrayList, which callers rely on.
     */
    private List<ProvinceBean> list;

    public List<ProvinceBean> getList() {
        return list;
    }
}
