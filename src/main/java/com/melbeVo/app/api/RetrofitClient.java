/*
 * Builds one shared Retrofit client on an OkHttp stack with a 10 MiB disk cache, 15-second
 * timeouts and an interceptor that serves responses from the cache while offline. init must run
 * first with the Application, because the cache directory and the network check both read that
 * static field. The client is created by the field initializer and then handed to Retrofit in the
 * constructor, so createClient runs before createRetrofit on every construction.
 */
package com.melbeVo.app.api;

import android.app.Application;

import com.melbeVo.app.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private volatile static Application application;
    private static volatile RetrofitClient instance;
    private Retrofit retrofit;
    private OkHttpClient client = createClient();
    private ApiService apiService;

    /**
     * Sets application before constructing, because the client field initializer calls
     * createClient, which reads application for its cache directory; calling init again replaces
     * the instance.
     */
    public static void init(Application application) {
        RetrofitClient.application = application;
        instance = new RetrofitClient();
    }

    /**
     * Throws if init has not supplied an Application. Double-checked locking on the volatile field
     * builds a new instance only when none exists yet.
     */
    public static RetrofitClient getInstance() {
        checkInitialized();
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public RetrofitClient() {
        retrofit = createRetrofit();
        apiService = retrofit.create(ApiService.class);
    }

    private OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Cache cache = new Cache(application.getCacheDir(), 10 * 1024 * 1024);
        // Registered as both an application and a network interceptor. When offline, the request
        // is rewritten to FORCE_CACHE so OkHttp answers from the 10,485,760-byte cache, and the
        // response headers are then rewritten before storage.
        Interceptor mInterceptor = chain -> {
            Request request = chain.request();
            if (!NetworkUtil.isNetworkAvailable(application)) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            Response response = chain.proceed(request);
            if (NetworkUtil.isNetworkAvailable(application)) {
                int maxAge = 0;//有网络时,缓存超时时间为0
                response = response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .removeHeader("Pragma")//清除头信息
                        .build();
            } else {
                //无网络时，设置超时为4周
                int maxAge = 60 * 60 * 24 * 28;
                // 28 days is 60*60*24*28 = 2,419,200 seconds, so an offline response may be served
                // up to that stale.
                response = response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxAge)
                        .removeHeader("Pragma")//清除头信息
                        .build();
            }
            return response;
        };

        //设置超时
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        //错误重连
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(mInterceptor);
        builder.addNetworkInterceptor(mInterceptor);
        //日志拦截器
        builder.addInterceptor(new LoggingInterceptor(LoggingInterceptor.LogLevel.NONE));

        builder.cache(cache);

        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }

    private Retrofit createRetrofit() {

        // The base URL comes from the api.base.url system property and falls back to the fixed
        // host when that property is unset.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.watchapp.example"))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // 添加Gson转换器
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 检查 ApiRetrofit 是否已经初始化
     */
    private static void checkInitialized() {
        if (application == null) {
            throw new ExceptionInInitializerError("请先在全局Application中调用 ApiRetrofit.init() 初始化！");
        }
    }

    public ApiService getApiService() {
        return apiService;
    }
}
