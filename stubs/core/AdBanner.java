/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package core;

import sc.StatHolder;

/** A banner with its id and tracking stats. */
public class AdBanner {
    public String id;
    public final StatHolder stats = new StatHolder();
}
