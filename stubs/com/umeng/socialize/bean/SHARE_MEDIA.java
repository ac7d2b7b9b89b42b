// Stand-in for Umeng share's SHARE_MEDIA (share-core is not served by Maven Central): the platforms the app signs in with or shares to.
package com.umeng.socialize.bean;

/**
 * Only five of the SDK's many platforms are listed here.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
