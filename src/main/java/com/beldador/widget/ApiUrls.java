/*
 * Holds the relative path of one list lookup request as a constant.
 */
package com.beldador.widget;

/**
 * 地属API
 */
public class ApiUrls {
    public final static String FIND_LIST_URL = "/nothing/area/common/findList.do";
}
