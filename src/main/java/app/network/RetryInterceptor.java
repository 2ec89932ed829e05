/*
 * Wraps each call through the interceptor chain. It adds a User-Agent header and a random request
 * id header, sends the request, and resends it up to three more times while the response code is
 * not 200, 400 or 404. Every resend gets a new id, plus headers carrying the previous attempt's id
 * and its failure code and message, which links each attempt to the one before it.
 */
package app.network;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mrgservice.MRGSUtils;
import net.Pair2;

public class RetryInterceptor implements Interceptor {

    public static final long retryDelayMillis = TimeUnit.SECONDS.toMillis(3);

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        // The cast means this interceptor only works when the chain it is given is an
        // InterceptorChainStep.
        InterceptorChainStep call = (InterceptorChainStep) chain;
        HttpRequest request = call.request;

        //тут проставляем User-Agent и заголовок с идентификатором запроса
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder(request);
        builder.headers.add(new Pair2<>("User-Agent", "MRGSHTTPRequest"));
        request = builder.build();

        HttpRequest.HttpRequestBuilder requestBuilder = new HttpRequest.HttpRequestBuilder(request);
        final String requestId = MRGSUtils.generateRandomId();

        final String requestIdHeader = "mrgs-request-unique-id";
        requestBuilder.headers.add(new Pair2<>(requestIdHeader, requestId));
        request = requestBuilder.build();

        HttpResponse response = call.proceed(request);
        final int validCodes[] = new int[]{200, 400, 404}; //коды ответа, при которых запрос не повторяется
        // There are at most three resends, so a request goes out four times at most; any other
        // code, such as 500 or 401, counts as a failure.
        for (int i = 0; i < 3; i++) {
            boolean retry = true;
            for (int code : validCodes) {
                if (response.code == code) {
                    retry = false;
                    break;
                }
            }
            if (!retry) {
                break;
            }
            try {
                // The waits grow linearly: 3, 6 and 9 seconds before the first, second and third
                // resend.
                Thread.sleep(retryDelayMillis * (i + 1));
            } catch (InterruptedException ignore) {
                // On interrupt the flag is restored and the last response is returned without
                // another resend.
                Thread.currentThread().interrupt();
                break;
            }

            Pair2<String, String> idPair = null;
            for (Pair2<String, String> header : request.headers) {
                if (header.first.equals(requestIdHeader)) {
                    idPair = header;
                    break;
                }
            }
            if (idPair != null) {
                // The old id is taken out of the request's own header list, so the builder made
                // from it next starts without it and each request carries one id header.
                request.headers.remove(idPair);
            }

            String errorText = "code: " + response.code + " message: " + response.message;
            requestBuilder = new HttpRequest.HttpRequestBuilder(request);
            final String requestIdRetry = MRGSUtils.generateRandomId();
            requestBuilder.headers.add(new Pair2<>(requestIdHeader, requestIdRetry));
            final String requestIdRetryHeader = "mrgs-previous-request-identifier";
            final String requestIdRetryFailReasonHeader = "mrgs-previous-request-fail-reason";
            // Earlier previous-id and fail-reason headers are dropped so that each appears once,
            // naming only the attempt just before.
            for (Iterator<Pair2<String, String>> it = requestBuilder.headers.iterator(); it.hasNext(); ) {
                String name = it.next().first;
                if (name.equals(requestIdRetryHeader) || name.equals(requestIdRetryFailReasonHeader)) {
                    it.remove();
                }
            }
            // If no id header was found, the previous id is sent as an empty string.
            requestBuilder.headers.add(new Pair2<>(requestIdRetryHeader, idPair != null ? idPair.second : ""));
            requestBuilder.headers.add(new Pair2<>(requestIdRetryFailReasonHeader, errorText));
            request = requestBuilder.build();
            response = call.proceed(request);
        }
        return response;
    }
}
