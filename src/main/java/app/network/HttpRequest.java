/*
 * Describes one HTTP request and how to build it. HttpRequestBuilder collects the URL, method,
 * media type, headers, body and persistence flag, and enforces body rules per method. build
 * requires a URL and a media type. RequestBody is the abstract payload writer; its factories
 * produce ByteArrayRequestBody. Built requests flow into the interceptor chain and can be
 * serialized by HttpUtil.
 */
package app.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.Pair2;

import ru.pelraro.mrgservice.internal.api.MediaType;
import ru.pelraro.mrgservice.internal.api.Method;

public final class HttpRequest
{
    public abstract static class RequestBody
    {
        public RequestBody()
        {
        }

        /**
         * Encodes the text as UTF-8 before wrapping it; a null string throws NullPointerException.
         */
        public static HttpRequest.RequestBody createFromString(MediaType mediaType, String content)
        {
            return createFromBytes(mediaType, content.getBytes(Charset.forName("utf-8")));
        }

        /**
         * Wraps the whole array without copying it, with offset 0 and length equal to the array
         * length; for example, a 5-byte array gives offset 0 and length 5, so later changes to the
         * array change the body.
         */
        public static HttpRequest.RequestBody createFromBytes(MediaType mediaType, byte[] content)
        {
            int length = content.length;
            long offset = 0L;
            if(offset < 0L || (long)length < 0L || offset > (long)content.length || (long)content.length - offset < (long)length)
            {
                throw new ArrayIndexOutOfBoundsException();
            }
            else
            {
                return new ByteArrayRequestBody(mediaType, length, content, 0);
            }
        }

        public abstract void writeTo(OutputStream outputStream) throws IOException;
    }

    public static class HttpRequestBuilder
    {
        public boolean persistent;
        public URL url;
        public Method method;
        public MediaType mediaType;
        public List<Pair2<String, String>> headers;
        public RequestBody body;

        /**
         * Defaults to GET, APPLICATION_FORM, an empty header list and not persistent; url and body
         * stay null until set.
         */
        public HttpRequestBuilder()
        {
            this.method = Method.GET;
            this.mediaType = MediaType.APPLICATION_FORM;
            this.headers = new ArrayList<>();
            this.persistent = false;
        }

        public HttpRequestBuilder(HttpRequest request)
        {
            this.url = request.url;
            this.method = request.method;
            this.mediaType = request.mediaType;
            // The header list is copied, so adding headers here leaves the source request's list
            // unchanged; the body object is shared.
            this.headers = new ArrayList(request.headers);
            this.body = request.body;
            this.persistent = request.persistent;
        }

        /**
         * mediaType has a non-null default but can be nulled through the public field, hence the
         * check.
         */
        public HttpRequest build()
        {
            if(this.url == null)
            {
                throw new IllegalStateException("url == null");
            }
            else if(this.mediaType == null)
            {
                throw new IllegalStateException("MediaType == null");
            }
            else
            {
                // The built request keeps this builder's header list by reference, so later
                // additions to builder.headers also show up in the request.
                return new HttpRequest(this);
            }
        }

        public HttpRequestBuilder setMethod(Method method, RequestBody body)
        {
            Objects.requireNonNull(method, "method == null");
            // Rules compare the method's toString: GET and HEAD reject a body, POST demands one,
            // and other methods such as DELETE accept either; for example, setMethod(GET,
            // EMPTY_BODY) throws even though the body is empty.
            if(method.toString().length() == 0)
            {
                throw new IllegalArgumentException("method.length() == 0");
            }
            else if(body != null && (method.toString().equals("GET") || method.toString().equals("HEAD")))
            {
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            }
            else if(body == null && method.toString().equals("POST"))
            {
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            }
            else
            {
                this.method = method;
                this.body = body;
                return this;
            }
        }

        public HttpRequestBuilder setUrl(String url)
        {
            Objects.requireNonNull(url, "url == null");
            try
            {
                // A syntax error surfaces as an unchecked IllegalArgumentException from
                // URI.create; a URI that cannot become a URL, such as a relative one, throws
                // MalformedURLException, which is caught below.
                URI uri = URI.create(url);
                this.url = uri.toURL();
                Objects.requireNonNull(this.url, "url == null");
                return this;
            }
            catch(IOException e)
            {
                // Rethrown unchecked with the caught exception's message and its underlying cause.
                throw new IllegalArgumentException(e.getMessage(), e.getCause());
            }
        }
    }

    public final List<Pair2<String, String>> headers;
    public final Method method;
    public final MediaType mediaType;
    public final boolean persistent;
    public final URL url;
    public final RequestBody body;

    /**
     * Copies the builder's fields as they are; the header list is shared rather than copied.
     */
    public HttpRequest(HttpRequestBuilder builder)
    {
        super();
        this.url = builder.url;
        this.method = builder.method;
        this.mediaType = builder.mediaType;
        this.headers = builder.headers;
        this.body = builder.body;
        this.persistent = builder.persistent;
    }
}
