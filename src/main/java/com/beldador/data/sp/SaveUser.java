/*
 * Copies a UserInfo into SPUtil preferences and rebuilds one from them, using GsonFormat to turn
 * nested beans and lists into JSON strings. saveBasicInfo writes profile fields, saveUserLabel
 * writes the label lists plus a joined platform-name string, and obtainUserInfo reads the basic
 * fields back into a new object. The three boolean checks read the stored phone, appearance and
 * brand flag. SPUtil.init must have run before any of these methods is called.
 */
package com.beldador.data.sp;

import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.Area;
import com.beldador.data.bean.Header;
import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.util.StringUtils;

import java.util.List;

/**
 * Description :保存用户资料至sp，并得到
 */

public class SaveUser {

    /**
     * 保存基本的用户信息
     *
     * @param userInfo 对象
     */
    public static void saveBasicInfo(UserInfo userInfo) {
        // A null userInfo leaves every stored value untouched. Below, id, access token and phone
        // are written only when non-empty, so a blank one keeps the earlier stored value; the
        // other simple fields are always overwritten, and Android treats putting a null string as
        // removing that key.
        if (userInfo == null) {
            return;
        }

        //必有的name
        SPUtil.getInstance().setValue(SPUtil.Config.USER_NAME, userInfo.getName());
        //id
        if (!StringUtils.isEmpty(userInfo.getId()))
            SPUtil.getInstance().setValue(SPUtil.Config.USER_ID, userInfo.getId());
        //accessToken
        if (!StringUtils.isEmpty(userInfo.getAccessToken()))
            SPUtil.getInstance().setValue(SPUtil.Config.ACCESS_TOKEN, userInfo.getAccessToken());
        //number id
        SPUtil.getInstance().setValue(SPUtil.Config.NUMBER_ID, userInfo.getNumId());
        //phone num
        if (!StringUtils.isEmpty(userInfo.getPhone()))
            SPUtil.getInstance().setValue(SPUtil.Config.PHONE_NUM, userInfo.getPhone());
        //birthday
        SPUtil.getInstance().setValue(SPUtil.Config.BIRTHDAY, userInfo.getBirthday());

        //完善程度 int
        SPUtil.getInstance().setValue(SPUtil.Config.FINISH_TYPE, userInfo.getFinishType());
        //用户类型 int
        SPUtil.getInstance().setValue(SPUtil.Config.USER_TYPE, userInfo.getType());
        //主体店铺类型
        SPUtil.getInstance().setValue(SPUtil.Config.USER_ZTC_TYPE, userInfo.getZtcType());
        //微信
        SPUtil.getInstance().setValue(SPUtil.Config.USER_WX, userInfo.getWeixin());
        //用户状态
        SPUtil.getInstance().setValue(SPUtil.Config.USER_STATUS, userInfo.getStatus());
        //用户性别
        SPUtil.getInstance().setValue(SPUtil.Config.USER_GENDER, userInfo.getGender());

        //用户头像
        String head = GsonFormat.GsonString(userInfo.getHead());
        // GsonString turns a null head into the text "null", which passes this check and is
        // stored; GsonToBean later parses that text back to null.
        if (!StringUtils.isEmpty(head)) {
            SPUtil.getInstance().setValue(SPUtil.Config.USER_HEAD, head);
        }

        //用户所在地
        String area = GsonFormat.GsonString(userInfo.getArea());
        if (!StringUtils.isEmpty(area)) {
            SPUtil.getInstance().setValue(SPUtil.Config.USER_AREA, area);
        }
        //身材信息
        String appearance = GsonFormat.GsonString(userInfo.getAppearance());
        if (!StringUtils.isEmpty(appearance)) {
            SPUtil.getInstance().setValue(SPUtil.Config.STATURE_INFO, appearance);
        }

        // Share is written last, so returning here when it is null skips only the share key; any
        // step added after this point would be skipped too.
        if (userInfo.getShare() == null) {
            return;
        }

        //分享
        String share = GsonFormat.GsonString(userInfo.getShare());
        SPUtil.getInstance().setValue(SPUtil.Config.USER_SHARE, share);


    }

    /**
     * 得到基本资料，用于展示
     *
     * @return 用户资料
     */
    public static UserInfo obtainUserInfo() {
        // Keys never saved come back as empty strings and 0. The access token, ztc type and share
        // are not read, so the returned object never has them set. A new UserInfo is returned even
        // when nothing was saved.
        String name;
        String id;
        int numberId;
        String phoneNum;
        String birthday;
        int finishType;
        int userStatus;

        Header header;
        Area area;
        Appearance appearance;

        int gender;

        name = SPUtil.getInstance().getValue(SPUtil.Config.USER_NAME);
        id = SPUtil.getInstance().getValue(SPUtil.Config.USER_ID);
        numberId = SPUtil.getInstance().getIntValue(SPUtil.Config.NUMBER_ID);
        phoneNum = SPUtil.getInstance().getValue(SPUtil.Config.PHONE_NUM);
        birthday = SPUtil.getInstance().getValue(SPUtil.Config.BIRTHDAY);
        finishType = SPUtil.getInstance().getIntValue(SPUtil.Config.FINISH_TYPE);
        userStatus = SPUtil.getInstance().getIntValue(SPUtil.Config.USER_STATUS);

        // Each nested bean is parsed from its stored JSON; a value saved as "null" parses to null.
        header = GsonFormat.GsonToBean(SPUtil.getInstance().getValue(SPUtil.Config.USER_HEAD), Header.class);
        area = GsonFormat.GsonToBean(SPUtil.getInstance().getValue(SPUtil.Config.USER_AREA), Area.class);
        appearance = GsonFormat.GsonToBean(SPUtil.getInstance().getValue(SPUtil.Config.STATURE_INFO), Appearance.class);

        gender = SPUtil.getInstance().getIntValue(SPUtil.Config.USER_GENDER);

        int type = SPUtil.getInstance().getIntValue(SPUtil.Config.USER_TYPE);
        String wx = SPUtil.getInstance().getValue(SPUtil.Config.USER_WX);

        UserInfo userInfo = new UserInfo();
        userInfo.setName(name);
        userInfo.setId(id);
        userInfo.setPhone(phoneNum);
        userInfo.setNumId(numberId);
        userInfo.setBirthday(birthday);
        userInfo.setFinishType(finishType);
        userInfo.setStatus(userStatus);

        userInfo.setHead(header);
        userInfo.setArea(area);
        userInfo.setStatus(userStatus);

        userInfo.setAppearance(appearance);

        userInfo.setGender(gender);
        userInfo.setType(type);

        userInfo.setWeixin(wx);


        return userInfo;
    }

    /**
     * userInfo and its social account list must be non-null, because the loop below calls size()
     * on that list. Each list is stored as JSON even when null, and STATURE_INFO is overwritten
     * here without the emptiness check that saveBasicInfo applies.
     */
    public static void saveUserLabel(UserInfo userInfo) {

        String platList = GsonFormat.GsonString(userInfo.getSocialAccountList());
        SPUtil.getInstance().setValue(SPUtil.Config.PLAT_LIST, platList);

        String personalLabel = GsonFormat.GsonString(userInfo.getPersonalTagList());
        SPUtil.getInstance().setValue(SPUtil.Config.CUSTOM_LABEL_LIST, personalLabel);

        String jobLabel = GsonFormat.GsonString(userInfo.getJobList());
        SPUtil.getInstance().setValue(SPUtil.Config.JOB_LABEL_LIST, jobLabel);

        String skillLabel = GsonFormat.GsonString(userInfo.getSkillList());
        SPUtil.getInstance().setValue(SPUtil.Config.SKILL_LABEL_LIST, skillLabel);

        String stature = GsonFormat.GsonString(userInfo.getAppearance());
        SPUtil.getInstance().setValue(SPUtil.Config.STATURE_INFO, stature);

        String styleLabel = GsonFormat.GsonString(userInfo.getStyleList());
        SPUtil.getInstance().setValue(SPUtil.Config.STYLE_LABEL_LIST, styleLabel);

        String figureLabel = GsonFormat.GsonString(userInfo.getFigureList());
        SPUtil.getInstance().setValue(SPUtil.Config.FIGURE_LABEL_LIST, figureLabel);

        List<SocialAccountBean> platListString = userInfo.getSocialAccountList();
        // Joins type names with 、 between them: names A, B, C give "A、B、C", a single name gives
        // just that name, and an empty list stores an empty string.
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < platListString.size(); i++) {
            stringBuffer.append(platListString.get(i).getTypeName());
            if (i != platListString.size() - 1) {
                stringBuffer.append("、");
            }
        }
        SPUtil.getInstance().setValue(SPUtil.Config.PLAT_NAME_LIST, stringBuffer.toString());
    }

    /**
     * 是否完成身材信息的设置
     *
     * @return true 完成了
     */
    public static boolean finishDomainInfo() {
        // True only when the stored appearance parses and bust, pants code, hipline, waistline,
        // weight and height are all above 0 with a non-empty hair value, and the brand flag is
        // set; for example, weight 0 makes it false.
        Appearance appearance = GsonFormat.GsonToBean(SPUtil.getInstance().getValue(SPUtil.Config.STATURE_INFO), Appearance.class);
        boolean finishStature = appearance != null && appearance.getBust() > 0 && appearance.getPantsCode() > 0 &&
                appearance.getHipline() > 0 && appearance.getWaistline() > 0 && appearance.getWeight() > 0 &&
                appearance.getHeight() > 0 && !StringUtils.isEmpty(appearance.getHair());

        boolean finishBrand = hasBrand();

        return finishStature && finishBrand;
    }

    /**
     * 是否绑定了手机号
     *
     * @return true已绑定
     */
    public static boolean hasPhone() {
        // saveBasicInfo skips empty phones, so once it has saved a phone this stays true until
        // SPUtil.clean clears the file.
        return !StringUtils.isEmpty(SPUtil.getInstance().getValue(SPUtil.Config.PHONE_NUM));
    }

    /**
     * 是否关注品牌
     *
     * @return true 有
     */
    public static boolean hasBrand() {
        // The flag defaults to false, so this is true only after something has stored true under
        // HAS_BRAND.
        return SPUtil.getInstance().getBooleanValue(SPUtil.Config.HAS_BRAND);
    }
}
