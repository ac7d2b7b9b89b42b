/*
 * Holds the string constants shared between modules, grouped by the module that owns each screen.
 * These are the route paths passed to ARouter's build and the key names of the extras sent with
 * them. With ARouter the first path segment names the route group, so "/userInfo/statureInfo"
 * belongs to group "userInfo". A path must match the value registered on the target screen
 * exactly, including case, or navigation finds no route.
 */
package com.beldador.provider;

/**
 * As compile-time constants these values are copied into each class that reads them, so a changed
 * value takes effect in another module only once that module is rebuilt.
 */
public class RouterPaths {

    /**
     * UserInfo Module
     */

    /**
     * 编辑--身高视图
     */
    public static final String STATURE_INFO_PATH = "/userInfo/statureInfo";
    /**
     * 编辑--职业视图
     */
    public static final String OCCUPATION_PATH = "/userInfo/occupation";
    /**
     * 编辑--领域视图
     */
    public static final String DOMAIN_INFO_PATH = "/userInfo/domainInfo";
    /**
     * 编辑--品牌视图
     */
    public static final String BRAND_LIST_PATH = "/userInfo/brandList";
    /**
     * 编辑--技能视图
     */
    public static final String SKILL_INFO_PATH = "/userInfo/skillInfo";
    /**
     * 编辑--性格视图
     */
    public static final String CHARACTER_INFO_PATH = "/userInfo/characterInfo";
    /**
     * 编辑--个人详细信息视图
     */
    public static final String PERSONAL_DETAIL_PATH = "/userInfo/personalDetail";
    /**
     * 编辑--绑定平台视图
     */
    public static final String BIND_PLAT_PATH = "/userInfo/bindPlat";
    /**
     * 编辑--朋友圈信息视图
     */
    public static final String FRIEND_CIRCLE_INFO_PATH = "/userInfo/friendCircleInfo";
    /**
     * 首页--我的界面
     */
    public static final String USER_INFO_PATH = "/userInfo";
    /**
     * 用户信息--公众号信息视图
     */
    public static final String PAGE_ACCOUNT_PATH = "/userInfo/pageAccount";
    /**
     * 用户信息--设置视图
     */
    public static final String SETTINGS_PATH = "/userInfo/settings";
    /**
     * 用户信息--关于NOTHING视图
     */
    public static final String ABOUT_APP_PATH = "/userInfo/aboutApp";
    /**
     * 用户信息--意见反馈视图
     */
    public static final String OPINION_PATH = "/userInfo/opinion";


    /**
     * Message Module
     */

    /*消息主视图*/
    public static final String MESSAGE_PATH = "/message";
    /*会话列表视图*/
    public static final String MESSAGE_LIST_PATH = "/message/fragment/list";
    /*聊天界面视图*/
    public static final String MESSAGE_CHAT_PATH = "/message/chat";
    /**
     * The INTENT_* names here and below are extra keys, not paths; the sender and the receiving
     * screen must use the same constant for the value to arrive.
     */
    public static final String INTENT_BY_USER_ID = "intent_by_user_id";
    public static final String INTENT_BY_USER_NAME = "intent_by_user_name";
    public static final String INTENT_SESSION_KEY = "intent_session_key";
    /*消息下载页面视图*/
    public static final String MESSAGE_DOWNLOAD_PATH = "/message/download";
    public static final String INTENT_CHAT_ITEM_ID = "intent_chat_item_id";
    public static final String INTENT_FILE_CONTENT = "intent_file_content";
    /*转发页面视图*/
    public static final String MESSAGE_TRANSMIT_PATH = "/message/transmit";
    public static final String INTENT_CHAT_ITEM = "intent_chat_item";
    /*搜索页面视图*/
    public static final String MESSAGE_SEARCH_PATH = "/message/search";


    /**
     * Works Module
     */

    /*工场主页面*/
    public static final String WORKS_PATH = "/works";
    /*工场管理视图*/
    public static final String WORKS_MANAGER_PATH = "/works/worksManager";


    /**
     * Main Module
     */

    /*登录跳转到主页面*/
    public static final String MAIN_PATH = "/main";
    /*连接用户主页 Account*/
    public static final String INTENT_PLAT_NAME = "intent_plat_name";
    public static final String INTENT_PLAT_ID = "intent_plat_id";
    /**
     * Although listed under Main, this path and the next start with "/works", so ARouter places
     * them in the "works" group, not "main".
     */
    public static final String WORKS_USER_INFO_LIST_PATH = "/works/fragment/userInfo/list";
    public static final String WORKS_USER_INFO_PATH = "/works/activity/userInfo";
    public static final String INTENT_USER_ID = "intent_user_id";
    /**
     * Three segments are allowed; only the first, "main", picks the group.
     */
    public static final String MAIN_PAGE_PATH = "/main/main/page";

    /**
     * Login Module
     */

    /*登录模块 视图标志前缀*/
    public static final String LOGIN_PATH = "/login";
    /*登录视图*/
    public static final String LOGIN_LOGIN_PATH = "/login/login";
    /*绑定手机视图*/
    public static final String BIND_PHONE_PATH = "/login/bindPhone";
    /*密码视图*/
    public static final String PASSWORD_PATH = "/login/password";
    /*账号安全视图*/
    public static final String ACCOUNT_SAFETY_PATH = "/login/accountSafety";
    /*验证手机视图*/
    public static final String VERIFY_PHONE_PATH = "/login/verifyPhone";
    /*审核中视图*/
    public static final String AUDIT_PATH = "/login/audit";
    /**
     * Extra key names kept with the Login paths, not routes.
     */
    public static final String IS_REGISTER = "is_register";
    public static final String INTENT_ZTC_TYPE = "intent_ztc_type";

    /**
     * WebView Module
     */

    public static final String WEB_VIEW_PATH = "/webView";
    /**
     * The route RouterNavigator.openWebView targets; that method puts the URL under
     * WEB_INTENT_URL, so the screen registered here must read it with that same key to get it.
     */
    public static final String BASE_WEB_VIEW_PATH = "/webView/baseViewView";
    public static final String WEB_INTENT_URL = "web_intent_url";
    /**
     * Segments after the group are free-form: "fragment" here is only part of the name and is not
     * interpreted by the router, while FragmentRouter resolves such a path to a Fragment instance.
     */
    public static final String WEB_VIEW_FRAGMENT_PATH = "/webView/fragment/webView";


    /**
     * Announcement Module
     */

    /*公告模块标识*/
    public static final String ANNOUNCEMENT_PATH = "/announcement";
    /*发布公告列表*/
    public static final String ANNOUNCEMENT_LIST_PATH = "/announcement/fragment/list";
    /*公告详情视图*/
    public static final String ANNOUNCEMENT_DETAIL_PATH = "/announcement/detail";
    public static final String INTENT_ANNOUNCEMENT_ID = "intent_announcement_id";
    /**
     * Its first segment is "announcementpreview", a separate group from "announcement", even
     * though the constant sits in the Announcement section.
     */
    public static final String ANNOUNCEMENT_PREVIEW_LIST_PATH = "/announcementpreview/list";
    /**
     * Key names for a picture extra and its starting index, kept next to the preview path.
     */
    public static final String INTENT_PICTURE = "intent_picture";
    /**
     * 设置可预览 图片的开始的index
     */
    public static final String INTENT_PICTURE_INDEX = "intent_picture_index";
    /**
     * 公告--分享动画
     */
    public static final String ANIM_SHARE = "anim_share";

    /**
     * 首页--公告界面
     */
    public static final String ANNOUNCEMENT_MINE_LIST_PATH = "/announcement/mine/list";
}
