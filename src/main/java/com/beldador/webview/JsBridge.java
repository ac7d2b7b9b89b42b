/*
 * Forwards calls from the web page's JavaScript to a Handler supplied by the host, and hands out
 * the stored access token to pages that pass an origin check. Each exposed method posts a Message
 * whose what code the handler's owner switches on: 1 for share-button visibility, 2 for a user
 * string, 3 for share JSON and 4 for a picture URL. Posting through the Handler moves the work off
 * the thread that runs JavaScript calls and onto the handler's looper. setPageUrl must be called
 * on every page start, because accessToken compares that recorded page with HttpConfig.baseUrl.
 */
package com.beldador.webview;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.beldador.data.sp.SPUtil;
import com.beldador.http.HttpConfig;
import com.beldador.util.StringUtils;

public class JsBridge {

    private Handler handler;
    private String token;
    /**
     * Volatile because it is written from the page-start callback and read on the thread that
     * serves JavaScript calls.
     */
    private volatile Uri page;

    public JsBridge(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void showShareBtn() {
        Message m = handler.obtainMessage();
        m.what = 1;
        m.obj = true;
        handler.sendMessage(m);
    }

    @JavascriptInterface
    public void hideShareBtn() {
        Message m = handler.obtainMessage();
        m.what = 1;
        m.obj = false;
        handler.sendMessage(m);
    }

    @JavascriptInterface
    public void user(String user) {
        // Removes every double quote, so a JSON-quoted "\"bob\"" arrives as bob.
        user = user.replace("\"", "");
        Message m = handler.obtainMessage();
        m.what = 2;
        m.obj = user;
        handler.sendMessage(m);
    }

    @JavascriptInterface
    public void shareContent(String json) {
        // Empty JSON is dropped here and never reaches the handler.
        if (StringUtils.isEmpty(json)) return;
        Message m = handler.obtainMessage();
        m.what = 3;
        m.obj = json;
        handler.sendMessage(m);
    }

    @JavascriptInterface
    public void setPicurl(String picUrl) {
        if (StringUtils.isEmpty(picUrl)) return;
        Message m = handler.obtainMessage();
        m.what = 4;
        m.obj = picUrl;
        handler.sendMessage(m);
    }

    /**
     * The page the web view is now showing, whose origin decides whether it gets the access token.
     */
    public void setPageUrl(String url) {
        page = Uri.parse(url);
    }

    /**
     * The token goes only to a page of the app's own server (same scheme, host and port).
     */
    @JavascriptInterface
    public String accessToken() {
        Uri own = Uri.parse(HttpConfig.baseUrl);
        if (page == null || !own.getScheme().equals(page.getScheme()) || !own.getAuthority().equals(page.getAuthority()))
            return "";
        return SPUtil.getInstance().getValue("accesstoken");
    }

    @JavascriptInterface
    public void selectImage() {

    }
}
