/*
 * Builds the Retrofit client used for service calls against BASE_URL, which the bd.server system
 * property can override, with Gson conversion and RxJava 2 call adapters. Each manager makes its
 * own OkHttpClient with one timeout for connect, read and write, body logging while
 * LogUtils.isDebug is true, the platform's default trust manager and hostname verifier, and
 * AkInterceptor, which sets the token, device id and JSON content type on every request. Callers
 * get the shared static instance from a getInstance method, then call create with a service
 * interface.
 */
package com.zenvovel.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import device.DeviceUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import log.LogUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit请求管理类
 *
 */
public class RetrofitManager {

    /**
     * 获取网络请求响应超时时间（秒）
     */
    private static int defaultOutTime = 10;

    public static final String BASE_URL = System.getProperty("bd.server", "https://api.service.example");
    private static RetrofitManager sInstance;
    private Retrofit mRetrofit;

    public static RetrofitManager getInstance() {
        // Unless the last timeout passed to getInstance(int) was 5, this sets it back to 10 and
        // drops the cached instance, so a new client is built below; after getInstance(30) the
        // next plain call rebuilds with 10, while after getInstance(5) the cached 5-second client
        // is reused.
        if (defaultOutTime != 5) {
            defaultOutTime = 10;
            sInstance = null;
        }

        if (sInstance == null) {
            synchronized (RetrofitManager.class) {
                sInstance = new RetrofitManager(defaultOutTime);
            }
        }
        return sInstance;
    }

    /**
     * Always builds a new manager with the given timeout in seconds and stores it as the shared
     * instance, replacing whatever was cached.
     */
    public static RetrofitManager getInstance(int timeout) {
        sInstance = null;
        defaultOutTime = timeout;
        synchronized (RetrofitManager.class) {
            sInstance = new RetrofitManager(defaultOutTime);
        }
        return sInstance;
    }

    private RetrofitManager(int timeout) {
        mRetrofit = new Retrofit.Builder()
                .client(getOkHttpClient(timeout))
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

    private OkHttpClient getOkHttpClient(int outtime) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // One value, in seconds, bounds connecting and also each read and each write.
        builder.connectTimeout(outtime, TimeUnit.SECONDS);
        builder.readTimeout(outtime, TimeUnit.SECONDS);
        builder.writeTimeout(outtime, TimeUnit.SECONDS);
        if (LogUtils.isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

                @Override
                public void log(String message) {
                    // Rechecked for each message, so output stops if debug mode is turned off
                    // after the client was built.
                    if (LogUtils.isDebug()) {
                        LogUtils.tag("OkHttp3").debug(message);
                    }
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        X509TrustManager x509TrustManager = getDefaultX509TrustManager();
        // OkHttp takes the trust manager along with the socket factory, so the same instance is
        // passed to both.
        builder.sslSocketFactory(getDefaultSslSocketFactory(x509TrustManager), x509TrustManager);
        builder.hostnameVerifier(getIgnoreHostnameVerifier());
        // Added after the logging interceptor, so it runs inside it: the logged request line and
        // headers are those from before TOKEN, deviceId and Content-Type are set here.
        builder.addInterceptor(new AkInterceptor());
        return builder.build();
    }

    public static class AkInterceptor implements Interceptor {

        private AkInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            LogUtils.debug("old headers: %s", request.headers().toString());

            // header() replaces any value the service method set under these names; deviceId stays
            // empty until AkUserManager.setFirstOpenApp has cleared the first-open flag.
            Request newRequest = request.newBuilder()
                    .header("TOKEN", AkUserManager.getToken())
                    .header("deviceId", AkUserManager.getIsFirstOpenApp() ? "" : DeviceUtils.getDeviceId("unknown"))
                    .header("Content-Type", "application/json")
                    .build();
            // 只打印header名称，避免token写入日志
            LogUtils.debug("new headers: %s", newRequest.headers().names().toString());

            return chain.proceed(newRequest);
        }

        private Response decrypt(Response response) throws IOException {
            if (!response.isSuccessful()) {
                return response;
            }
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                contentType.charset(UTF8);
            }
            return response;
        }
    }

    private Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }

    /**
     * 使用给定的X509TrustManager创建SSLSocketFactory
     *
     * @param x509TrustManager x509TrustManager
     * @return ssl socket factory
     */
    private SSLSocketFactory getDefaultSslSocketFactory(X509TrustManager x509TrustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            LogUtils.error(e, "getDefaultSslSocketFactory");
        }

        // Reached only after a failure has been logged; the caller passes this null straight to
        // the OkHttp builder.
        return null;
    }

    /**
     * 获取系统默认的X509TrustManager
     *
     * @return x509trustmanager
     */
    private X509TrustManager getDefaultX509TrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            LogUtils.error(e, "getDefaultX509TrustManager");
        }
        // Thrown when the factory fails or offers no X509 manager, which stops the client from
        // being built.
        throw new IllegalStateException("No default X509TrustManager");
    }

    /**
     * 获取系统默认的HostnameVerifier
     *
     * @return hostname verifier
     */
    private HostnameVerifier getIgnoreHostnameVerifier() {
        // Returns the platform's default verifier rather than one that accepts every host.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

}
