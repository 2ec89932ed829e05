/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package core;

/**
 * A fullscreen banner: where a click leads, whether it fills the screen, and the share of it
 * (0 to 1) that must be on screen to count as viewable.
 */
public class AdConfig extends AdBanner {
    public String clickUrl;
    public boolean fullscreen;
    public float viewabilityData = 0.5f;
}
