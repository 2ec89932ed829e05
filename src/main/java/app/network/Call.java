package app.network;

import java.io.IOException;

/** One request on its way through the interceptor chain. */
public interface Call {
    HttpResponse proceed() throws IOException;
}
