/*
 * Chain contract: a handler reads the request from its chain and may delegate onward through
 * proceed.
 */
package com.beldador.message.parse;

import com.beldador.data.bean.ParseRequest;
import com.beldador.data.bean.ParseResponse;

public interface ParseHandler {
    public interface ParseChain {
        ParseRequest getRequest();

        ParseResponse proceed(ParseRequest url);
    }

    ParseResponse parse(ParseChain chain);
}
