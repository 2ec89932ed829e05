/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package adevents;

/** Receives the events of a rewarded ad. */
public interface RewardedAdEventListener extends AdEventListener {
}
