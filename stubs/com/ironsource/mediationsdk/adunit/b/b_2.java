/* Stand-in for the IronSource SDK internals (not served by any registry): only the members that the project calls. */
package com.ironsource.mediationsdk.adunit.b;

/** An ad-unit event type, by its event id. */
public class b_2 {
    public final int id;

    public b_2(int id) {
        this.id = id;
    }
}
