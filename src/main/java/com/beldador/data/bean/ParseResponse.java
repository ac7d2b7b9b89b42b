/*
 * Holds a result string and a list of StringParseBean entries; the setter keeps the list reference
 * it receives, so later changes to that list show through the getter.
 */
package com.beldador.data.bean;

import java.util.List;

public class ParseResponse {
    private String result;
    private List<StringParseBean> parseBeanList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<StringParseBean> getParseBeanList() {
        return parseBeanList;
    }

    public void setParseBeanList(List<StringParseBean> parseBeanList) {
        this.parseBeanList = parseBeanList;
    }
}
