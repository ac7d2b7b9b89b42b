/*
 * A parse-chain handler that collects every http or https URL in the source as a result entry
 * whose name and url are the URL itself, leaving the text unchanged. It ends the chain: instead of
 * calling proceed, it builds the ParseResponse from the current source and the shared result list.
 */
package com.beldador.message.parse;

import com.beldador.data.bean.ParseRequest;
import com.beldador.data.bean.ParseResponse;
import com.beldador.data.bean.StringParseBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParser implements ParseHandler {

    /**
     * Scheme, then dot-separated host labels, then an optional tail that must not end in a dot,
     * comma or colon.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("(https?:\\/\\/[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-\\.,@?^=%&:\\/~\\+#]*[\\w\\-\\@?^=%&\\/~\\+#])?)");

    @Override
    public ParseResponse parse(ParseChain handlerChain) {
        ParseRequest parseRequest = handlerChain.getRequest();
        String text = parseRequest.getSource();
        Matcher matcher = URL_PATTERN.matcher(text);
        List<StringParseBean> resultList = parseRequest.getResultList();
        while (matcher.find()) {
            String url = matcher.group();
            StringParseBean stringParseBean = new StringParseBean();
            stringParseBean.setRegexInfo(url);
            stringParseBean.setName(url);
            stringParseBean.setUrl(url);
            parseRequest.setSource(text);
            resultList.add(stringParseBean);
            parseRequest.setResultList(resultList);
        }
        ParseResponse response = new ParseResponse();
        response.setResult(text);
        response.setParseBeanList(resultList);
        return response;
    }
}
