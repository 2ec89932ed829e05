/*
 * Builds a new OkHttp client on each get(), reading the three version strings from their providers
 * at that moment. The client uses 15-second connect, read and write timeouts, two application
 * interceptors and a CookieStore cookie jar.
 */
package app.net;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpClientProvider implements Provider<OkHttpClient> {

    public final Provider<String> versionCodeProvider;

    public final Provider<String> versionNameProvider;

    public final Provider<String> androidVersionCodeProvider;

    @Override
    public OkHttpClient get() {
        // Nothing is cached, so each call yields a separate client with its own cookie jar.
        return buildClient(versionCodeProvider.get(), versionNameProvider.get(), androidVersionCodeProvider.get());
    }

    public static OkHttpClient buildClient(String versionCode, String versionName, String androidVersionCode) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, unit);
        builder.readTimeout(15L, unit);
        builder.writeTimeout(15L, unit);
        // OkHttp runs application interceptors in the order they were added, so this one sees each
        // request first and each response last.
        builder.addInterceptor(new StatusRewriteInterceptor());
        // The version name is passed before the version code here, which is the reverse of
        // buildClient's own parameter order.
        builder.addInterceptor(new UserAgentInterceptor(versionName, versionCode, androidVersionCode));
        builder.cookieJar(new CookieStore());
        return builder.build();
    }

    public HttpClientProvider(Provider<String> versionCodeProvider, Provider<String> versionNameProvider, Provider<String> androidVersionCodeProvider) {
        this.versionCodeProvider = versionCodeProvider;
        this.versionNameProvider = versionNameProvider;
        this.androidVersionCodeProvider = androidVersionCodeProvider;
    }
}
