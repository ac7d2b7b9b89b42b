/*
 * Checks the share sheet a web page opens: the test loads a page, hands the page's share data to
 * the app through its JavaScript interface, then opens the sheet from the title bar's right button
 * and taps each row in turn. openSheet and tap both idle the main looper, and tap asserts the
 * sheet fragment is gone afterwards, so every row starts from a closed sheet. Each share is read
 * back from UMShareAPI's last recorded share.
 */
package com.beldador.l_umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.beldador.Host;
import com.beldador.provider.RouterNavigator;
import com.beldador.webview.JsBridge;
import com.beldador.webview.NothingWebViewActivity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share sheet as the web page opens it, with the page's share data. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetJobTest {

    private NothingWebViewActivity screen;

    @Test
    public void eachRowSharesThePagesDataToItsPlatformAndCancelSharesNothing() {
        RouterNavigator.openWebView("https://example.com/a");
        screen = Host.openNext();
        // The screen's WebView wraps a platform WebView returned by getView(); the JavaScript
        // interface is read from that inner view's shadow.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) screen.findViewById(com.beldador.webview.R.id.webView)).getView();
        ((JsBridge) shadowOf(page).getJavascriptInterface("android")).shareContent(
                "{\"title\":\"标题\",\"desc\":\"描述\",\"url\":\"https://example.com/s\",\"timelineTitle\":\"朋友圈标题\"}");
        // Recorded shares are cleared after the data is handed over, so the cancel check cannot
        // see an earlier share.
        UMShareAPI.resetStandIn();

        // The copy-link row is expected to stay hidden on this sheet.
        assertEquals(View.GONE, openSheet().findViewById(R.id.item_share_popupwindow_copy_linearlayout).getVisibility());
        // Cancel closes the sheet and must leave no share recorded.
        tap(R.id.item_share_popupwindow_cancel);
        assertNull(UMShareAPI.getLastShare());

        assertShared(R.id.item_share_popupwindow_microblog, SHARE_MEDIA.SINA, "标题");
        assertShared(R.id.item_share_popupwindow_weixin, SHARE_MEDIA.WEIXIN, "标题");
        // Moments is the only row expected to use the timeline title; the others use the plain
        // title.
        assertShared(R.id.item_share_popupwindow_micromsg, SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈标题");
        assertShared(R.id.item_share_popupwindow_qqzone, SHARE_MEDIA.QQ, "标题");
    }

    private void assertShared(int rowId, SHARE_MEDIA platform, String title) {
        openSheet();
        tap(rowId);
        assertEquals(platform, UMShareAPI.getLastShare().getPlatform());
        UMWeb web = UMShareAPI.getLastShare().getMedia();
        assertEquals("https://example.com/s", web.getUrl());
        assertEquals(title, web.getTitle());
        assertEquals("描述", web.getDescription());
    }

    private View openSheet() {
        screen.findViewById(com.beldador.widget.R.id.iv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a fragment tagged share, and its view holds the rows.
        return screen.getSupportFragmentManager().findFragmentByTag("share").getView();
    }

    private void tap(int rowId) {
        screen.getSupportFragmentManager().findFragmentByTag("share").getView().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every tap, share or cancel, must dismiss the sheet; checked after the looper has run the
        // removal.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("share"));
    }
}
