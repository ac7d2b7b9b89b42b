/*
 * One work posted from a social account: the cover picture, the link, the owning account id, the
 * approval status, and repost, praise and comment counts as text. Only cover, link and account id
 * have setters, so a new work can be filled with these, while id, status and the counts are read
 * only.
 */
package com.beldador.data.bean;

public class Works {
    private int id;
    private PictureInfo cover;
    private String linkUrl;
    private int socialAccountId;
    /**
     * 1 under review, 2 passed, -1 refused.
     */
    private int status;
    private String repostNumText;
    private String praiseNumText;
    private String commentNumText;

    public int getId() {
        return id;
    }

    public PictureInfo getCover() {
        return cover;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getSocialAccountId() {
        return socialAccountId;
    }

    public void setSocialAccountId(int socialAccountId) {
        this.socialAccountId = socialAccountId;
    }

    public int getStatus() {
        return status;
    }

    public String getRepostNumText() {
        return repostNumText;
    }

    public String getPraiseNumText() {
        return praiseNumText;
    }

    public String getCommentNumText() {
        return commentNumText;
    }

    public void setCover(PictureInfo cover) {
        this.cover = cover;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
