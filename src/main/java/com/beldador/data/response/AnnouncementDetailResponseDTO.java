/*
 * Read-only view of one announcement's detail, filled by the response parser: text fields,
 * pictures, the poster's header, status codes, required professions and platforms, and brand info.
 * Only getters exist. Lists are returned as stored and stay null if the response left them out.
 * Two nested types describe requirements: Plat holds a min and max bound per platform, and
 * Professional forms a tree of profession names.
 */
package com.beldador.data.response;

import com.beldador.data.bean.Header;
import com.beldador.data.bean.PictureInfo;
import com.beldador.data.bean.SkillLabel;

import java.util.List;

public class AnnouncementDetailResponseDTO {
    private String title;
    private String shareUrl;
    private String userId;
    private String letterUserId;
    private List<PictureInfo> picList;
    private Header head;
    /**
     * 3 = ended.
     */
    private int status;
    /**
     * The viewer's state: 1 may apply, -1 may chat.
     */
    private int currentStatus;
    /**
     * Top-level professions; each one can hold children through Professional.childList.
     */
    private List<Professional> professional;
    /**
     * Platform requirements, one Plat per platform name.
     */
    private List<Plat> platform;
    private String brandName;
    /**
     * Kept as the raw string from the response; nothing here parses it.
     */
    private String statusChangeTime;
    private String content;
    private String welfare;
    /**
     * 1 = male, anything else female.
     */
    private int bloggerGender;
    private List<SkillLabel> skills;
    private List<String> advantages;
    private String brandDescription;

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getLetterUserId() {
        return letterUserId;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public Header getHead() {
        return head;
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public List<Professional> getProfessional() {
        return professional;
    }

    public List<Plat> getPlatform() {
        return platform;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getStatusChangeTime() {
        return statusChangeTime;
    }

    public String getContent() {
        return content;
    }

    public String getWelfare() {
        return welfare;
    }

    public int getBloggerGender() {
        return bloggerGender;
    }

    public List<SkillLabel> getSkills() {
        return skills;
    }

    public List<String> getAdvantages() {
        return advantages;
    }

    public String getBrandDescription() {
        return brandDescription;
    }

    /**
     * One platform requirement. A bound of 0 or less is ignored. Example: min 0 and max 5000 leave
     * only the upper bound of 5000, and both at 0 impose no range.
     */
    public static class Plat {
        private String name;
        /**
         * 0 or less = no lower bound.
         */
        private int bloggerMin;
        /**
         * 0 or less = no upper bound.
         */
        private int bloggerMax;

        public String getName() {
            return name;
        }

        public int getBloggerMin() {
            return bloggerMin;
        }

        public int getBloggerMax() {
            return bloggerMax;
        }
    }

    /**
     * Node of a profession tree. Nothing here initializes childList, so code walking the tree must
     * allow it to be null.
     */
    public static class Professional {
        private String name;
        private List<Professional> childList;

        public String getName() {
            return name;
        }

        public List<Professional> getChildList() {
            return childList;
        }
    }
}
