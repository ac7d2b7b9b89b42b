/*
 * Finds links in a string through a chain of ParseHandlers and shows the text in a TextView. When
 * matches exist and clicking is on, each match's name in the source gets a colored ClickableSpan;
 * otherwise the parsed result is set as plain text. The clickable flag lives on a shared
 * singleton, so setting it affects every later caller.
 */
package com.beldador.message.parse;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.beldador.data.bean.ParseRequest;
import com.beldador.data.bean.ParseResponse;
import com.beldador.data.bean.StringParseBean;
import com.beldador.provider.RouterNavigator;
import com.beldador.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StringParser {

    private static final String TAG = "StringParseUtils";
    private static StringParser instance;
    /**
     * Checked both when choosing spans and inside onClick, so turning it off later also silences
     * spans already on screen.
     */
    private boolean clickable = true;
    private List<ParseHandler> parsers = new ArrayList<>();

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    {
        // Instance initializer; the order of this list is the order in which the chain calls the
        // handlers.
        parsers.add(new UrlParser());
    }

    public static StringParser getInstance() {
        if (instance == null) {
            instance = new StringParser();
        }
        return instance;
    }


    public void parseAndDisplay(String source, TextView textView, Map<String, String> map, int color) {
        // Empty source returns early and leaves the TextView's current text untouched.
        if (StringUtils.isEmpty(source)) return;
        ParseResponse parseRes = parse(source);
        String result = parseRes.getResult();
        List<StringParseBean> beanList = parseRes.getParseBeanList();
        // Plain text is used when nothing matched or clicks are off; otherwise spans are placed on
        // the original source, not the parsed result.
        if (beanList == null || beanList.size() <= 0 || !clickable) {
            textView.setText(result);
        } else {
            applySpans(source, beanList, textView, map, color);
        }
    }

    private ParseResponse parse(String source) {
        ArrayList<StringParseBean> parseBeanList = new ArrayList<>();
        ParseRequest request = new ParseRequest();
        request.setSource(source);
        request.setResultList(parseBeanList);
        // Each parse starts a new chain at index 0 with a fresh result list, so no matches carry
        // over between calls.
        ParseChainImpl parseChain = new ParseChainImpl(parsers, request, 0);
        return parseChain.proceed(parseChain.getRequest());
    }

    /**
     * 设置 url 文字颜色
     */
    private void applySpans(String source, List<StringParseBean> dataList, TextView textView, Map<String, String> map, final int color) {
        if (!StringUtils.isEmpty(source) && dataList != null && textView != null) {
            SpannableString spannableString = new SpannableString(source);
            for (int j = 0; j < dataList.size(); j++) {
                final String key = dataList.get(j).getKey();
                final StringParseBean bean = dataList.get(j);
                // indexOf finds only the first occurrence, so each bean spans its name's first
                // appearance in the source.
                int start = source.indexOf(bean.getName());
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Because && binds before ||, this reduces to key non-empty or url
                        // non-empty; e.g. an empty key with a url underlines, while an empty key
                        // and empty url do not.
                        if (StringUtils.isEmpty(key) && !StringUtils.isEmpty(bean.getUrl()) || !StringUtils.isEmpty(key)) {
                            ds.setUnderlineText(true);
                        } else {
                            ds.setUnderlineText(false);
                        }
                        ds.setColor(color);
                        ds.setColor(color);
                        ds.clearShadowLayer();
                    }

                    @Override
                    public void onClick(View widget) {
                        if (!clickable) return;
                        // Only beans without a key open a web view; keyed beans are underlined but
                        // do nothing on click here.
                        if (StringUtils.isEmpty(key) && !StringUtils.isEmpty(bean.getUrl())) {
                            RouterNavigator.openWebView(bean.getUrl());
                        }
                    }
                }, start, bean.getName().length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setTransparentHighlight(textView);
            textView.setTextKeepState(spannableString);
            // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
            // taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    //设置TextView点击链接时的背景颜色为透明色
    private void setTransparentHighlight(View view){
        if(view == null){
            return;
        }


        if(view instanceof TextView){

            ((TextView)view).setHighlightColor(view.getContext().getResources().getColor(android.R.color.transparent));
        }
    }
}
