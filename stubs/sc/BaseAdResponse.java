/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

/** A parsed ad response. */
public class BaseAdResponse {
}
