package com.beldador.announcement;

/**
 * 公告路径
 */
public class AnnouncementUrls {

    /**
     * 公告列表
     */
    public static final String LIST_PATH = "nothing/v2_0_4/circular/list.do";

    /**
     * 已报名公告列表
     */
    public static final String ENROLL_LIST_PATH = "nothing/v2_0_4/circular/enroll/list.do";

    /**
     * 公告详情
     */
    public static final String DETAIL_PATH = "nothing/v2_5/circular/detail.do";

    /**
     * 公告报名
     */
    public static final String SIGN_UP_PATH = "nothing/v2_0_4/circular/signUp.do";

    /**
     * 私信
     */
    public static final String SESSION_PATH = "nothing/v2_6/privateLetter/getSession.do";
}
