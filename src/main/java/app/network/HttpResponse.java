/*
 * Result of one HTTP exchange, built through HttpResponseBuilder, which
 * HttpUrlConnectionInterceptor fills in from the connection. build requires a request, a
 * non-negative code and a message. The body may stay null here, but the interceptor chain rejects
 * responses with a null body. The request is needed only for validation and is not kept in
 * HttpResponse.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

import net.Pair2;

public class HttpResponse
{
    public static class HttpResponseBuilder
    {
        public HttpRequest request;
        public int code;
        public String message;
        public List<Pair2<String, String>> headers;
        public String body;

        public HttpResponseBuilder()
        {
            // -1 marks the code as unset, so build fails unless a real status code was assigned.
            this.code = -1;
            this.headers = new ArrayList();
        }

        public HttpResponse build()
        {
            if(this.request == null)
            {
                throw new IllegalStateException("request == null");
            }
            else if(this.code < 0)
            {
                throw new IllegalStateException(
                    android.support.v4.media.StringBuilders.startingWith("code < 0: ").append(this.code).toString());
            }
            else if(this.message == null)
            {
                throw new IllegalStateException("message == null");
            }
            else
            {
                return new HttpResponse(this);
            }
        }
    }

    public final int code;
    public final String message;
    public final List<Pair2<String, String>> headers;
    public final String body;

    /**
     * The header list is taken by reference from the builder, and the request is dropped.
     */
    public HttpResponse(HttpResponseBuilder builder)
    {
        code = builder.code;
        message = builder.message;
        headers = builder.headers;
        body = builder.body;
    }
}
