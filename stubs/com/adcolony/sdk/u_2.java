/* Stand-in for the AdColony SDK internals (not served by any registry): only the members that the project calls. */
package com.adcolony.sdk;

import ads.view.ModuleLifecycle;

/** A message from the ad's web view: its type a and its parameters b. */
public class u_2 {
    public final String a;
    public final ModuleLifecycle b;

    public u_2(String a, ModuleLifecycle b) {
        this.a = a;
        this.b = b;
    }
}
