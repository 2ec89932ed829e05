/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package adevents;

/** Receives the errors of ad units. */
public interface ErrorHandler {
    void handleError(AdErrors error);
}
