/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

/** Holds the a_2 session tracker. */
public class a0_2 {
    /** The tracker of one ad session, by the session's id. */
    public static class a_2 {
        public final int id;

        public a_2(int id) {
            this.id = id;
        }
    }
}
