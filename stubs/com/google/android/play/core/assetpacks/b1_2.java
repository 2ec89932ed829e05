// Stand-in for: an internal class of Play Core's asset packs, not in the served Play libraries.
package com.google.android.play.core.assetpacks;

import inject.LazyValue;

/** Built with its four dependencies, two of them lazy. */
public class b1_2 {
    public final w_2 a;
    public final LazyValue b;
    public final r0_2 c;
    public final LazyValue d;

    public b1_2(w_2 a, LazyValue b, r0_2 c, LazyValue d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
