/*
 * A parse-chain handler that finds the first markdown-style inline link, [title](url), in the
 * request's source. It replaces the link with its plain title and records the title, url and
 * matched text in the shared result list. Then it passes the request on to the next handler.
 */
package com.beldador.message.parse;

import com.beldador.data.bean.ParseRequest;
import com.beldador.data.bean.ParseResponse;
import com.beldador.data.bean.StringParseBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InlineLinkParser implements ParseHandler {

    /**
     * Title and target must be non-empty; the title holds no square brackets and the target no
     * parentheses.
     */
    private static final Pattern INLINE_LINK_PATTERN = Pattern.compile("(\\[[^\\[|^\\]]+\\]\\([^\\(|^\\)]+\\))");

    @Override
    public ParseResponse parse(ParseChain handlerChain) {
        ParseRequest parseRequest = handlerChain.getRequest();
        String text = parseRequest.getSource();
        Matcher matcher = INLINE_LINK_PATTERN.matcher(text);
        List<StringParseBean> resultList = parseRequest.getResultList();
        if (matcher.find()) {
            String str = matcher.group();
            StringParseBean stringParseBean = new StringParseBean();
            stringParseBean.setRegexInfo(str);
            String[] strArr = str.split("]");
            String title = strArr[0].substring(1);
            String link = strArr[1];
            String url = link.substring(1, link.length() - 1);
            stringParseBean.setUrl(url);
            stringParseBean.setName(title);
            text = text.replace(str, stringParseBean.getName());
            parseRequest.setSource(text);
            resultList.add(stringParseBean);
            parseRequest.setResultList(resultList);
        }
        return handlerChain.proceed(parseRequest);
    }
}
