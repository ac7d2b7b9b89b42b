/*
 * One link of a handler chain over a parse request. proceed passes the handler at index a new
 * chain one step further on, so each handler decides whether to continue. Past the last handler,
 * the chain's own empty ParseResponse is returned.
 */
package com.beldador.message.parse;

import android.support.annotation.NonNull;

import com.beldador.data.bean.ParseRequest;
import com.beldador.data.bean.ParseResponse;

import java.util.List;

public class ParseChainImpl implements ParseHandler.ParseChain {

    private List<ParseHandler> handlers;
    private ParseRequest request;
    private int index;
    ParseResponse response = new ParseResponse();

    public ParseChainImpl(@NonNull List<ParseHandler> handlers, @NonNull ParseRequest request, int index) {
        this.handlers = handlers;
        this.request = request;
        this.index = index;
    }

    @Override
    public ParseRequest getRequest() {
        return request;
    }

    @Override
    public ParseResponse proceed(ParseRequest request) {
        if (index >= handlers.size()) return response;
        ParseChainImpl next = new ParseChainImpl(handlers, request, index + 1);
        ParseHandler handler = handlers.get(index);
        response = handler.parse(next);
        // A handler that returns null aborts the whole parse with a RuntimeException.
        if (response == null) {
            throw new RuntimeException("parseResponse can not null!");
        }
        return response;
    }
}
