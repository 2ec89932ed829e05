/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

/**
 * A tracking URL fired when playback reaches value seconds. A negative value is a share of the
 * duration in percent (-25 is 25 %), resolved once the duration is known.
 */
public class ProgressStat extends Stat {
    public float value;

    public ProgressStat(String url, float value) {
        super("playheadReachedValue", url);
        this.value = value;
    }
}
