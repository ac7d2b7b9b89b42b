/*
 * Shares a ShareBean as a web link to Sina Weibo, WeChat chat, WeChat Moments or QQ through the
 * Umeng share SDK. Each public method picks a platform and a title, then calls share, which builds
 * the link card and starts the share from the given activity.
 */
package com.beldador.l_umeng;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.beldador.data.bean.ShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a ShareBean as a web page (url, title, content, picture thumbnail) through Umeng.
 */
public class ShareHelper {

    public void shareToWeibo(FragmentActivity activity, ShareBean bean) {
        share(activity, SHARE_MEDIA.SINA, bean, bean.getTitle());
    }

    /**
     * timeline true shares to WeChat Moments, where the timeline title (if any) replaces the title.
     */
    public void shareToWechat(FragmentActivity activity, ShareBean bean, boolean timeline) {
        if (timeline) {
            // A null or empty timeline title falls back to the normal title.
            String title = TextUtils.isEmpty(bean.getTimelineTitle()) ? bean.getTitle() : bean.getTimelineTitle();
            share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bean, title);
        } else {
            share(activity, SHARE_MEDIA.WEIXIN, bean, bean.getTitle());
        }
    }

    public void shareToWechatMoments(FragmentActivity activity, ShareBean bean) {
        // Same as shareToWechat with timeline set to true.
        shareToWechat(activity, bean, true);
    }

    public void shareToQQ(FragmentActivity activity, ShareBean bean) {
        share(activity, SHARE_MEDIA.QQ, bean, bean.getTitle());
    }

    private void share(FragmentActivity activity, SHARE_MEDIA platform, ShareBean bean, String title) {
        UMWeb web = new UMWeb(bean.getUrl());
        web.setTitle(title);
        web.setDescription(bean.getContent());
        // The thumbnail is set only when a picture URL is present; otherwise the card has no
        // image.
        if (!TextUtils.isEmpty(bean.getPicUrl())) {
            web.setThumb(new UMImage(activity, bean.getPicUrl()));
        }
        // Started without a callback, so the share's outcome is not reported here.
        new ShareAction(activity).setPlatform(platform).withMedia(web).share();
    }
}
