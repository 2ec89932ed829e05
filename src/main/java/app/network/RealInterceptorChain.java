/*
 * Call that starts the interceptor pipeline for one request. proceed copies the configured
 * interceptors, appends a new HttpUrlConnectionInterceptor as the last one, runs the first
 * interceptor with a step pointing at the next, and checks the response the same way
 * InterceptorChainStep does.
 */
package app.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RealInterceptorChain implements Call {
    public final ClientConfig config;
    public final HttpRequest request;

    public RealInterceptorChain(ClientConfig config, HttpRequest request) {
        this.config = config;
        this.request = request;
    }

    public HttpResponse proceed() throws IOException {
        // The configured list is copied so that appending the network interceptor does not change
        // config.interceptors.
        List<Interceptor> interceptors = new ArrayList(config.interceptors);
        interceptors.add(new HttpUrlConnectionInterceptor());
        int index = 0;
        HttpRequest request = this.request;
        int connectTimeout = this.config.connectTimeout;
        int readTimeout = config.readTimeout;

        if (interceptors.size() <= 0) {
            throw new IndexOutOfBoundsException();
        }

        // Example: with configured interceptors A and B the list is [A, B, http]; A runs here with
        // a step at index 1, its proceed runs B at index 2, and B's proceed runs http at index 3.
        Interceptor.Chain chain = new InterceptorChainStep(request, this, interceptors, connectTimeout, readTimeout, index + 1);
        Interceptor interceptor = (Interceptor)interceptors.get(index);
        HttpResponse response = interceptor.intercept(chain);

        // Rejects a null response and a response with a null body, as InterceptorChainStep.proceed
        // does.
        if(response == null)
        {
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }
        else if(response.body == null)
        {
            throw new IllegalStateException("interceptor " + interceptor + " returned a response with no body");
        }
        else
        {
            return response;
        }
    }
}
