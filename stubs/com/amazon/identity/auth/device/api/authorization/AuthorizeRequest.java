// Stand-in for Login with Amazon (not served by any registry): signs no one in.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A sign-in request: the context whose listeners hear the outcome, and the scopes asked for. */
public class AuthorizeRequest {
    final RequestContext context;
    final List<Scope> scopes;

    AuthorizeRequest(RequestContext context, List<Scope> scopes) {
        this.context = context;
        this.scopes = scopes;
    }

    public static class Builder {
        private final RequestContext context;
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(RequestContext context) {
            this.context = context;
        }

        public Builder addScopes(Scope... scopes) {
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(context, scopes);
        }
    }
}
