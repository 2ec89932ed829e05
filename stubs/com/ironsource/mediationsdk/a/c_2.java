/* Stand-in for the IronSource SDK internals (not served by any registry): only the members that the project calls. */
package com.ironsource.mediationsdk.a;

/** A recorded event: a() its id, b() when it happened (ms), c() its extra data as JSON text. */
public class c_2 {
    private final int id;
    private final long timestamp;
    private final String data;

    public c_2(int id, long timestamp, String data) {
        this.id = id;
        this.timestamp = timestamp;
        this.data = data;
    }

    public int a() {
        return id;
    }

    public long b() {
        return timestamp;
    }

    public String c() {
        return data;
    }
}
