package app.net;

import deps.InstanceProvider;

import http.HttpClient;
import http.HttpDefaults;

import httputil.HttpUtil;

import java.util.concurrent.TimeUnit;

public final class HttpClientProvider implements InstanceProvider {

    public final InstanceProvider<String> versionCodeProvider;

    public final InstanceProvider<String> versionNameProvider;

    public final InstanceProvider<String> androidVersionCodeProvider;

    @Override
    public Object get() {
        // The version strings are read on every get(), and each call builds a new client.
        return buildClient(versionCodeProvider.get(), versionNameProvider.get(), androidVersionCodeProvider.get());
    }

    /**
     * Every client gets 15-second connect, read and write timeouts and two interceptors, added in
     * the order shown.
     */
    public static HttpClient buildClient(String versionCode, String versionName, String androidVersionCode) {
        HttpClient.Builder builder = new HttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout = HttpUtil.checkDuration("timeout", 15L, unit);
        builder.readTimeout(15L, unit);
        builder.writeTimeout = HttpUtil.checkDuration("timeout", 15L, unit);
        int defaultValue = HttpDefaults.defaultValue;
        builder.addInterceptor(new DefaultInterceptor());
        // The name is passed before the code here, the reverse of this method's parameter order.
        builder.addInterceptor(new AppVersionInterceptor(versionName, versionCode, androidVersionCode));
        builder.handler = new ClientHandler();
        return new HttpClient(builder);
    }

    public HttpClientProvider(InstanceProvider<String> versionCodeProvider, InstanceProvider<String> versionNameProvider, InstanceProvider<String> androidVersionCodeProvider) {
        this.versionCodeProvider = versionCodeProvider;
        this.versionNameProvider = versionNameProvider;
        this.androidVersionCodeProvider = androidVersionCodeProvider;
    }
}
