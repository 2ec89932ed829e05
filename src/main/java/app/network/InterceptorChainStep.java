/*
 * Position in the interceptor pipeline that is handed to each interceptor. It carries the request,
 * the timeouts, the full interceptor list and the index of the next interceptor to run. proceed
 * runs the interceptor at index with a new step at index plus one and checks its response. An
 * interceptor forwards a request by calling proceed on the step it received.
 */
package app.network;

import java.io.IOException;
import java.util.List;

public final class InterceptorChainStep implements Interceptor.Chain
{
    public final List<Interceptor> interceptors;
    /**
     * The Call that started this pipeline, passed unchanged to every later step.
     */
    public final Call chain;
    public final HttpRequest request;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final int index;

    public InterceptorChainStep(HttpRequest request, Call chain, List<Interceptor> interceptors,
        int connectTimeoutMillis, int readTimeoutMillis, int index)
    {
        super();
        this.request = request;
        this.chain = chain;
        this.interceptors = interceptors;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.index = index;
    }

    public HttpResponse proceed(HttpRequest request) throws IOException
    {
        // Calling proceed from the last interceptor, for example HttpUrlConnectionInterceptor,
        // lands here and throws.
        if(this.index >= this.interceptors.size())
        {
            throw new IndexOutOfBoundsException();
        }

        // The new step may carry a request rewritten by the caller, while the timeouts and list
        // stay the same.
        InterceptorChainStep realChain = new InterceptorChainStep(request, this.chain, this.interceptors, this.connectTimeoutMillis, this.readTimeoutMillis, this.index + 1);
        Interceptor interceptor = this.interceptors.get(this.index);
        HttpResponse response = interceptor.intercept(realChain);

        // A null response throws NullPointerException, and a response whose body is null throws
        // IllegalStateException; either one stops the chain.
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
