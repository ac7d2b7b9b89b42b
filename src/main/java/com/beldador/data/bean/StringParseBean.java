/*
 * Holds a key, a name and a URL with full accessors, plus a regexInfo value that can only be set.
 * These items fill the lists of ParseRequest and ParseResponse.
 */
package com.beldador.data.bean;

public class StringParseBean {
    private String key;
    private String name;
    private String url;
    private String regexInfo;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRegexInfo(String regexInfo) {
        this.regexInfo = regexInfo;
    }
}
