/*
 * Holds a connect timeout, a read timeout and a list of interceptors, taken either from a mutable
 * builder or from defaults of 10000 for both timeouts with no interceptors. The builder starts
 * with the same defaults, so an untouched builder and the no-argument constructor give equal
 * settings.
 */
package app.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientConfig {

    public final int connectTimeout;
    public final int readTimeout;
    public final List<Interceptor> interceptors;

    public ClientConfig(ClientConfigBuilder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        // The builder's list is wrapped, not copied, so interceptors added to the builder later
        // still show up here.
        interceptors = Collections.unmodifiableList(builder.interceptors);
    }

    public ClientConfig() {
        final List<Interceptor> interceptors = new ArrayList<>();
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
        this.interceptors = Collections.unmodifiableList(interceptors);
    }

    public final static class ClientConfigBuilder {

        public final List<Interceptor> interceptors;
        public int connectTimeout;
        public int readTimeout;

        public ClientConfigBuilder() {
            this.interceptors = new ArrayList<>();
            this.connectTimeout = 10000;
            this.readTimeout = 10000;
        }
    }
}
