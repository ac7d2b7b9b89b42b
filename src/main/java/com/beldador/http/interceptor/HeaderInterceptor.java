/*
 * Runs once per outgoing OkHttp call, before the request moves on down the chain.
 */
package com.beldador.http.interceptor;

import com.beldador.data.sp.SPUtil;
import com.beldador.util.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the saved access token with every request, once the user has logged in.
 */
public class HeaderInterceptor implements Interceptor {

    public static final String ACCESS_TOKEN = "accessToken";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read fresh on every call, so a token saved at login, or cleared at logout, applies to
        // the next request without rebuilding the client.
        String token = SPUtil.getInstance().getValue(SPUtil.Config.ACCESS_TOKEN);
        Request request = chain.request();
        if (!StringUtils.isEmpty(token)) {
            // header() replaces any accessToken header already on the request; otherwise the
            // original request goes out unchanged.
            request = request.newBuilder().header(ACCESS_TOKEN, token).build();
        }
        return chain.proceed(request);
    }
}
