/*
 * Pipeline step that turns a Chain into an HttpResponse; InterceptorChainStep implements the
 * marker Chain.
 */
package app.network;

import java.io.IOException;

public interface Interceptor {
    HttpResponse intercept(Interceptor.Chain chain) throws IOException;

    interface Chain {
    }
}
