/*
 * Shows a web page in a Tencent X5 WebView with a title bar, a progress bar and a share icon.
 * initListener configures the settings, installs the JsBridge as "android" along with both
 * clients, and then loads the URL from the arguments. Page titles and JavaScript calls both become
 * Messages on one Handler, which updates the title bar and the share data. The field url always
 * holds the last page this fragment asked to load and is reused by share(). Every link tap goes
 * through shouldOverrideUrlLoading, which may hand off to the Weibo or Taobao app or reload the
 * link itself with a deviceType parameter.
 */
package com.beldador.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.beldador.common.base.mvp.BaseMVPFragment;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.Share;
import com.beldador.data.bean.ShareBean;
import com.beldador.data.sp.SPUtil;
import com.beldador.l_umeng.ShareDialog;
import com.beldador.util.ShareUtils;
import com.beldador.util.StringUtils;
import com.beldador.widget.TitleBarLayout;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/webView/fragment/webView")
public class NothingWebViewFragment extends BaseMVPFragment implements WebContract.WebPageView {

    private WebView webView;
    private ProgressBar progressBar;
    private TitleBarLayout titleBar;
    /**
     * Collects the page title and the JavaScript-sent picture URL as they arrive; share()
     * overwrites its fields from remoteShareBean when that is set.
     */
    private ShareBean shareBean = new ShareBean();
    /**
     * Stays null until the page sends valid share JSON, and once set it is only replaced, never
     * cleared, so it still applies on later pages.
     */
    private ShareBean remoteShareBean;
    private String url;
    private String picUrl;
    private JsBridge jsBridge;

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Handler for messages from JS
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 0 comes from onReceivedTitle, and codes 1 to 4 come from JsBridge; any other
            // code is ignored.
            switch (msg.what) {
                case 0:
                    onTitleReceived(msg);
                    break;
                case 1:
                    onRightIconVisibleReceived(msg);
                    break;
                case 2:
                    onUserReceived(msg);
                    break;
                case 3:
                    onShareReceived(msg);
                    break;
                case 4:
                    onPicUrlReceived(msg);
                    break;
            }
        }
    };

    /**
     * listener for titleBar rightIcon click
     */
    private TitleBarLayout.RightIconClickListener rightIconClickListener = this::onRightIconClick;

    /**
     * WebViewClient about page change etc
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String newUrl) {
            // Returning true stops the WebView from loading an intercepted link at all.
            if (shouldInterceptUrl(newUrl))
                return true;
            url = newUrl;

            try {
                if (url.contains("taobao://")) {
                    String[] splitRe = url.split("taobao://");
                    String end = splitRe[splitRe.length - 1];
                    url = "http://" + end;
                }
            } catch (Exception e) {
            }

            // The fragment loads the link itself and returns true, so every navigation gets the
            // deviceType parameter and the WebView does not also load the raw link.
            loadUrlWithDeviceType();
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
            super.onPageStarted(webView, pageUrl, bitmap);
            // Records the new page before its scripts run, so accessToken checks the origin of the
            // page that is actually showing.
            jsBridge.setPageUrl(pageUrl);
        }

        @Override
        public void onPageFinished(WebView webView, String pageUrl) {
            super.onPageFinished(webView, pageUrl);

            updateTitleBarEnabled();
        }

        @Override
        public void onReceivedSslError(WebView webView, com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler, com.tencent.smtt.export.external.interfaces.SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);

            // Cancelling aborts the load on any certificate error rather than proceeding.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest, com.tencent.smtt.export.external.interfaces.WebResourceError webResourceError) {

            updateTitleBarEnabled();
        }
    };

    /**
     * WebChromeClient about page change etc
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);

            // The bar is hidden only at 100 and shown again as soon as a new load reports
            // progress.
            boolean isLoadCompleted = newProgress == 100;

            progressBar.setProgress(newProgress);
            progressBar.setVisibility(isLoadCompleted ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

            // The title goes through the same Handler as JavaScript messages, which only queues
            // it; the check on the next line can therefore still see the previous title, and the
            // new one is picked up by a later check.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = title;
            handler.sendMessage(msg);
            updateTitleBarEnabled();
        }
    };

    public NothingWebViewFragment() {
    }

    public static NothingWebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        // Stored under the same key that loadArgumentUrl reads back.
        bundle.putString("web_intent_url", url);
        NothingWebViewFragment fragment = new NothingWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public WebPresenter newPresenter() {
        return new WebPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nothing_webview;
    }

    @Override
    public void initView(View view) {

        titleBar = view.findViewById(R.id.fragment_web_view_title_bar);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.fragment_web_view_progress_bar);

        // JavaScript code 1 later shows or hides this icon.
        titleBar.setRightIcon(R.drawable.iv_share);
    }

    @Override
    public void initListener() {

        // Settings and the bridge must be in place before loadArgumentUrl, so that the first page
        // already sees the user agent and the window.android object.
        configureWebSettings();
        setupWebView();
        loadArgumentUrl();
    }

    /**
     * config webView settings
     */
    private void configureWebSettings() {
        //support javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        // Appends " nothing/" plus the stored app version to the default user agent, which lets
        // pages detect the app.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings()
                .setUserAgentString(ua + " nothing/"
                        + SPUtil.getInstance().getValue("app_version"));

        // disable block image, load all the images at first.
        webView.getSettings().setBlockNetworkImage(false);
        //don't use the cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        //save data in web storage
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // support plugins
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages will not load HTTP subresources.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    private void setupWebView() {
        jsBridge = new JsBridge(handler);
        // Pages reach the bridge as window.android, for example window.android.accessToken().
        webView.addJavascriptInterface(jsBridge, "android");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        titleBar.setIvRightClickListener(rightIconClickListener);
    }

    private void onRightIconClick() {
        share();
    }

    private void loadArgumentUrl() {
        url = getArguments().getString("web_intent_url");
        if (!StringUtils.isEmpty(url)) {
            try {
                if (url.indexOf("www.") == 0) {
                    url = "http://" + url;
                }
            } catch (Exception e) {
            }
            loadUrlWithDeviceType();
        }
    }

    private void loadUrlWithDeviceType() {
        // "a?b=1" becomes "a?b=1&deviceType=Android", and "a" becomes "a?deviceType=Android".
        if (url.contains("?")) {
            webView.loadUrl(url + "&deviceType=" + "Android");
        } else {
            webView.loadUrl(url + "?deviceType=" + "Android");
        }
    }

    /**
     * judge if should open third apps
     */
    private boolean shouldInterceptUrl(String url) {

        if (!StringUtils.isEmpty(url)) {

            if (url.contains("http://weibo") && ShareUtils.isWeiboInstalled(activity)) {
                String[] splitRe = url.split("/");
                String end = splitRe[splitRe.length - 1];
                ShareUtils.openWeiboUserInfo(activity, end);
                return true;
            }
        }

        if (!StringUtils.isEmpty(url) && canOpenTaobao(activity)) {
            try {
                URL ru = new URL(url);

                // Item and detail hosts fall through to return false and load in the WebView;
                // shop, tmall.com, s.click, .taobao.com and m.tb hosts are handed to the Taobao
                // app, while any other host returns false.
                if ((ru.getHost().indexOf("item.taobao.") < 0) && ru.getHost().indexOf("detail.tmall.") < 0) {
                    String fn = "" + ru.getHost();
                    Matcher m = Pattern.compile("shop[^.]*.m.taobao.").matcher(fn);
                    if (!m.find() && ru.getHost().indexOf("tmall.com") < 0 && ru.getHost().indexOf("s.click.taobao.com") < 0 && ru.getHost().indexOf(".taobao.com") < 0 && ru.getHost().indexOf("m.tb") < 0) {
                        return false;
                    }

                    String name = null;

                    if (url.startsWith("https")) {
                        name = "taobao" + url.substring(4, url.length());
                    } else if (url.startsWith("http")) {
                        name = "taobao" + url.substring(3, url.length());
                    }

                    if (!StringUtils.isEmpty(name)) ShareUtils.openTaobao(activity, name);
                    return true;
                } else {
                    String fn = "" + url;
                    Pattern.compile("&id=(\\d+)|\\?id=(\\d+)").matcher(fn);
                }

                return false;
            } catch (Exception e) {
                e.printStackTrace();
                // new URL throws for the tbopen scheme, and such links are consumed so the WebView
                // does not try to load them.
                if (e.getMessage().equals("Unknown protocol: tbopen"))
                    return true;
            }
        }

        return false;
    }

    private static boolean canOpenTaobao(Activity activity) {
        return ShareUtils.isTaobaoInstalled(activity);
    }

    /**
     * share，contains url or content
     */
    private void share() {

        // Values from the page's share JSON win, but an empty remote URL falls back to the current
        // page URL.
        if (remoteShareBean != null) {
            shareBean.setContent(remoteShareBean.getContent());
            shareBean.setUrl(StringUtils.isEmpty(remoteShareBean.getUrl()) ? url : remoteShareBean.getUrl());
            shareBean.setPicUrl(remoteShareBean.getPicUrl());
            shareBean.setTitle(remoteShareBean.getTitle());
            shareBean.setTimelineTitle(remoteShareBean.getTimelineTitle());
        }

        // Without remote data, the title and picture collected earlier are shared together with
        // the current URL.
        if (remoteShareBean == null) shareBean.setUrl(url);
        ShareDialog shareDialog = ShareDialog.newInstance(shareBean, false);
        shareDialog.showIn(activity);
    }

    private void onTitleReceived(Message msg) {
        String title = (String) msg.obj;
        titleBar.setTitle(title);

        shareBean.setTitle(title);
    }

    private void onRightIconVisibleReceived(Message msg) {
        // Unboxes the Boolean that JsBridge posted with code 1.
        boolean rightIconVisible = (boolean) msg.obj;
        titleBar.setRightIconVisible(rightIconVisible);
    }

    private void onUserReceived(Message msg) {
        String user = (String) msg.obj;
    }

    public void onShareReceived(Message msg) {
        String jsonStr = (String) msg.obj;
        Share share;
        try {
            // Malformed JSON is ignored and leaves any earlier remoteShareBean in place.
            share = new Gson().fromJson(jsonStr, Share.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (share == null)
            return;

        remoteShareBean = new ShareBean();
        remoteShareBean.setContent(share.getDesc());
        remoteShareBean.setPicUrl(share.getImgUrl());
        remoteShareBean.setTitle(share.getTitle());
        remoteShareBean.setUrl(share.getUrl());
        remoteShareBean.setTimelineTitle(share.getTimelineTitle());
    }

    private void onPicUrlReceived(Message msg) {
        picUrl = (String) msg.obj;
        shareBean.setPicUrl(picUrl);
        updateTitleBarEnabled();
    }

    private void updateTitleBarEnabled() {
        // The title bar is enabled only once both the picture URL and the title are non-empty, and
        // it is never disabled again here.
        if (!StringUtils.isEmpty(picUrl) && !StringUtils.isEmpty(shareBean.getTitle()))
            titleBar.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The WebView's resume and pause follow the fragment's lifecycle.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        webView.destroy();
        // Drops queued title and JavaScript messages, so none of them touch views after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showToast(String value) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
