/*
 * A parse-chain handler that replaces every reference-style link, [title][key], in the source with
 * its title. It records the title, key and matched text for each match in the shared result list,
 * then passes the request on.
 */
package com.beldador.message.parse;

import com.beldador.data.bean.ParseRequest;
import com.beldador.data.bean.ParseResponse;
import com.beldador.data.bean.StringParseBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReferenceLinkParser implements ParseHandler {

    private static final Pattern REFERENCE_LINK_PATTERN = Pattern.compile("(\\[[^\\[|^\\]]+\\]\\[[^\\[|^\\]]+\\])");

    @Override
    public ParseResponse parse(ParseChain handlerChain) {
        ParseRequest parseRequest = handlerChain.getRequest();
        String text = parseRequest.getSource();
        Matcher matcher = REFERENCE_LINK_PATTERN.matcher(text);
        List<StringParseBean> resultList = parseRequest.getResultList();
        // The matcher keeps scanning the original text while text is rewritten. Because replace
        // removes every copy of a repeated link at once, later matches of that same link change
        // nothing but still add an entry.
        while (matcher.find()) {
            StringParseBean stringParseBean = new StringParseBean();
            String str = matcher.group();
            stringParseBean.setRegexInfo(str);
            // "[Docs][ref]" splits on ] into "[Docs" and "[ref" once the trailing empty piece is
            // dropped, and substring(1) strips the opening brackets.
            String[] strArr = str.split("]");
            String title = strArr[0].substring(1);
            String key = strArr[1].substring(1);
            stringParseBean.setName(title);
            stringParseBean.setKey(key);
            text = text.replace(str, stringParseBean.getName());
            parseRequest.setSource(text);
            resultList.add(stringParseBean);
            parseRequest.setResultList(resultList);
        }
        return handlerChain.proceed(parseRequest);
    }
}
