/*
 * Holds a user's profile: identity, token, contact and status numbers, avatar, area, appearance,
 * share data, and the lists of labels and social accounts. Most scalar fields and the avatar, area
 * and appearance objects can be changed in place. accessToken, ztcType, share, hasRecommendBrand
 * and every list have getters only, so they keep what the object was filled with. The int fields
 * default to 0 and the object fields to null when absent.
 */
package com.beldador.data.bean;

import java.util.List;

public class UserInfo {
    private String id;
    private String name;
    /**
     * No setter exists, so code holding this object cannot replace the token through it.
     */
    private String accessToken;
    /**
     * An int id kept alongside the string id; both have setters, and nothing here links the two.
     */
    private int numId;
    private String phone;
    private String birthday;
    private int finishType;
    private int type;
    private int ztcType;
    private String weixin;
    private int status;
    /**
     * 1 = male.
     */
    private int gender;
    /**
     * Replaced as a whole through setHead; a Header exposes only its URL for reading.
     */
    private Header head;
    private Area area;
    private Appearance appearance;
    private Share share;
    /**
     * A primitive boolean, so it is false unless it was set when the object was filled.
     */
    private boolean hasRecommendBrand;
    /**
     * The lists are returned as stored, not copied, so a caller that edits one changes this
     * object's list; a missing list stays null.
     */
    private List<SocialAccountBean> socialAccountList;
    private List<PersonalTagLabel> personalTagList;
    private List<JobLabel> jobList;
    private List<SkillLabel> skillList;
    private List<StyleLabel> styleList;
    private List<FigureLabel> figureList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getNumId() {
        return numId;
    }

    public void setNumId(int numId) {
        this.numId = numId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getZtcType() {
        return ztcType;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Header getHead() {
        return head;
    }

    public void setHead(Header head) {
        this.head = head;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Appearance getAppearance() {
        return appearance;
    }

    public void setAppearance(Appearance appearance) {
        this.appearance = appearance;
    }

    public Share getShare() {
        return share;
    }

    public boolean isHasRecommendBrand() {
        return hasRecommendBrand;
    }

    public List<SocialAccountBean> getSocialAccountList() {
        return socialAccountList;
    }

    public List<PersonalTagLabel> getPersonalTagList() {
        return personalTagList;
    }

    public List<JobLabel> getJobList() {
        return jobList;
    }

    public List<SkillLabel> getSkillList() {
        return skillList;
    }

    public List<StyleLabel> getStyleList() {
        return styleList;
    }

    public List<FigureLabel> getFigureList() {
        return figureList;
    }
}
