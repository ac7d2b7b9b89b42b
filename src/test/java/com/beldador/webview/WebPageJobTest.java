/*
 * Tests the in-app web page through its route. The open helper starts the page with
 * RouterNavigator and takes the activity from Host.openNext. It then reaches the system WebView
 * under the X5 view, that WebView's Robolectric shadow and the JsBridge. Tests play the page's
 * part by calling the shadow's clients or the bridge directly, and they idle the main looper
 * before reading any view.
 */
package com.beldador.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.beldador.Host;
import com.beldador.data.sp.SPUtil;
import com.beldador.http.HttpConfig;
import com.beldador.l_umeng.ShareDialog;
import com.beldador.provider.RouterNavigator;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web page opened by its route, in the X5 WebView (which falls back to the system WebView here). */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    private NothingWebViewActivity screen;
    private android.webkit.WebView page;
    private ShadowWebView shadow;
    private JsBridge bridge;

    @Before
    public void resetShares() {
        // The last share is static state read through UMShareAPI.getLastShare, so it is cleared
        // before each test; otherwise an earlier test's share could pass shareThrough's checks.
        UMShareAPI.resetStandIn();
    }

    @Test
    public void linkOpensThePageWhoseTitleShowsAndWhoseShareDataTheSheetShares() {
        open("www.example.com/news?id=7");
        assertEquals("http://www.example.com/news?id=7&deviceType=Android", shadow.getLastLoadedUrl());

        shadow.getWebChromeClient().onReceivedTitle(page, "新闻");
        idle();
        assertEquals("新闻", ((TextView) screen.findViewById(com.beldador.widget.R.id.tv_title)).getText().toString());

        View shareIcon = screen.findViewById(com.beldador.widget.R.id.iv_right_btn);
        // Called as page script would call it; the visibility is read only after idling the
        // looper.
        bridge.hideShareBtn();
        idle();
        assertEquals(View.GONE, shareIcon.getVisibility());
        bridge.showShareBtn();
        idle();
        assertEquals(View.VISIBLE, shareIcon.getVisibility());

        // Malformed JSON comes first: the test continues only if the bridge absorbs the parse
        // failure, and the valid call after it still takes effect.
        bridge.shareContent("{\"title\":");
        idle();
        bridge.shareContent("{\"title\":\"标题\",\"desc\":\"描述\",\"url\":\"https://example.com/s\",\"imgUrl\":\"https://example.com/p.png\"}");
        idle();
        // The fields map as url to URL, title to title, desc to description and imgUrl to the
        // thumbnail's image URL.
        UMWeb shared = shareThrough(com.beldador.l_umeng.R.id.item_share_popupwindow_weixin, SHARE_MEDIA.WEIXIN);
        assertEquals("https://example.com/s", shared.getUrl());
        assertEquals("标题", shared.getTitle());
        assertEquals("描述", shared.getDescription());
        assertEquals("https://example.com/p.png", shared.getThumb().getImageUrl());
    }

    @Test
    public void withoutShareContentTheSheetSharesThePagesUrlTitleAndPicture() {
        open("https://example.com/a");
        shadow.getWebChromeClient().onReceivedTitle(page, "页面");
        bridge.setPicurl("https://example.com/pic.png");
        idle();

        // The Qzone row is asserted to share on SHARE_MEDIA.QQ. The shared URL is the opened one,
        // without the deviceType added on loading.
        UMWeb shared = shareThrough(com.beldador.l_umeng.R.id.item_share_popupwindow_qqzone, SHARE_MEDIA.QQ);
        assertEquals("https://example.com/a", shared.getUrl());
        assertEquals("页面", shared.getTitle());
        assertEquals("https://example.com/pic.png", shared.getThumb().getImageUrl());
    }

    @Test
    public void linkInThePageIsLoadedWithTheDeviceTypeAndTaobaoSchemeAsHttp() {
        open("https://example.com/a");
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/b");
        assertEquals("https://example.com/b?deviceType=Android", shadow.getLastLoadedUrl());

        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "taobao://shop.example.com/c?x=1");
        assertEquals("http://shop.example.com/c?x=1&deviceType=Android", shadow.getLastLoadedUrl());
    }

    @Test
    public void weiboLinkOpensTheWeiboAppWhenInstalled() {
        install("com.sina.weibo");
        open("https://example.com/a");
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "http://weibo.com/u/12345");

        assertEquals("sinaweibo://userinfo?uid=12345", Host.nextStarted().getDataString());
        assertEquals("https://example.com/a?deviceType=Android", shadow.getLastLoadedUrl());
    }

    @Test
    public void taobaoShopLinkOpensTheTaobaoAppWhenInstalled() {
        install("com.taobao.taobao");
        open("https://example.com/a");
        // The https shop link keeps its host and path under the taobao scheme; a later share still
        // carries the opened URL.
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://shop123.m.taobao.com/index.htm");

        assertEquals("taobao://shop123.m.taobao.com/index.htm", Host.nextStarted().getDataString());
        assertEquals("https://example.com/a?deviceType=Android", shadow.getLastLoadedUrl());
        assertEquals("https://example.com/a", shareThrough(com.beldador.l_umeng.R.id.item_share_popupwindow_weixin, SHARE_MEDIA.WEIXIN).getUrl());
    }

    @Test
    public void bridgeGivesTheSavedAccessTokenOnlyToTheAppsOwnPagesWhichLoadNoMixedContent() {
        SPUtil.getInstance().setValue(SPUtil.Config.ACCESS_TOKEN, "token-1");
        open(HttpConfig.baseUrl + "help");
        // The bridge judges by the page last started: the app's base URL gets the saved token, and
        // another host gets "".
        shadow.getWebViewClient().onPageStarted(page, shadow.getLastLoadedUrl(), null);
        assertEquals("token-1", bridge.accessToken());
        shadow.getWebViewClient().onPageStarted(page, "https://example.com/a", null);
        assertEquals("", bridge.accessToken());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }

    private void open(String url) {
        RouterNavigator.openWebView(url);
        screen = Host.openNext();
        // getView gives the view the X5 WebView renders with, here the system WebView, which
        // Robolectric shadows.
        page = (android.webkit.WebView) ((WebView) screen.findViewById(R.id.webView)).getView();
        shadow = shadowOf(page);
        bridge = (JsBridge) shadow.getJavascriptInterface("android");
    }

    /** Taps the share icon, then the sheet's row; returns what reached the share stand-in. */
    private UMWeb shareThrough(int rowId, SHARE_MEDIA platform) {
        screen.findViewById(com.beldador.widget.R.id.iv_right_btn).performClick();
        idle();
        ShareDialog sheet = (ShareDialog) screen.getSupportFragmentManager().findFragmentByTag("share");
        sheet.getView().findViewById(rowId).performClick();
        idle();
        // Choosing a row must also dismiss the sheet, so the sheet is looked up again by its tag.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("share"));
        assertEquals(platform, UMShareAPI.getLastShare().getPlatform());
        return UMShareAPI.getLastShare().getMedia();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package by name, so the package manager reports it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
