/*
 * Last interceptor in the chain, which sends the request over HttpURLConnection. intercept takes
 * the request and timeouts from the InterceptorChainStep, configures the connection, copies
 * headers, adds Connection: close and dispatches by method. performRequest writes any body, then
 * reads the status, message and the first value of each header, reads the body only for 200, and
 * disconnects in every case. Failures inside performRequest are logged through MRGSLog and surface
 * as IOException.
 */
package app.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.Pair2;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.api.MediaType;

public final class HttpUrlConnectionInterceptor implements Interceptor {
    /**
     * Computed once at class load from the millisecond clock, so every multipart request in the
     * process shares the same boundary.
     */
    public static final String multipartBoundary =
        android.support.v4.media.StringBuilders.startingWith("mrgsclient-").append(System.currentTimeMillis()).toString();

    /**
     * readLine drops line terminators, so multi-line bodies are joined with no newlines, then
     * trimmed. Uses the platform default charset. A read error is logged and rethrown as an
     * unchecked exception. Both streams are closed.
     */
    public static String readStream(InputStream iStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(iStream));
        StringBuilder stringBuilder = new StringBuilder();

        try {
            String temp;
            while((temp = bufferedReader.readLine()) != null) {
                stringBuilder.append(temp);
            }
        } catch (IOException e) {
            Log.e("MRGService", e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }

            try {
                iStream.close();
            } catch (IOException ignored) {
            }

        }

        return stringBuilder.toString().trim();
    }

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        // The cast requires the chain to be an InterceptorChainStep; any other Chain
        // implementation throws ClassCastException.
        InterceptorChainStep realChain = (InterceptorChainStep)chain;
        HttpRequest request = realChain.request;
        int connectTimeout = realChain.connectTimeoutMillis;
        int readTimeout = realChain.readTimeoutMillis;
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        // Applies the process-wide static redirect setting to this connection.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        connection.setRequestMethod(request.method.toString());
        Iterator<Pair2<String, String>> headerIterator = request.headers.iterator();
        HttpResponse retVal;

        while(headerIterator.hasNext()) {
            Pair2<String,String> header = headerIterator.next();
            // addRequestProperty keeps repeated header names instead of replacing earlier values.
            connection.addRequestProperty((String) header.first, (String) header.second);
        }
        connection.addRequestProperty("Connection", "close");

        // DELETE and GET pass TEXT_PLAIN, which only matters if a body exists (setMethod lets
        // DELETE carry one); POST uses the request's own type; any other method, such as HEAD or
        // PUT, throws IOException here.
        switch(request.method) {
            case DELETE:
            case GET:
                retVal = performRequest(connection, request, MediaType.TEXT_PLAIN);
                break;
            case POST:
                retVal = performRequest(connection, request, request.mediaType);
                break;
            default:
                throw new IOException(
                    android.support.v4.media.StringBuilders.startingWith("Unknown request method: ").append(request.method).toString());
        }

        return retVal;
    }

    /**
     * Content-Type is set only when there is a body. Multipart types get the shared boundary
     * appended. Write errors are logged and rethrown as an unchecked exception, so no response is
     * read.
     */
    public final void writeRequestBody(HttpURLConnection connection, HttpRequest request, MediaType mediaType) {
        if (request.body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", mediaType == MediaType.MULTIPART_FORM ?
                mediaType.toString() + ";boundary=" + multipartBoundary : mediaType.toString());
            OutputStream outputStream = null;
            try {
                // The body is written straight to the connection's output stream; the stream is
                // fetched again below only so that the finally block can close it.
                request.body.writeTo(connection.getOutputStream());
                outputStream = connection.getOutputStream();
            } catch (IOException e) {
                MRGSLog.error("Error adding POST body", e);
                throw new RuntimeException(e.getMessage(), e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }

            }
        }
    }

    /**
     * Any Throwable, including the unchecked exceptions from writeRequestBody, readStream or
     * build, is logged and rewrapped as IOException.
     */
    public final HttpResponse performRequest(HttpURLConnection connection, HttpRequest request, MediaType mediaType) throws IOException {
        MRGSLog.vp(android.support.v4.media.StringBuilders.startingWith("MRGSRestClient performRequest: ").append(connection.getURL())
            .toString());
        InputStream inputStream = null;

        HttpResponse retVal;
        try {
            this.writeRequestBody(connection, request, mediaType);
            int responseCode = connection.getResponseCode();
            // HttpURLConnection reports -1 when no valid HTTP status line can be read.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }

            HttpResponse.HttpResponseBuilder responseBuilder = new HttpResponse.HttpResponseBuilder();
            responseBuilder.request = request;
            responseBuilder.code = responseCode;
            responseBuilder.message = connection.getResponseMessage();
            Iterator<Map.Entry<String, List<String>>> headerIterator =
                connection.getHeaderFields().entrySet().iterator();

            Map.Entry<String,List<String>> entry;
            while(headerIterator.hasNext()) {
                entry = headerIterator.next();
                // The null key holds the status line in HttpURLConnection's header map and is
                // skipped; only the first value of each header is kept, so two Set-Cookie lines
                // yield just the first.
                if (entry.getKey() != null) {
                    Pair2<String, String> header = new Pair2<>(entry.getKey(), (String) entry.getValue().get(0));
                    responseBuilder.headers.add(header);
                }
            }

            // Only status 200 reads the body; any other code, such as 204 or 404, gets an empty
            // string, which still passes the chain's non-null body check.
            if (responseCode == 200) {
                inputStream = connection.getInputStream();
            }

            if (inputStream != null) {
                responseBuilder.body = readStream(inputStream);
            } else {
                responseBuilder.body = "";
            }

            retVal = responseBuilder.build();
        } catch (Throwable e) {
            MRGSLog.error(e.getMessage(), e);
            throw new IOException(e.getMessage(), e);
        } finally {
            // Closing and disconnecting run on success and failure alike; errors during this
            // cleanup are logged, not thrown.
            try {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }

                connection.disconnect();
            } catch (Exception e) {
                MRGSLog.error(e.getMessage(), e);
            }

        }

        return retVal;
    }
}
