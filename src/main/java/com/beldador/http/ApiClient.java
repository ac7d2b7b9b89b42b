/*
 * Builds one shared Retrofit client for JSON REST calls and hands out cached service proxies made
 * from it. The Retrofit instance and the proxy cache are static. createService therefore works
 * before getInstance, building Retrofit on first use. getInstance(true) rebuilds Retrofit from the
 * current HttpConfig.baseUrl and empties the cache, so later proxies use the new address.
 * subscribe runs a call on the IO scheduler and delivers on the Android main thread, turning each
 * BaseResponseDTO into onSuccess or onFailure on a ResultCallback according to its status code.
 */
package com.beldador.http;

import com.beldador.data.base.BaseResponseDTO;
import com.beldador.http.interceptor.HeaderInterceptor;
import com.beldador.http.interceptor.LoggingInterceptor;
import com.beldador.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Maps each service interface class to the proxy Retrofit made for it. It is raw-typed, so
     * createService casts on the way out, and every reset replaces it with a new empty map.
     */
    private static LinkedHashMap serviceCache;
    private static Retrofit retrofit;
    private static ApiClient instance;
    /**
     * Code passed to onFailure when the call itself errors rather than the server reporting a
     * failure, so callers can tell the two cases apart.
     */
    private static final String NET_ERROR = "net_error";

    static {
        serviceCache = new LinkedHashMap();
    }

    private ApiClient() {
        initRetrofit();
    }

    /**
     * 双重加锁单列模式
     *
     * @param isReset 是否重置单例
     * @return 单例
     */
    public static ApiClient getInstance(boolean isReset) {
        // With isReset true both checks pass, so every reset call builds a fresh client even when
        // one exists; with false the lock is taken only while instance is still null.
        if (instance == null || isReset) {
            synchronized (ApiClient.class) {
                if (instance == null || isReset) {
                    instance = new ApiClient();
                    // Emptied after the new Retrofit is built, because proxies made by the old one
                    // would keep sending to the old base URL.
                    serviceCache = new LinkedHashMap();
                }
            }
        }
        return instance;
    }

    public static <S> S createService(Class<S> service) {
        // Keyed by the Class object, so asking twice for the same interface returns the same
        // proxy.
        Object apiService = serviceCache.get(service);
        if (apiService == null) {
            // Covers a call made before any getInstance; after a reset the field already holds the
            // rebuilt client.
            if (retrofit == null) {
                retrofit = buildRetrofit();
            }
            apiService = retrofit.create(service);
            serviceCache.put(service, apiService);
        }
        return (S) apiService;
    }

    private void initRetrofit() {
        // buildRetrofit stores its result in the static field itself, so the return value is not
        // needed here.
        buildRetrofit();
    }

    private static Retrofit buildRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildClient())
                .build();
        return retrofit;
    }

    private static OkHttpClient buildClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(10, TimeUnit.SECONDS);
        client.readTimeout(8, TimeUnit.SECONDS);
        client.writeTimeout(10, TimeUnit.SECONDS);
        client.retryOnConnectionFailure(true);

        // As a network interceptor it runs for each request actually sent on the wire, including
        // retries and redirects.
        client.addNetworkInterceptor(new HeaderInterceptor());

        // isDebug is read only when the client is built, so toggling it changes body logging only
        // after the next rebuild through getInstance(true).
        if (HttpConfig.isDebug) {
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
            loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
            client.addInterceptor(loggingInterceptor);
        }

        return client.build();
    }

    /**
     * 方便链式调用
     *
     * @param observable 被观察者
     * @param callback   the callback
     * @param <T>        the type parameter
     */
    public static <T> void subscribe(Observable<BaseResponseDTO<T>> observable, ResultCallback<T> callback) {

        Observer<BaseResponseDTO<T>> observer = new Observer<BaseResponseDTO<T>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                if (callback != null) {
                    callback.onSubscribe(disposable);
                }
            }

            @Override
            public void onNext(@NonNull BaseResponseDTO<T> value) {
                String msg = value.getMESSAGE();
                String code = value.getSTATUS();

                if (callback != null) {
                    // Only a STATUS of exactly "1" counts as success; null, empty or any other
                    // code such as "0" goes to onFailure with the server's code and message and no
                    // data.
                    if (StringUtils.isEmpty(code) || !code.equals("1")) {
                        callback.onFailure(code, msg);
                        return;
                    }

                    T result = value.getDATA();
                    // DATA is passed on as is, so onSuccess may receive null when the server sends
                    // no data.
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    // Every stream error, whether a timeout, an HTTP error status or a JSON
                    // parsing failure, is reported as NET_ERROR with a fixed message, and the
                    // Throwable itself is dropped.
                    callback.onFailure(NET_ERROR, "请检查网络状况");
                }
            }

            @Override
            public void onComplete() {
                // unused
            }
        };

        // The request runs on an IO thread and the callbacks run on the main thread, so callers
        // may touch views from them.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * onSubscribe hands over the Disposable, which callers can keep to cancel the call before its
     * result arrives.
     */
    public interface ResultCallback<T> {
        void onSubscribe(Disposable disposable);

        void onSuccess(T t);

        void onFailure(String code, String msg);
    }
}
