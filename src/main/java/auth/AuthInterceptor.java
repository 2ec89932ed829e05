/*
 * Copies each request, adds an mrgs-app-id header holding the authenticator's device key, and
 * passes the copy down the chain.
 */
package auth;

import java.io.IOException;

import app.network.HttpRequest;
import app.network.HttpResponse;
import app.network.Interceptor;
import app.network.InterceptorChainStep;
import net.Pair2;

/** Adds the app's device key to each request. */
public class AuthInterceptor implements Interceptor {
    public final Authenticator authenticator;

    public AuthInterceptor(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) throws IOException {
        // Needs the chain to be an InterceptorChainStep, else ClassCastException; its request is
        // the one copied.
        InterceptorChainStep step = (InterceptorChainStep) chain;
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder(step.request);
        builder.headers.add(new Pair2<>("mrgs-app-id", authenticator.deviceKey));
        return step.proceed(builder.build());
    }
}
