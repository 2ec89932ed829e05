/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package core;

/** An ad slot that a web banner view shows. */
public class AdSlot {
}
