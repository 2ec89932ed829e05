// Stand-in for Login with Amazon (not served by any registry): signs no one in.
package com.amazon.identity.auth.device.api.authorization;

/** The user closed the sign-in without finishing it. */
public class AuthCancellation {
}
