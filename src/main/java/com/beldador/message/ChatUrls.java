/*
 * Relative endpoint paths for the private-letter chat API and the brand-user check, used by
 * MessageApi's POST annotations. ADD_LETTER_URL serves two MessageApi methods, and SET_LAST_READ
 * sits under a different version segment than the other letter paths.
 */
package com.beldador.message;

public class ChatUrls {

    /**
     * 获取聊天会话列表
     */
    public static final String FIND_LETTER_LIST_URL = "nothing/v2_6/privateLetter/findLetterList.do";

    /**
     * 获取聊天记录
     */
    public static final String LETTER_DETAIL_URL = "nothing/v2_6/privateLetter/getLetterDetail.do";

    /**
     * 添加会话记录
     */
    public static final String ADD_LETTER_URL = "nothing/v2_6/privateLetter/addLetter.do";

    /**
     * 已读通信
     */
    public static final String SET_LAST_READ = "nothing/v2_5/privateLetter/setLastRead.do";

    /**
     * 品牌类型检查接口地址
     */
    public static final String BRAND_USER_URL = "blogger-app/user/isBrandUser";

    /**
     * 获取最新的聊天记录
     */
    public static final String FIND_LATEST_LETTER_LIST_URL = "nothing/v2_6/privateLetter/getLatestLetterDetail.do";

    /**
     * 对会话item进行删除
     */
    public static final String DELETE_SESSION_URL = "nothing/v2_6/privateLetter/delSession.do";

    /**
     * 对会话列表进行排序（置顶，取消置顶等）
     */
    public static final String SET_SORT_URL = "nothing/v2_6/privateLetter/setSort.do";

    /**
     * 获取聊天列表的接口
     */
    public static final String CHAT_FRIEND_LIST_URL = "nothing/v2_6/privateLetter/getChatFriendList.do";

    /**
     * 获取最新的会话列表
     */
    public static final String LATEST_LETTER_LIST_URL = "nothing/v2_6/privateLetter/findLatestLetterList.do";
}
