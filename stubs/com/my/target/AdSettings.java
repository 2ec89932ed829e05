/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

/** Settings that ad responses change; Flags holds the copy kept for one request. */
public class AdSettings {
    public boolean monetizationStatEnabled;

    public static class Flags {
        public boolean monetizationStatEnabled;
    }
}
