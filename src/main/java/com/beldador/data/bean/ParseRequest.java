/*
 * Carries a source string together with a list of StringParseBean entries through plain accessors;
 * the setter stores the list it is given, with no copy.
 */
package com.beldador.data.bean;

import java.util.List;

public class ParseRequest {
    private String source;
    private List<StringParseBean> resultList;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<StringParseBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<StringParseBean> resultList) {
        this.resultList = resultList;
    }
}
