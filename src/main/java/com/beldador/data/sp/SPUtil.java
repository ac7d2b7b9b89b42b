/*
 * Singleton wrapper around one private SharedPreferences file that stores strings, booleans and
 * ints under the keys listed in Config. The instance is created lazily through a holder class, but
 * init must run with the Application before any get or set call, because every accessor
 * dereferences mSharedPreferences and would throw NullPointerException otherwise. Writes go
 * through apply, while clean commits at once.
 */
package com.beldador.data.sp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description : Preference
 */

public class SPUtil {

    /**
     * Name of the preferences file; changing it starts from an empty store, since data already
     * saved stays in the file under the old name.
     */
    private static final String SP_NAME = "nothing";

    private SharedPreferences mSharedPreferences;

    private SPUtil() {

    }

    public void init(Application application) {
        mSharedPreferences = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance() {
        return SPUtilHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder only when getInstance first touches it, so the instance is
     * created lazily and exactly once under class-initialization locking.
     */
    private static class SPUtilHolder {
        private static final SPUtil INSTANCE = new SPUtil();
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background; which
     * overload runs depends on the static type of value at the call site.
     */
    public void setValue(String key, String value) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void setValue(String key, boolean value) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public void setValue(String key, int value) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * Each key must be read with the getter matching the type it was stored with, or
     * SharedPreferences throws ClassCastException. Missing keys yield an empty string, false or 0.
     */
    public String getValue(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public int getIntValue(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    /**
     * Removes every key in the file, the access token included; commit writes synchronously and
     * its boolean result is ignored.
     */
    public void clean() {
        mSharedPreferences.edit().clear().commit();
    }

    /**
     * Keys shared by every reader and writer. The string values, not the constant names, are what
     * gets stored, so USER_STATUS is saved under "user_statue"; changing a value leaves data saved
     * under the old one unreachable.
     */
    public static class Config {

        public static final String NUMBER_ID = "number_id";

        public static final String USER_NAME = "user_name";
        public static final String USER_ID = "user_id";
        public static final String PHONE_NUM = "phone_num";
        public static final String BIRTHDAY = "birthday";
        public static final String FINISH_TYPE = "finish_type";
        public static final String USER_TYPE = "user_type";
        public static final String USER_ZTC_TYPE = "user_ztc_type";
        public static final String USER_WX = "user_wx";
        public static final String USER_STATUS = "user_statue";

        public static final String USER_GENDER = "user_gender";//用户性别
        public static final String USER_HEAD = "user_head";
        public static final String USER_AREA = "user_area";
        //分享（wx，本身）
        public static final String USER_SHARE = "user_share";

        //是否有设置品牌
        public static final String HAS_BRAND = "user_brand";

        //accessToken
        public static final String ACCESS_TOKEN = "accesstoken";

        //设备ID
        public static final String DIVICE_ID = "device_id";
        //是否Debug模式
        public static final String IS_DEBUG = "is_debug";

        //领域标签
        public static final String JOB_LABEL_LIST = "job_label_list";
        public static final String JOB_LABEL_ALL_LIST = "job_label_all_list";
        public static final String SKILL_LABEL_LIST = "skill_label_list";
        public static final String SKILL_ALL_LIST = "skill_all_list";

        public static final String PLAT_LIST = "plat_list";
        public static final String PLAT_NAME_LIST = "plat_name_list";
        public static final String PERSONAL_LABEL_ALL_LIST = "personal_label_all_list";
        public static final String CUSTOM_LABEL_LIST = "custom_label_list";

        public static final String STYLE_LABEL_LIST = "style_label_list";
        public static final String STYLE_LABEL_ALL_LIST = "style_label_all_List";

        public static final String FIGURE_LABEL_LIST = "figure_label_list";
        public static final String FIGURE_LABEL_ALL_LIST = "figure_label_all_list";

        public static final String BRAND_LIST = "brand_list";

        public static final String STATURE_INFO = "stature_info";

        public static final String PUSH_TOKEN = "push_token";
        public static final String APP_VERSION = "app_version";
    }


}
