/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package core;

/** Options of an ad request. */
public class AdOptions {
}
