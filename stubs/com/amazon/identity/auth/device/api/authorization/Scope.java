// Stand-in for Login with Amazon (not served by any registry): signs no one in.
package com.amazon.identity.auth.device.api.authorization;

/** A permission asked for at sign-in. */
public interface Scope {
    String getName();
}
